package rainbow.core.exception;

/**
 * Stand-in for rainbow.core's checked exception.
 */
public class RException extends Exception {
	private static final long serialVersionUID = 1L;

	public RException(String message) {
		super(message);
	}
}
