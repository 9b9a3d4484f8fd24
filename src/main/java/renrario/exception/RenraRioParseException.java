/*
 * Unchecked exception, created with or without a message.
 */
package renrario.exception;

public class RenraRioParseException extends RuntimeException {
	public RenraRioParseException() {
		super();
	}

	public RenraRioParseException(String message) {
		super(message);
	}
}
