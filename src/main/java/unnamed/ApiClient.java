/*
 * Wraps one reusable HttpRequest2 in one method per server action; each method posts an action
 * name plus its arguments and returns the JSON reply wrapped as a ResponseEnumeration. Every
 * action follows the same order: prepareRequest waits for the worker thread and clears the shared
 * request, the method adds its parameters, then sendRequest appends client identification and the
 * session token, executes, checks the status and parses. A 401 while a token is held makes
 * refreshToken log in again with the remembered login name and password, after which the saved
 * request is replayed once. Since all calls share one request object, each call must finish before
 * the next starts adding parameters.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.HttpConnection;

public final class ApiClient {

        /**
         * Reused by every action; it is reset before and after each call, so parameters from one
         * action do not carry over into the next.
         */
        private final HttpRequest2 request;

        private boolean busy = false;
        
        /**
         * Joined by prepareRequest before a new call reuses the shared request.
         */
        private Thread worker = null;

        /**
         * Session token from the last successful logIn; sent with every request while non-empty,
         * and emptied by refreshToken before it logs in again.
         */
        private String token;
        /**
         * Kept from a successful logIn, together with password, so refreshToken can log in again
         * on a 401 without asking the user.
         */
        private String loginName;
        private String password;

        public ApiClient(String aUrl, String aUser, String aPassword) {
            
            // Built once per client; the URL and credentials given here serve every later action.
            request = new HttpRequest2(aUrl, (byte) 1);

            request.setCredentials(aUser, aPassword);
            request.setCharset("UTF-8");
            
            request.setConnectTimeout(45);

        }
        
        
        /**
         * Returns the same reply enumeration it read the token from, so callers get the full login
         * reply as well.
         */
        public Enumeration logIn(final String loginName, final String password, final ScreenCallback listener)
                throws IOException, NetworkException, ApiException {
            
            prepareRequest((byte) 1);

            request.addParameter("action", "logIn");
            request.addParameter("loginName", loginName);
            request.addParameter("password", password);
            // Sent with whatever token is currently held; during refreshToken that token has just
            // been emptied, so none is sent.
            Enumeration en = sendRequest(null);

            try {
                Hashtable hash = toHashtable(en);
                
                // A reply without a token leaves the earlier token, login name and password
                // untouched, so a failed login does not wipe a working session.
                if (hash.get("token") != null) {
                    token = (String) hash.get("token");
                    
                    this.loginName = loginName;
                    this.password = password;
                }
                
            } catch (ProtocolException e){
            }
            
            return en;
        }
        
        
        public Enumeration updatePosition(final String loginName, final String latitude, final String longitude, final ScreenCallback listener)
                throws IOException, NetworkException, ApiException {
            prepareRequest((byte) 1);

            // Like most actions, loginName is sent alongside the token to name the acting account.
            request.addParameter("action", "updatePosition");
            request.addParameter("loginName", loginName);
            request.addParameter("latitude", latitude);
            request.addParameter("longitude", longitude);

            return sendRequest(null);
        }
        
        
        public Enumeration logOff(final String loginName, final ScreenCallback listener)
                throws IOException, NetworkException, ApiException {
            prepareRequest((byte) 1);

            request.addParameter("action", "logOff");
            request.addParameter("loginName", loginName);

            return sendRequest(null);
        }
        
        
        /**
         * loginNameFollowed names the other account; unfollowUser sends the same pair with its own
         * action name.
         */
        public Enumeration followUser(final String loginName, final String loginNameFollowed, final ScreenCallback listener)
                throws IOException, NetworkException, ApiException {
            prepareRequest((byte) 1);

            request.addParameter("action", "followUser");
            request.addParameter("loginName", loginName);
            request.addParameter("loginNameFollowed", loginNameFollowed);

            return sendRequest(null);
        }
        
       
        public Enumeration unfollowUser(final String loginName, final String loginNameFollowed, final ScreenCallback listener)
                throws IOException, NetworkException, ApiException {
            prepareRequest((byte) 1);

            request.addParameter("action", "unfollowUser");
            request.addParameter("loginName", loginName);
            request.addParameter("loginNameFollowed", loginNameFollowed);

            return sendRequest(null);
        }
        
        
        /**
         * contentId names the post; favorite, like, view and remove all send this same pair of
         * parameters.
         */
        public Enumeration favoritePost(final String loginName, final String contentId, final ScreenCallback listener)
                throws IOException, NetworkException, ApiException {
            prepareRequest((byte) 1);

            request.addParameter("action", "favoritePost");
            request.addParameter("loginName", loginName);
            request.addParameter("contentId", contentId);

            return sendRequest(null);
        }
        
        
        public Enumeration unfavoritePost(final String loginName, final String contentId, final ScreenCallback listener)
                throws IOException, NetworkException, ApiException {
            prepareRequest((byte) 1);

            request.addParameter("action", "unfavoritePost");
            request.addParameter("loginName", loginName);
            request.addParameter("contentId", contentId);

            return sendRequest(null);
        }
        
        
        /**
         * All seven fields are passed to addParameter as given, without the null checks that
         * updateProfile applies.
         */
        public Enumeration createAccount(final String loginName, final String name, final String password,
                final String email, final String language, final String country, final String emailNotification, final ScreenCallback listener)
                throws IOException, NetworkException, ApiException {
            prepareRequest((byte) 1);

            request.addParameter("action", "createAccount");
            request.addParameter("loginName", loginName);
            request.addParameter("name", name);
            request.addParameter("email", email);
            request.addParameter("password", password);
            request.addParameter("language", language);
            request.addParameter("country", country);
            request.addParameter("emailNotification", emailNotification);

            return sendRequest(null);
        }
        
        
        /**
         * start and quantity go out as decimal text; e.g. start 20 and quantity 10 add start=20
         * and quantity=10.
         */
        public Enumeration getPosts(final String loginName, final String filterType, final int start, final int quantity, final ScreenCallback listener)
                throws IOException, NetworkException, ApiException {
            prepareRequest((byte) 1);

            request.addParameter("action", "getPosts");
            request.addParameter("loginName", loginName);
            request.addParameter("filterType", filterType);
            request.addParameter("start", String.valueOf(start));
            request.addParameter("quantity", String.valueOf(quantity));

            return sendRequest(null);
        }
        
        
        public Enumeration updateProfile(final String loginName, final String unusedValue, final String name, final String text,
                final String location, final String email, final byte[] profileImage, final String imageType,
                final String unusedSetting, final String emailNotification, final String webAdress, 
                final ScreenCallback listener)
                throws IOException, NetworkException, ApiException {
            // Mode 2 is used by the two actions that can attach a file through addFile; every
            // other action uses mode 1.
            prepareRequest((byte) 2);

            request.addParameter("action", "updateProfile");
            request.addParameter("loginName", loginName);
            // Null arguments add no parameter at all; location goes out under the name
            // userLocation.
            if (name != null) request.addParameter("name", name);
            if (location != null) request.addParameter("userLocation", location);
            if (email != null) request.addParameter("email", email);
            if (emailNotification != null) request.addParameter("emailNotification", emailNotification);
            if (text != null) request.addParameter("text", text);
            if (webAdress != null) request.addParameter("webAdress", webAdress);
            if (profileImage != null) {
                // The image is already fully in memory, so its length is known up front and passed
                // along with a fresh stream over the bytes; the file name sent is always
                // image.bin.
                request.addFile("profileImage", imageType, "image.bin", profileImage.length, new ByteArrayInputStream(profileImage));
            }

            return sendRequest(null);
        }


        public Enumeration getProfile(final String loginName, final String targetLoginName, final ScreenCallback listener)
                throws IOException, NetworkException, ApiException {
            prepareRequest((byte) 1);

            request.addParameter("action", "getProfile");
            request.addParameter("loginName", loginName);
            request.addParameter("targetLoginName", targetLoginName);

            return sendRequest(null);
        }
        
        
        /**
         * Uses the same start and quantity paging pair as getPosts, with criteria passed through
         * as given.
         */
        public Enumeration searchPosts(final String loginName, final String criteria, final int start, final int quantity, final ScreenCallback listener)
                throws IOException, NetworkException, ApiException {
            prepareRequest((byte) 1);

            request.addParameter("action", "searchPosts");
            request.addParameter("loginName", loginName);
            request.addParameter("criteria", criteria);
            request.addParameter("start", String.valueOf(start));
            request.addParameter("quantity", String.valueOf(quantity));

            return sendRequest(null);
        }
        
        
        /**
         * latitude and longitude are strings passed through as given, together with the same
         * paging pair as searchPosts.
         */
        public Enumeration searchUsers(final String loginName, final String criteria, final String latitude, final String longitude, final int start, final int quantity, final ScreenCallback listener)
                throws IOException, NetworkException, ApiException {
            
            prepareRequest((byte) 1);

            request.addParameter("action", "searchUsers");
            request.addParameter("loginName", loginName);
            request.addParameter("criteria", criteria);
            request.addParameter("latitude", latitude);
            request.addParameter("longitude", longitude);
            request.addParameter("start", String.valueOf(start));
            request.addParameter("quantity", String.valueOf(quantity));

            return sendRequest(null);
        }
        
        
        public Enumeration forgotPassword(final String loginName, final ScreenCallback listener)
                throws IOException, NetworkException, ApiException {
            prepareRequest((byte) 1);

            request.addParameter("action", "forgotPassword");
            request.addParameter("loginName", loginName);

            return sendRequest(null);
        }
        
        
        public Enumeration likePost(final String loginName, final String contentId, final ScreenCallback listener)
                throws IOException, NetworkException, ApiException {
            prepareRequest((byte) 1);

            request.addParameter("action", "likePost");
            request.addParameter("loginName", loginName);
            request.addParameter("contentId", contentId);

            return sendRequest(null);
        }
        
        
        public Enumeration unlikePost(final String loginName, final String contentId, final ScreenCallback listener)
                throws IOException, NetworkException, ApiException {
            prepareRequest((byte) 1);

            request.addParameter("action", "unlikePost");
            request.addParameter("loginName", loginName);
            request.addParameter("contentId", contentId);

            return sendRequest(null);
        }
        
        
        public Enumeration removePost(final String loginName, final String contentId, final ScreenCallback listener)
                throws IOException, NetworkException, ApiException {
            prepareRequest((byte) 1);

            request.addParameter("action", "removePost");
            request.addParameter("loginName", loginName);
            request.addParameter("contentId", contentId);

            return sendRequest(null);
        }
        
        
        public Enumeration uploadPost(boolean directMessage, boolean isReblav, boolean isResponse, 
        		boolean shareFacebook, boolean shareTwitter, /* Fichier son */ InputStream sound, 
        		InputStream postImage, int soundLength, int imageLength, long duration, String soundType,
        		String latitude, String loginName, String longitude, String name, String imageType,
        		String sourceContentId, String tags, String targetLoginName, 
        		final ScreenCallback listener)
                throws IOException, NetworkException, ApiException {
            prepareRequest((byte) 2);

            request.addParameter("action", "uploadPost");
            // Booleans always go out as the literal strings true or false, and duration as decimal
            // text.
            request.addParameter("directMessage", (directMessage ? "true" : "false"));
            request.addParameter("isReblav", (isReblav ? "true" : "false"));
            request.addParameter("isResponse", (isResponse ? "true" : "false"));
            request.addParameter("shareFacebook", (shareFacebook ? "true" : "false"));
            request.addParameter("shareTwitter", (shareTwitter ? "true" : "false"));
            request.addParameter("duration", String.valueOf(duration));
            
            // String arguments here are sent only when non-null and non-empty, unlike
            // updateProfile, which sends empty strings too.
            if (!isEmpty(loginName)) request.addParameter("loginName", loginName);
            if (!isEmpty(name)) request.addParameter("name", name);
            if (!isEmpty(sourceContentId)) request.addParameter("sourceContentId", sourceContentId);
            if (!isEmpty(tags)) request.addParameter("tags", tags);
            if (!isEmpty(targetLoginName)) request.addParameter("targetLoginName", targetLoginName);
            if (!isEmpty(latitude)) request.addParameter("latitude", latitude);
            if (!isEmpty(longitude)) request.addParameter("longitude", longitude);
            
            // A file is attached only when its stream exists, its declared length is positive and
            // it has a type; e.g. soundLength 0 sends the post without sound even if a stream is given.
            if (sound != null && soundLength > 0 && soundType != null) {
                request.addFile("file", soundType, "sound.bin", soundLength, sound);
            }

            if (postImage != null && imageLength > 0 && imageType != null) {
                request.addFile("postImage", imageType, "image.bin", imageLength, postImage);
            }
            
            // Timeouts plus longs pour un envoi
            request.setConnectTimeout(120);            
            request.setReadTimeout(120);
            
            return sendRequest(null);
        }


        public Enumeration viewPost(final String loginName, final String contentId, final ScreenCallback listener)
                throws IOException, NetworkException, ApiException {
            
            prepareRequest((byte) 1);

            request.addParameter("action", "viewPost");
            request.addParameter("loginName", loginName);
            request.addParameter("contentId", contentId);

            return sendRequest(null);            
        }
        
        
        public Enumeration deleteAccount(final String loginName, final ScreenCallback listener)
                throws IOException, NetworkException, ApiException {
            prepareRequest((byte) 1);

            request.addParameter("action", "deleteAccount");
            request.addParameter("loginName", loginName);

            return sendRequest(null);
        }


        
        /**
         * Blocks until a running worker thread ends, so it is not still using the shared request
         * when the next call resets it; an interrupt ends the wait early and the call goes ahead
         * anyway.
         */
        private synchronized void awaitWorker() {
            if (worker != null && worker.isAlive()) {
                try {
                    worker.join();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
        
        
        /**
         * Must run first in every action method: it clears the previous call's parameters, sets
         * the mode and puts both timeouts back to 45, which uploadPost then raises.
         */
        private void prepareRequest(byte aMode) {
            awaitWorker();

            request.reset();
            request.setMode(aMode);
            
            request.setConnectTimeout(45);
            
            request.setReadTimeout(45);
            
        }

        
        /**
         * Always called last by action methods. On 200 the JSON body is parsed; on a 401 while a
         * token is held, the token is refreshed and the request replayed once; any other status
         * throws ApiException. The request is closed and reset in finally on every path.
         */
        private Enumeration sendRequest(final ScreenCallback aCallback) 
                throws IOException, NetworkException, ApiException {
            
            // Added to every request after the action's own parameters, so they are part of the
            // state snapshot taken below.
            request.addParameter("version", "J2ME 0.01");
            request.addParameter("interface", "APP-J2ME");
            
            if (!isEmpty(token)) {
                request.addParameter("token", token);
            }

            if (aCallback != null) {
                request.attachCallback(aCallback, this);
            }

            request.setKeepSession(true);
            
            // Sauvegarde des parametres de la requete
            Vector saveState = request.saveState();

            try {
                request.execute();                
                String response = request.readResponse();

                int responseCode = request.getResponseCode();
                // Any non-200 status is an error; only a 401 while holding a token gets a second
                // attempt.
                if (responseCode != HttpConnection.HTTP_OK) {
                    // Statut 401 alors que le token etait deja rempli ? On se reconnecte et on renvoie
                    if (responseCode == HttpConnection.HTTP_UNAUTHORIZED && !isEmpty(token)) {

                        // refreshToken empties the token before logging in, so a 401 on that
                        // nested login fails the isEmpty(token) test and cannot start another
                        // refresh; at most one nested login happens.
                        refreshToken();

                        // An empty token means the re-login failed, so the status error is
                        // reported. Otherwise the snapshot is restored, because the nested logIn
                        // reset the shared request and reused it. The old token is removed before
                        // the new one is added, leaving exactly one token parameter, and a second
                        // failure throws with no further retry.
                        if (!isEmpty(token)) {
                            
                            // Restaure les parametres
                            request.restoreState(saveState);

                            // Supprime ancien token
                            request.removeParameter("token");
                            
                            // Modification du token
                            request.addParameter("token", token);
                            
                            // Reenvoie la requete
                            request.execute();

                            // Redéclare la réponse
                            response = request.readResponse();

                            // Erreur ?
                            if (request.getResponseCode() != HttpConnection.HTTP_OK) {
                                throw new ApiException("Invalid status code from API: " + request.getResponseCode());
                            }

                        } else {
                        	throw new ApiException("Invalid status code from API: " + request.getResponseCode());
                        }
                    } else {
                    	throw new ApiException("Invalid status code from API: " + request.getResponseCode());
                	}
                }
                
                if (aCallback != null) {
                    parseResponse(response);
                }
                
                final JsonParser jp = new JsonParser(response);
                
                // The body must parse to a JSON object; the parsed object is wrapped so callers
                // can enumerate its entries or pass it to toHashtable.
                return new ResponseEnumeration(this, (JsonObject) jp.parse());
                
            } catch (ProtocolException e) {
                
                // Erreur de parsing
                if (aCallback != null) {
                    try {
                        new ApiException(e.getMessage());
                    } catch (Exception se) {
                        throw new NetworkException(e.getMessage());
                    }
                }
                
                // A body that fails to parse surfaces as ApiException carrying the parser's
                // message.
                throw new ApiException(e.getMessage());
                
            } catch (ApiException e) {

                if (aCallback != null) {
                    try {
                        new ApiException(e.getMessage());
                    } catch (Exception se) {
                        throw new NetworkException(e.getMessage());
                    }
                }

                
                // API errors, including the status errors thrown above inside this try, are
                // rethrown unchanged instead of falling into the generic catch below.
                throw e;
                
            } catch (IOException e) {
                // An I/O failure is judged by the status already received: with 200 the
                // IOException itself is rethrown, with 401 and a token the same refresh-and-replay
                // as above runs, and any other status becomes an ApiException naming it.
                int responseCode = request.getResponseCode();
                if (responseCode == HttpConnection.HTTP_OK) {
                    if (aCallback != null) {
                        try {
                            new ApiException(e.getMessage());
                        } catch (Exception se) {
                            throw new NetworkException(e.getMessage());
                        }
                    }

                    throw e;
                    
                } else if (responseCode == HttpConnection.HTTP_UNAUTHORIZED && !isEmpty(token)) {
                    // Statut 401 alors que le token etait deja rempli ? On se reconnecte et on renvoie
                    refreshToken();
                    
                    // Same replay as on the normal path: restore the snapshot that the nested
                    // logIn overwrote, swap the token, send once more, and throw if that attempt
                    // is not 200 either.
                    if (! isEmpty(token)) {
                        
                        // Restaure les parametres
                        request.restoreState(saveState);
                        
                        // Supprime ancien token
                        request.removeParameter("token");
                        
                        // Modification du token
                        request.addParameter("token", token);

                        // Reenvoie la requete
                        request.execute();

                        // Redéclare la réponse
                        final String response = request.readResponse();

                        // Erreur ?
                        if (request.getResponseCode() != HttpConnection.HTTP_OK) {
                            throw new ApiException("Invalid status code from API: " + request.getResponseCode());
                        }

                        if (aCallback != null) {
                            try {
                                parseResponse(response);
                            } catch (ProtocolException e2) {
                            }
                        }

                        // The replayed reply is parsed and wrapped the same way as on the normal
                        // path.
                        return new ResponseEnumeration(this, (JsonObject) new JsonParser(response).parse());
                    }

                    throw new ApiException("Invalid status code from API: " + request.getResponseCode());
                }

                throw new ApiException("Invalid status code from API: " + request.getResponseCode());

            } catch (Exception e) {
                if (aCallback != null) {
                    try {
                        new Exception(e.getMessage());
                    } catch (Exception se) {
                        throw new NetworkException(e.getMessage());
                    }
                }

                // Any other exception, e.g. a ClassCastException when the body parses to something
                // other than a JsonObject, surfaces as ApiException carrying its message.
                throw new ApiException(e.getMessage());
                
            } finally {
                // Runs on every path, including the nested sendRequest inside refreshToken,
                // leaving the shared request closed and empty for the next call.
                request.close();
                request.reset();
            }

        }
        
        
        /**
         * Parses the body and converts it to nested tables; malformed JSON raises
         * ProtocolException to the caller.
         */
        private Hashtable parseResponse(String response) throws ProtocolException {
            JsonParser jp = new JsonParser(response);
            JsonObject jo = (JsonObject) jp.parse();
            
            return convertTable(jo);
        }
        
        /**
         * Converts a reply from any action method into nested Hashtables and Object arrays; the
         * argument must be the ResponseEnumeration returned here, or the cast fails.
         */
        public Hashtable toHashtable(Enumeration res) {
            return convertTable(ResponseEnumeration.toJsonObject((ResponseEnumeration) res));
        }
        
        /**
         * Reads entries until the first one named status and returns its integer value. Entries
         * read are consumed, so a second call on the same enumeration, or one after other reading,
         * may find nothing and throw. Any exception while reading, such as a non-Integer status,
         * is added to the ApiException message.
         */
        public static int getStatusCode(Enumeration res) throws ApiException {
            String error = "";
            
            try {
                while (res.hasMoreElements()) {
                    ResponseEntry entry = (ResponseEntry) res.nextElement();
                    if (entry.name.equals("status")) {
                        return ((Integer) entry.value).intValue();
                    }
                }
            } catch (Exception e) {
                error += e.getMessage();
            }

            throw new ApiException("Status code invalid or not found on API response, or more than one call on onlyGetStatus." + error);
        }
        
        
        /**
         * Recursively mirrors a JsonObject: nested objects become Hashtables, arrays become Object
         * arrays, and other values are stored as parsed. E.g. {"user":{"id":5},"tags":["a"]} gives
         * a table whose user entry is a table holding id 5 and whose tags entry is a one-element
         * array.
         */
        private Hashtable convertTable(JsonObject jo) {
            
            Hashtable h = new Hashtable();
            Object next;
            
            for (Enumeration e = jo.keys(); e.hasMoreElements();) {
                String key = (String) e.nextElement();
                
                next = jo.get(key);
                
                if (next instanceof JsonObject) {
                    h.put(key, convertTable((JsonObject) next));
                } else if (next instanceof JsonArray) {
                    h.put(key, convertArray((JsonArray) next));
                } else {
                    h.put(key, next);
                }
            }
            
            return h;
        }
        
        
        /**
         * Same conversion for arrays, keeping the element order and length.
         */
        private Object[] convertArray(JsonArray ja) {
            
            Object[] newArray = new Object[ja.length()];
            Object next;

            for (int i = 0; i < newArray.length; i++) {
                next = ja.get(i);
                
                if (next instanceof JsonObject) {
                    newArray[i] = (convertTable((JsonObject) next));
                } else if (next instanceof JsonArray) {
                    newArray[i] = (convertArray((JsonArray) next));
                } else {
                    newArray[i] = next;
                }
            }
            
            return newArray;
        }

        
        /**
         * The token is emptied first, so the re-login is sent without the expired token and cannot
         * itself trigger another refresh. Any login failure is swallowed and leaves the token
         * empty, which the callers in sendRequest check before replaying.
         */
        private void refreshToken() {

            token = "";
            // Closes and clears the half-used request so logIn's prepareRequest starts from an
            // empty one.
            request.close();
            request.reset();
            
            try {
                logIn(loginName, password, null);
            } catch (Exception se) {
                return;
            }
            
        }
        

        /**
         * On regarde si un String est vide ou non
         */
        private static boolean isEmpty(String aChaine) {
            
            // null and the empty string count as empty; a string of spaces does not.
            if (aChaine == null) return true;
            if (aChaine.equals("")) return true;
            
            return false;
        }

}
