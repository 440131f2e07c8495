/*
 * Checked exception that carries an optional message and nothing else.
 */
package unnamed;

public final class AppException extends Exception {

    public AppException() {
    }

    public AppException(final String message) {
        super(message);
    }
}
