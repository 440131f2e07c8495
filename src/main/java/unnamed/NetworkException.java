package unnamed;

/**
 * The network part of a call failed.
 */
public class NetworkException extends ServerException {

    public NetworkException(String message) {
        super(message);
    }
}
