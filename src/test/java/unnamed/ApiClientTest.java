/*
 * Before the tests, starts two HTTP servers on free loopback ports. One comes from the
 * StandInServer class via reflection and handles accounts, logins and posts. The other is a local
 * server whose handler, answer(), serves fixed replies by path. Tests point ApiClient or
 * HttpRequest2 at either URL and check status codes, parsed values, digest answers and an upload
 * read back byte for byte. The static challenges counter is shared by the handler and the digest
 * test.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Drives the real ApiClient over MicroEmulator's HttpConnection: against the stand-in server, and
 * against a small local server for the digest, non-JSON and JSON-kinds replies.
 */
public class ApiClientTest {

    private static HttpServer standIn;
    private static HttpServer local;
    private static String standInUrl;
    private static String localUrl;
    private static int challenges;

    @BeforeClass
    public static void startServers() throws Exception {
        // Port 0 asks for any free port; the real port is read back from the server's address.
        standIn = (HttpServer) Class.forName("StandInServer").getMethod("start", int.class).invoke(null, 0);
        standInUrl = "http://127.0.0.1:" + standIn.getAddress().getPort() + "/";
        local = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        local.createContext("/", ApiClientTest::answer);
        local.start();
        localUrl = "http://127.0.0.1:" + local.getAddress().getPort();
    }

    @AfterClass
    public static void stopServers() {
        standIn.stop(0);
        local.stop(0);
    }

    /**
     * /text answers plain text, /json one value of each kind, /digest asks for Digest auth first,
     * /negotiate always asks for auth by a bare scheme name.
     */
    private static void answer(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        // Every path except /text gets the same JSON body, so /json and an accepted /digest both
        // reply with status 0 and the typed fields.
        String body = path.equals("/text") ? "<html>busy</html>"
                : "{\"status\":0,\"int\":7,\"long\":12345678901,\"double\":1.5,\"text\":\"a\\\"\\u00e9\","
                        + "\"yes\":true,\"none\":null,\"object\":{\"k\":\"v\"},\"array\":[1,\"x\"]}";
        // && binds tighter than ||, so this challenges /digest requests without a valid
        // Authorization header, and /negotiate requests always.
        if (path.equals("/digest") && !digestValid(ex) || path.equals("/negotiate")) {
            challenges++;
            ex.getResponseHeaders().add("WWW-Authenticate", path.equals("/negotiate") ? "Negotiate"
                    : "Digest realm=\"api\", nonce=\"abc123\", qop=\"auth\", opaque=\"xyz\"");
            // A length of -1 sends no body, so the 401 carries only the challenge header.
            ex.sendResponseHeaders(401, -1);
            ex.close();
            return;
        }
        byte[] bytes = body.getBytes("UTF-8");
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static boolean digestValid(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null) {
            return false;
        }
        // HA1 is built from username KEY, realm api and password APP, which match the credentials
        // the tests give the client and the realm in the challenge.
        String ha1 = md5("KEY:api:APP");
        String ha2 = md5("GET:" + field(auth, "uri"));
        // The qop=auth response is MD5 of HA1:nonce:nc:cnonce:auth:HA2, using the nonce the
        // challenge sent and the client's own nc and cnonce read back from its header.
        String expected = md5(ha1 + ":abc123:" + field(auth, "nc") + ":" + field(auth, "cnonce") + ":auth:" + ha2);
        // Also requires the digest uri to equal the request URI and the opaque value to be echoed
        // back unchanged.
        return field(auth, "uri").equals(ex.getRequestURI().toString()) && expected.equals(field(auth, "response"))
                && "xyz".equals(field(auth, "opaque"));
    }

    private static String field(String header, String name) {
        // Captures a quoted or unquoted value up to the next quote or comma. The word boundary
        // keeps a name from matching the tail of a longer one, and a missing field gives an empty
        // string.
        Matcher m = Pattern.compile("\\b" + name + "=\"?([^\",]*)").matcher(header);
        return m.find() ? m.group(1) : "";
    }

