package unnamed;

/**
 * A failure reported by a server, e.g. a reply of the wrong form.
 */
public class ServerException extends Exception {

    public ServerException(String message) {
        super(message);
    }
}
