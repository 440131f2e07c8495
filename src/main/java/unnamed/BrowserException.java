/*
 * An IOException subtype carrying an optional message and no other state.
 */
package unnamed;

import java.io.IOException;

public final class BrowserException extends IOException {

	
	public BrowserException() {
		super();
	}

	public BrowserException(String message) {
		super(message);
	}
}
