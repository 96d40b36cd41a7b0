/*
 * Checked exception carrying a message and the underlying cause, which may be null.
 */
package branorel.server.api;

/**
 * Thrown when the chart server cannot answer a toolkit request.
 */
public class NSToolKitException extends Exception {

	public NSToolKitException(String message, Throwable cause) {
		super(message, cause);
	}
}
