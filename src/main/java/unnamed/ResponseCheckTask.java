/*
 * Closes the request's output, then waits for the response code: on success the request state
 * becomes 2, on any exception the request is aborted, its state set to 0 and the exception kept.
 * The finally block sets done in every case, so once isDone is true, getError holds any failure.
 */
package unnamed;

final class ResponseCheckTask implements StatusTask {
    private boolean done;

    private Exception error;

    private final HttpRequest2 connection;

    private ResponseCheckTask(HttpRequest2 httpRequest2, byte marker) {
        connection = httpRequest2;
        done = false;
    }

    public final void run() {
        HttpRequest2.getOutput(connection).close();
        try {
            HttpRequest2.getConnection(connection).getResponseCode();
            HttpRequest2.setState(connection, (byte) 2);
        } catch (Exception e) {
            connection.abort();
            HttpRequest2.setState(connection, (byte) 0);
            error = e;
        } finally {
            done = true;
        }
    }

    public final Exception getError() {
        return error;
    }

    public final boolean isDone() {
        return done;
    }

    ResponseCheckTask(HttpRequest2 httpRequest2) {
        this(httpRequest2, (byte) 0);
    }
}
