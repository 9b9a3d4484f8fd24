/*
 * Unchecked exception, created with or without a message.
 */
package renrario.exception;

public class RenraRioExecutionException extends RuntimeException {
	public RenraRioExecutionException() {
		super();
	}

	public RenraRioExecutionException(String message) {
		super(message);
	}
}