    private static String md5(String s) {
        try {
            // The positive BigInteger avoids a sign on the hash, and %032x pads with leading zeros
            // to the full 32 hex digits.
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static ApiClient signedUp(String user) throws Exception {
        ApiClient client = new ApiClient(standInUrl, "KEY", "APP");
        client.createAccount(user, "Name", "secret", user + "@mail.test", "en", "US", "ACEITA", null);
        // Each test signs up a new user name of its own, so accounts never collide on the shared
        // server.
        assertEquals(0, ApiClient.getStatusCode(client.logIn(user, "secret", null)));
        return client;
    }

    @Test
    public void loginTokenIsSentWithLaterCalls() throws Exception {
        ApiClient client = signedUp("alice");
        Hashtable reply = client.toHashtable(client.getProfile("alice", "alice", null));
        assertEquals(Integer.valueOf(0), reply.get("status"));
        assertEquals("alice", ((Hashtable) reply.get("profile")).get("loginName"));
    }

    @Test
    public void expiredTokenLogsInAgainAndReplays() throws Exception {
        ApiClient client = signedUp("bob");
        // logOff ends the session on the server while the client keeps its token.
        client.logOff("bob", null);
        // Status 0 here shows that the call succeeded again even though the server ended the
        // session.
        assertEquals(0, ApiClient.getStatusCode(client.getProfile("bob", "bob", null)));
    }

    @Test
    public void multipartUploadArrivesWhole() throws Exception {
        ApiClient client = signedUp("carol");
        byte[] sound = new byte[3000];
        for (int i = 0; i < sound.length; i++) {
            // The i * 7 pattern wraps through every byte value, so a truncated, shifted or
            // re-encoded upload would not compare equal.
            sound[i] = (byte) (i * 7);
        }
        assertEquals(0, ApiClient.getStatusCode(client.uploadPost(false, false, false, false, false,
                new ByteArrayInputStream(sound), null, sound.length, 0, 4, "audio/amr",
                null, "carol", null, "My title", null, null, "tag1", null, null)));
        // carol has just one post, so the first entry of her MINE list is the upload above.
        Hashtable post = (Hashtable) ((Object[]) client.toHashtable(client.getPosts("carol", "MINE", 0, 10, null)).get("posts"))[0];
        assertEquals("My title", post.get("contentName"));
        // The download URL comes from the server's reply; fetching it raw checks the multipart
        // body arrived byte for byte.
        HttpRequest2 download = new HttpRequest2((String) post.get("postFileUrlDownload"), (byte) 1);
        download.execute();
        assertArrayEquals(sound, download.getResponseBytes());
        download.close();
    }

    @Test
    public void replyThatIsNotJsonIsApiException() throws Exception {
        try {
            // The HTML reply from /text cannot be parsed as JSON, so logIn must throw ApiException
            // rather than return.
            new ApiClient(localUrl + "/text", "KEY", "APP").logIn("a", "b", null);
            fail();
        } catch (ApiException expected) {
        }
    }

    @Test
    public void digestChallengeIsAnswered() throws Exception {
        ApiClient client = new ApiClient(localUrl + "/digest", "KEY", "APP");
        // The counter is static and /negotiate also raises it, so it is reset before counting.
        challenges = 0;
        assertEquals(0, ApiClient.getStatusCode(client.logIn("a", "b", null)));
        // Later calls carry the answer (next nonce count) without a new challenge.
        assertEquals(0, ApiClient.getStatusCode(client.viewPost("a", "1", null)));
        // Exactly one 401 is expected: the first logIn is challenged, and the second call is
        // accepted without another.
        assertEquals(1, challenges);
    }

    @Test
    public void otherChallenges() throws Exception {
        // A bare scheme name is no Digest challenge: the 401 is left to the caller.
        HttpRequest2 http = new HttpRequest2(localUrl + "/negotiate", (byte) 1);
        // Credentials are set, but the Negotiate challenge carries no Digest parameters, so
        // execute ends with the 401.
        http.setCredentials("KEY", "APP");
        http.execute();
        assertEquals(401, http.getResponseCode());
        http.close();
        // An authenticator made for Basic answers a Basic challenge with the credentials.
        HttpHeaders headers = new HttpHeaders();
        headers.addHeader("WWW-Authenticate", "Basic realm=\"api\"");
        // handleChallenge must return true and write an Authorization header into the same headers
        // object the next line inspects.
        assertTrue(new HttpAuthenticator("KEY", "APP", (byte) 1).handleChallenge(headers.getWwwAuthenticate(), headers, "/", (byte) 1));
        assertTrue(headers.toString().contains("Authorization: Basic S0VZOkFQUA=="));
    }

    @Test
    public void md5DigestIsWrittenAtTheOffset() {
        Md5Digest digest = new Md5Digest();
        digest.update("abc".getBytes(), 0, 3);
        byte[] out = new byte[20];
        // The 16-byte result is written from offset 4 of a 20-byte array, so bytes 4..19 must
        // equal the MD5 of abc.
        digest.digest(out, 4);
        assertEquals(md5("abc"), String.format("%032x", new BigInteger(1, Arrays.copyOfRange(out, 4, 20))));
    }

    @Test
    public void jsonValuesOfEachKind() throws Exception {
        // Any path other than /text gets the JSON body; getProfile is only a way to send a request
        // to /json.
        ApiClient client = new ApiClient(localUrl + "/json", "KEY", "APP");
        Hashtable reply = client.toHashtable(client.getProfile("a", "a", null));
        // Numbers map by form: 7 becomes Integer, a value beyond int range becomes Long, and 1.5
        // becomes Double.
        assertEquals(Integer.valueOf(7), reply.get("int"));
        assertEquals(Long.valueOf(12345678901L), reply.get("long"));
        assertEquals(Double.valueOf(1.5), reply.get("double"));
        assertEquals("a\"\u00e9", reply.get("text"));
        assertEquals(Boolean.TRUE, reply.get("yes"));
        // The JSON null is checked through toString, whatever object the parser uses for it.
        assertEquals("null", reply.get("none").toString());
        assertEquals("v", ((Hashtable) reply.get("object")).get("k"));
        // A JSON array arrives as Object[], with each element keeping its own type.
        assertArrayEquals(new Object[] {Integer.valueOf(1), "x"}, (Object[]) reply.get("array"));
    }
}
