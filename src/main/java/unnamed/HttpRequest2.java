package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Executes one HTTP request over a MIDP HttpConnection, the request being built by HttpRequest
 * (parameters, query or urlencoded/multipart body). A GET opens no output stream. A
 * ResponseCheckTask waits for the reply on its own thread, bounded by the connect and read
 * timeouts. A Digest challenge is answered once through HttpAuthenticator when credentials are set.
 * The status code stays readable after a failure, until the next execute. As a Runnable it
 * executes, reads the reply and tells its callback.
 */
public final class HttpRequest2 implements Runnable {

    private final HttpRequest request;
    private HttpAuthenticator authenticator;
    private HttpConnection connection;
    private InputStream input;
    private HttpHeaders responseHeaders;
    private int responseCode = -1;
    private byte state;
    private String charset = "ISO-8859-1";
    private int connectTimeout = 45;
    private int readTimeout = 45;
    private boolean keepSession;
    private DialogActions callback;

    public HttpRequest2(String url, byte method) {
        request = new HttpRequest(url, method, new HttpHeaders());
    }

    public void setCredentials(String user, String password) {
        authenticator = new HttpAuthenticator(user, password, (byte) 2);
    }

    /**
     * Encodes the parameters, and decodes a reply that names no charset.
     */
    public void setCharset(String charset) {
        this.charset = charset;
        request.setCharset(charset);
    }

    public void setConnectTimeout(int seconds) {
        connectTimeout = seconds;
    }

    public void setReadTimeout(int seconds) {
        readTimeout = seconds;
    }

    public void setMode(byte method) {
        request.setMethod(method);
    }

    public void setKeepSession(boolean keep) {
        keepSession = keep;
    }

    public void attachCallback(DialogActions callback, Object owner) {
        this.callback = callback;
    }

    public void addParameter(String key, String value) {
        request.addParameter(key, value);
    }

    public void removeParameter(String key) {
        request.removeParameter(key);
    }

    public void addFile(String fieldName, String contentType, String fileName, int length, InputStream data) {
        request.addFile(fieldName, contentType, fileName, length, data);
    }

    public Vector saveState() {
        return request.getParameters();
    }

    public void restoreState(Vector parameters) {
        request.setParameters(parameters);
    }

    /**
     * Clears parameters, files, headers and body for the next request.
     */
    public void reset() {
        request.reset();
    }

    public void execute() throws IOException {
        responseCode = -1;
        request.prepare();
        final String url = request.buildUrl();
        final int slash = url.indexOf('/', url.indexOf("//") + 2);
        final String uri = slash < 0 ? "/" : url.substring(slash);
        final byte method = request.getMethod();
        if (authenticator != null) {
            authenticator.applyAuthHeader(request.getHeaders(), uri, method);
        }
        while (true) {
            connection = (HttpConnection) Connector.open(url, Connector.READ_WRITE, true);
            connection.setRequestMethod(method == 2 ? HttpConnection.POST : HttpConnection.GET);
            request.getHeaders().applyTo(connection);
            connection.setRequestProperty("Connection", keepSession ? "keep-alive" : "close");
            if (method == 2) {
                request.setOutputStream(connection.openOutputStream());
                request.writeBody();
            }
            awaitResponse();
            responseCode = connection.getResponseCode();
            responseHeaders = new HttpHeaders(connection);
            // The authenticator answers a challenge once; a 401 without one is left to the caller.
            ContentType challenge = responseCode == HttpConnection.HTTP_UNAUTHORIZED && authenticator != null ? responseHeaders.getWwwAuthenticate() : null;
            if (challenge == null || !authenticator.handleChallenge(challenge, request.getHeaders(), uri, method)) {
                return;
            }
            close();
        }
    }

    private void awaitResponse() throws IOException {
        final ResponseCheckTask task = new ResponseCheckTask(this);
        state = 1;
        new Thread(task).start();
        final long end = System.currentTimeMillis() + (connectTimeout + readTimeout) * 1000L;
        try {
            while (!task.isDone()) {
                if (System.currentTimeMillis() > end) {
                    abort();
                    throw new IOException("Timeout");
                }
                Thread.sleep(20);
            }
        } catch (InterruptedException e) {
            abort();
            throw new IOException("Interrupted");
        }
        if (state != 2) {
            throw task.getError() instanceof IOException ? (IOException) task.getError() : new IOException(String.valueOf(task.getError()));
        }
    }

    public int getResponseCode() {
        return responseCode;
    }

    /**
     * The reply body; on MicroEmulator an error status makes this throw IOException.
     */
    public byte[] getResponseBytes() throws IOException {
        input = connection.openInputStream();
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final byte[] buffer = new byte[512];
        int count;
        while ((count = input.read(buffer)) != -1) {
            bytes.write(buffer, 0, count);
        }
        return bytes.toByteArray();
    }

    public String readResponse() throws IOException {
        final byte[] bytes = getResponseBytes();
        final String replyCharset = responseHeaders.getContentTypeParam("charset");
        return new String(bytes, replyCharset != null ? replyCharset : charset);
    }

    public void close() {
        if (input != null) {
            try {
                input.close();
            } catch (IOException ignored) {
            }
            input = null;
        }
        request.close();
        abort();
    }

    /**
     * Drops the connection, which also ends a wait for its reply.
     */
    public void abort() {
        if (connection != null) {
            try {
                connection.close();
            } catch (IOException ignored) {
            }
        }
    }

    public void run() {
        try {
            execute();
            readResponse();
            callback.onConfirm();
        } catch (IOException e) {
            callback.onCancel();
        } finally {
            close();
        }
    }

    /**
     * The request side whose close() sends the body; a GET has none to send.
     */
    static HttpRequest getOutput(HttpRequest2 http) {
        return http.request;
    }

    static HttpConnection getConnection(HttpRequest2 http) {
        return http.connection;
    }

    /**
     * 1 while waiting, 2 when the reply arrived, 0 when it failed.
     */
    static void setState(HttpRequest2 http, byte state) {
        http.state = state;
    }
}
