package unnamed;

/**
 * Malformed reply text, e.g. JSON that does not parse.
 */
public class ProtocolException extends RuntimeException {

    public ProtocolException(String message) {
        super(message);
    }
}
