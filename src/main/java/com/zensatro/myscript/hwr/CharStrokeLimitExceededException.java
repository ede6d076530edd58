package com.zensatro.myscript.hwr;

/**
 * The {@code CharStrokeLimitExceededException} unchecked exception is thrown
 * when the limit of strokes per character has been exceeded.
 */
public final class CharStrokeLimitExceededException extends RuntimeException {

	private static final long serialVersionUID = 1L;


	/**
	 * Creates an (unchecked) exception.
	 */
	public CharStrokeLimitExceededException() {
		super();
	}


	/**
	 * Creates an (unchecked) exception with a detail message.
	 * @param message the detail message
	 */
	public CharStrokeLimitExceededException(String message) {
		super(message);
	}


	/**
	 * Creates an (unchecked) exception with a detail message and a cause
	 * exception.
	 * @param message the detail message
	 * @param cause the cause exception
	 */
	public CharStrokeLimitExceededException(String message, Throwable cause) {
		super(message, cause);
	}


	/**
	 * Creates an (unchecked) exception with a cause exception.
	 * @param cause the cause exception
	 */
	public CharStrokeLimitExceededException(Throwable cause) {
		super(cause);
	}
}
