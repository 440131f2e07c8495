package unnamed;

/**
 * The API answered with a bad status or a reply that is not the expected JSON.
 */
public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }
}
