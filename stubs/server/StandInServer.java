/*
 * Stand-in for the app's outside servers, kept in memory on 127.0.0.1: the web API (the 20 actions
 * of ApiClient, "?action=..."), the audio and image-conversion URLs it hands out, the abuse/error
 * report URL, the update check and the ad server (a blank image and a plain click page). It routes
 * by path, so it answers direct requests and proxy-style ones (absolute URI in the request line)
 * sent by a JVM started with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
 * Run: java -cp target/test-classes StandInServer [PORT] (default 8765). Tests: start(0), stop(0).
 * Settings (system properties, read when used): standin.latest = the newest app version the update
 * check offers (none if unset), standin.critical = true makes that update critical,
 * standin.tokenTtl = session lifetime in seconds (default 1800).
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class StandInServer implements HttpHandler {

    /** Every report received at /report.php, its fields as sent, shared by all instances. */
    public static final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<>());

    static class User {
        String loginName, password, name, email, language, country, emailNotification;
        String text = "", webAdress = "", userLocation = "", latitude = "", longitude = "";
        Integer imageId;
        boolean deleted;
        final Set<String> follows = new HashSet<>();
    }

    static class Post {
        int id, audioId, played;
        Integer imageId, sourceId;
        String author, reblavBy, title, tags, target, latitude, longitude;
        boolean response, dm, removed;
        long duration, time;
        final Map<String, String> votes = new HashMap<>();
        final Set<String> favs = new HashSet<>();
    }

    record Media(String type, byte[] data) {}

    record Session(String user, long expires) {}

    /** Text already in JSON form. */
    record Json(String text) {}

    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final List<Post> posts = new ArrayList<>();
    private final List<Media> media = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    public static HttpServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new StandInServer());
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Stand-in server on 127.0.0.1:" + server.getAddress().getPort());
    }

    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new LinkedHashMap<>();
            Map<String, Media> files = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                multipart(body, type.substring(type.indexOf("boundary=") + 9), p, files);
            } else {
                form(new String(body, StandardCharsets.ISO_8859_1), p);
            }
            String host = "http://" + ex.getRequestHeaders().getFirst("Host");
            synchronized (this) {
                if (path.equals("/report.php")) {
                    reports.add(p);
                    System.out.println("Report " + reports.size() + ": " + p);
                    send(ex, 200, "text/plain", "OK".getBytes());
                } else if (path.equals("/app/img.php")) {
                    send(ex, 200, "image/png", blank(num(p, "width", 160), num(p, "height", 160)));
                } else if (path.equals("/app/index.php")) {
                    html(ex, "Advertisement for session " + p.get("session_id"));
                } else if (path.startsWith("/media/")) {
                    Media m = media(path.substring(7));
                    send(ex, m == null ? 404 : 200, m == null ? "text/plain" : m.type, m == null ? new byte[0] : m.data);
                } else if (path.startsWith("/img/")) {
                    image(ex, path.split("/"));
                } else if (p.containsKey("action")) {
                    String reply = api(p, files, host);
                    if (reply == null) {
                        send(ex, 401, "text/plain", new byte[0]);
                    } else {
                        send(ex, 200, "application/json; charset=UTF-8", reply.getBytes(StandardCharsets.UTF_8));
                    }
                } else if (p.containsKey("product") && p.containsKey("version")) {
                    String latest = System.getProperty("standin.latest");
                    boolean newer = latest != null && compareVersions(latest, p.get("version")) > 0;
                    String reply = newer ? "1|" + host + "/dl/app.jad|" + (Boolean.getBoolean("standin.critical") ? 1 : 0) : "0||0";
                    send(ex, 200, "text/plain", reply.getBytes());
                } else if (path.equals("/dl/app.jad")) {
                    html(ex, "Version " + System.getProperty("standin.latest"));
                } else {
                    send(ex, 404, "text/plain", new byte[0]);
                }
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes());
        }
    }

    /** Runs one API action; null means the token is missing, unknown or expired (HTTP 401). */
    private String api(Map<String, String> p, Map<String, Media> files, String host) {
        String action = p.get("action");
        long now = System.currentTimeMillis() / 1000;
        String login = p.getOrDefault("loginName", "");
        User user = users.get(login);
        switch (action) {
            case "logIn": {
                if (login.isEmpty() || p.getOrDefault("password", "").isEmpty()) return status(1);
                if (user == null) return status(3);
                if (user.deleted) return status(5);
                if (!user.password.equals(p.get("password"))) return status(4);
                byte[] bytes = new byte[16];
                random.nextBytes(bytes);
                StringBuilder token = new StringBuilder();
                for (byte b : bytes) token.append(String.format("%02x", b));
                sessions.put(token.toString(), new Session(login, now + Long.getLong("standin.tokenTtl", 1800)));
                return obj("status", 0, "token", token.toString()).text;
            }
            case "createAccount": {
                if (!login.matches("[A-Za-z0-9_.-]{3,30}") || p.getOrDefault("password", "").isEmpty()
                        || !p.getOrDefault("email", "").contains("@")) return status(1);
                if (user != null) return status(7);
                user = new User();
                user.loginName = login;
                user.password = p.get("password");
                user.name = p.getOrDefault("name", "");
                user.email = p.get("email");
                user.language = p.getOrDefault("language", "");
                user.country = p.getOrDefault("country", "");
                user.emailNotification = p.getOrDefault("emailNotification", "");
                users.put(login, user);
                return status(0);
            }
            case "forgotPassword": {
                if (user == null || user.deleted) return status(3);
                System.out.println("Password reminder mailed to " + user.email + " for " + login);
                return status(0);
            }
        }
        Session session = sessions.get(p.get("token"));
        if (session == null || session.expires < now) {
            sessions.remove(p.get("token"));
            return null;
        }
        User me = users.get(session.user);
        Post post = post(p.get("contentId"));
        switch (action) {
            case "logOff":
                sessions.remove(p.get("token"));
                return status(0);
            case "deleteAccount":
                me.deleted = true;
                sessions.values().removeIf(s -> s.user.equals(me.loginName));
                return status(0);
            case "updatePosition":
                me.latitude = p.getOrDefault("latitude", "");
                me.longitude = p.getOrDefault("longitude", "");
                return status(0);
            case "updateProfile": {
                if (p.containsKey("name")) me.name = p.get("name");
                if (p.containsKey("userLocation")) me.userLocation = p.get("userLocation");
                if (p.containsKey("email")) me.email = p.get("email");
                if (p.containsKey("emailNotification")) me.emailNotification = p.get("emailNotification");
                if (p.containsKey("text")) me.text = p.get("text");
                if (p.containsKey("webAdress")) me.webAdress = p.get("webAdress");
                if (files.containsKey("profileImage")) me.imageId = store(files.get("profileImage"));
                return status(0);
            }
            case "getProfile": {
                User target = users.get(p.getOrDefault("targetLoginName", login));
                if (target == null || target.deleted) return status(3);
                return obj("status", 0, "profile", profile(target, me, host)).text;
            }
            case "followUser":
            case "unfollowUser": {
                User target = users.get(p.get("loginNameFollowed"));
                if (target == null || target.deleted) return status(3);
                if (target == me) return status(1);
                if (action.equals("followUser")) me.follows.add(target.loginName);
                else me.follows.remove(target.loginName);
                return status(0);
            }
            case "favoritePost":
            case "unfavoritePost":
            case "likePost":
            case "unlikePost":
            case "viewPost":
            case "removePost": {
                if (post == null) return status(3);
                if (action.equals("favoritePost")) post.favs.add(me.loginName);
                if (action.equals("unfavoritePost")) post.favs.remove(me.loginName);
                if (action.equals("likePost")) post.votes.put(me.loginName, "LIKE");
                if (action.equals("unlikePost")) post.votes.put(me.loginName, "UNLIKE");
                if (action.equals("viewPost")) post.played++;
                if (action.equals("removePost")) {
                    if (!me.loginName.equals(post.reblavBy == null ? post.author : post.reblavBy)) return status(1);
                    post.removed = true;
                }
                return status(0);
            }
            case "uploadPost": {
                Post source = post(p.get("sourceContentId"));
                boolean reblav = "true".equals(p.get("isReblav"));
                boolean response = "true".equals(p.get("isResponse"));
                boolean dm = "true".equals(p.get("directMessage"));
                User target = users.get(p.getOrDefault("targetLoginName", ""));
                // refused: 1, since the app counts every status starting with 3 as a post made
                if ((reblav || response) && source == null || dm && (target == null || target.deleted)) return status(1);
                if (!reblav && !files.containsKey("file")) return status(1);
                Post t = new Post();
                t.id = posts.size() + 1;
                t.time = now;
                t.response = response;
                t.dm = dm;
                t.target = dm ? target.loginName : "";
                t.sourceId = source == null ? null : source.id;
                if (reblav) {
                    t.author = source.author;
                    t.reblavBy = me.loginName;
                    t.title = source.title;
                    t.tags = source.tags;
                    t.audioId = source.audioId;
                    t.imageId = source.imageId;
                    t.duration = source.duration;
                } else {
                    t.author = me.loginName;
                    t.title = p.getOrDefault("name", "");
                    t.tags = p.getOrDefault("tags", "");
                    t.audioId = store(files.get("file"));
                    t.imageId = files.containsKey("postImage") ? store(files.get("postImage")) : null;
                    t.duration = num(p, "duration", 0);
                }
                t.latitude = p.getOrDefault("latitude", "");
                t.longitude = p.getOrDefault("longitude", "");
                posts.add(t);
                return obj("status", 0, "contentID", t.id).text;
            }
            case "getPosts":
            case "searchPosts": {
                String filter = action.equals("getPosts") ? p.get("filterType") : "SEARCH";
                if (user == null) return status(3);
                if (!Arrays.asList("ALL", "TIMELINE", "DM", "FOLLOWERLOGINNAME", "FAVORITE", "POPULAR", "MINE", "SEARCH").contains(filter)) return status(1);
                String criteria = p.getOrDefault("criteria", "").toLowerCase();
                List<Post> found = new ArrayList<>();
                for (int i = posts.size() - 1; i >= 0; i--) {
                    Post t = posts.get(i);
                    if (t.removed || users.get(t.author).deleted || t.reblavBy != null && users.get(t.reblavBy).deleted) continue;
                    boolean own = t.author.equals(login) || login.equals(t.reblavBy);
                    boolean match = switch (filter) {
                        case "TIMELINE" -> own || user.follows.contains(t.author) || user.follows.contains(t.reblavBy);
                        case "DM" -> t.dm && (own || t.target.equals(login));
                        case "FOLLOWERLOGINNAME" -> users.get(t.author).follows.contains(login);
                        case "FAVORITE" -> t.favs.contains(login);
                        case "MINE" -> own;
                        case "SEARCH" -> (t.title + " " + t.tags).toLowerCase().contains(criteria);
                        default -> true;
                    };
                    if (match && (!t.dm || filter.equals("DM") || filter.equals("FAVORITE"))) found.add(t);
                }
                if (filter.equals("POPULAR")) {
                    found.sort(Comparator.comparingInt((Post t) -> count(t, "LIKE") - count(t, "UNLIKE")).thenComparingInt(t -> t.played).reversed());
                }
                List<Object> list = new ArrayList<>();
                for (Post t : page(found, p)) list.add(post(t, me, host, now));
                return obj("status", 0, "posts", list).text;
            }
            case "searchUsers": {
                String criteria = p.getOrDefault("criteria", "").toLowerCase();
                List<User> found = new ArrayList<>();
                for (User u : users.values()) {
                    if (!u.deleted && (u.loginName + " " + u.name).toLowerCase().contains(criteria)) found.add(u);
                }
                found.sort(Comparator.comparing(u -> u.loginName));
                List<Object> list = new ArrayList<>();
                for (User u : page(found, p)) list.add(profile(u, me, host));
                return obj("status", 0, "users", list).text;
            }
            default:
                return status(1);
        }
    }

    private Json post(Post t, User me, String host, long now) {
        User author = users.get(t.author);
        int rank = 0;
        for (Post o : posts) {
            if (o.author.equals(t.author) && o.reblavBy == null) rank += count(o, "LIKE");
        }
        return obj("contentID", t.id, "loginName", t.author, "contentName", t.title, "tags", t.tags,
                "publishDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t.time * 1000)),
                "publishDateUnix", t.time, "serverDateUnix", now,
                "contentLength", String.format("%02d:%02d:%02d", t.duration / 3600, t.duration / 60 % 60, t.duration % 60),
                "timesPlayed", t.played, "totalLike", count(t, "LIKE"), "totalUnlike", count(t, "UNLIKE"),
                "like", t.votes.getOrDefault(me.loginName, "NONE"), "isFavorite", "" + t.favs.contains(me.loginName),
                "isFollower", "" + me.follows.contains(t.author), "isReblav", "" + (t.reblavBy != null),
                "loginReblav", t.reblavBy == null ? "" : t.reblavBy,
                "postFileUrlStream", host + "/media/" + t.audioId, "postFileUrlDownload", host + "/media/" + t.audioId,
                "postImageUrlDynamic", template(host, t.imageId, ""), "profileImageUrlDynamic", template(host, author.imageId, ""),
                "location", author.userLocation, "country", author.country, "rank_user", Math.min(rank, 32767),
                "isResponse", "" + t.response, "sourceContentId", t.sourceId == null ? "" : "" + t.sourceId,
                "directMessage", "" + t.dm, "targetLoginName", t.target, "latitude", t.latitude, "longitude", t.longitude);
    }

    private Json profile(User u, User me, String host) {
        int total = 0, followers = 0;
        for (Post t : posts) {
            if (!t.removed && !t.dm && t.author.equals(u.loginName) && t.reblavBy == null) total++;
        }
        for (User o : users.values()) {
            if (!o.deleted && o.follows.contains(u.loginName)) followers++;
        }
        return obj("loginName", u.loginName, "name", u.name, "email", u.email, "language", u.language,
                "country", u.country, "userLocation", u.userLocation, "emailNotification", u.emailNotification,
                "text", u.text, "webAdress", u.webAdress, "twitterConfigured", "false", "facebookConfigured", "false",
                "totalPosts", "" + total, "totalFollowers", "" + followers, "totalFollowed", "" + u.follows.size(),
                "isFollower", "" + me.follows.contains(u.loginName), "latitude", u.latitude, "longitude", u.longitude,
                "profileImageUrlDynamic", template(host, u.imageId, "ERRO"));
    }

    /** Answers /img/ID/PARAMS.EXT with the stored image scaled: app-j2me-thumb is 64x64, WxH as named. */
    private void image(HttpExchange ex, String[] parts) throws IOException {
        Media m = parts.length == 4 ? media(parts[2]) : null;
        int dot = parts.length == 4 ? parts[3].lastIndexOf('.') : -1;
        BufferedImage src = m == null || dot < 0 ? null : ImageIO.read(new ByteArrayInputStream(m.data));
        if (src == null) {
            send(ex, m == null ? 404 : 200, m == null ? "text/plain" : m.type, m == null ? new byte[0] : m.data);
            return;
        }
        String params = parts[3].substring(0, dot);
        String format = parts[3].substring(dot + 1).toLowerCase().replace("jpg", "jpeg");
        int w = src.getWidth(), h = src.getHeight();
        if (params.equals("app-j2me-thumb")) {
            w = h = 64;
        } else if (params.matches("\\d+x\\d+")) {
            w = Integer.parseInt(params.substring(0, params.indexOf('x')));
            h = Integer.parseInt(params.substring(params.indexOf('x') + 1));
        }
        BufferedImage scaled = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = scaled.createGraphics();
        g.drawImage(src, 0, 0, w, h, null);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!ImageIO.write(scaled, format, out)) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        send(ex, 200, "image/" + format, out.toByteArray());
    }

    private Post post(String id) {
        try {
            Post t = posts.get(Integer.parseInt(id) - 1);
            return t.removed ? null : t;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private Media media(String id) {
        try {
            return media.get(Integer.parseInt(id));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private int store(Media m) {
        media.add(m);
        return media.size() - 1;
    }

    private static String template(String host, Integer imageId, String none) {
        return imageId == null ? none : host + "/img/" + imageId + "/##PARAMS##.##EXT##";
    }

    private static int count(Post t, String vote) {
        return Collections.frequency(t.votes.values(), vote);
    }

    /** The start / quantity window of a list. */
    private static <T> List<T> page(List<T> list, Map<String, String> p) {
        int start = Math.min(Math.max(num(p, "start", 0), 0), list.size());
        return list.subList(start, Math.min(list.size(), start + Math.max(num(p, "quantity", 10), 0)));
    }

    private static int num(Map<String, String> p, String key, int def) {
        try {
            return Integer.parseInt(p.get(key).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    private static String status(int code) {
        return obj("status", code).text;
    }

    /** A JSON object from key, value pairs: numbers stay numbers, lists become arrays, the rest strings. */
    private static Json obj(Object... kv) {
        StringBuilder b = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            b.append(i == 0 ? "" : ",").append(value(kv[i])).append(':').append(value(kv[i + 1]));
        }
        return new Json(b.append('}').toString());
    }

    private static String value(Object v) {
        if (v instanceof Number || v instanceof Json) {
            return v instanceof Json j ? j.text : v.toString();
        }
        if (v instanceof List<?> list) {
            StringBuilder b = new StringBuilder("[");
            for (Object o : list) b.append(b.length() > 1 ? "," : "").append(value(o));
            return b.append(']').toString();
        }
        StringBuilder b = new StringBuilder("\"");
        for (char c : String.valueOf(v).toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20 || c > 0x7e) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }

    /** A white PNG of the given size. */
    private static byte[] blank(int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void html(HttpExchange ex, String text) throws IOException {
        send(ex, 200, "text/html; charset=UTF-8", ("<html><body><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** x-www-form-urlencoded fields ("+" or %xx in either case); a bare key gets "". */
    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String field : s.split("&")) {
            int eq = field.indexOf('=');
            p.put(URLDecoder.decode(eq < 0 ? field : field.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(field.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Pattern TYPE = Pattern.compile("(?i)content-type: *([^\r\n]*)");
    private static final Pattern LENGTH = Pattern.compile("(?i)content-length: *(\\d+)");

    /** multipart/form-data parts: file parts (with a filename) as media, the others as text fields. */
    private static void multipart(byte[] body, String boundary, Map<String, String> p, Map<String, Media> files) {
        String s = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int at = s.indexOf(delimiter);
        while (at >= 0 && !s.startsWith("--", at + delimiter.length())) {
            int headers = s.indexOf("\r\n", at) + 2;
            int data = s.indexOf("\r\n\r\n", headers) + 4;
            String head = s.substring(headers, data);
            Matcher length = LENGTH.matcher(head);
            int end = length.find() ? data + Integer.parseInt(length.group(1)) : s.indexOf("\r\n" + delimiter, data);
            Matcher name = NAME.matcher(head);
            Matcher type = TYPE.matcher(head);
            if (name.find()) {
                byte[] bytes = Arrays.copyOfRange(body, data, end);
                if (head.contains("filename=")) {
                    files.put(name.group(1), new Media(type.find() ? type.group(1).trim() : "application/octet-stream", bytes));
                } else {
                    p.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
                }
            }
            at = s.indexOf(delimiter, end);
        }
    }
}
