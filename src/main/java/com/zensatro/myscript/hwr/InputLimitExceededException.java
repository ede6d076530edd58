package com.zensatro.myscript.hwr;

/**
 * This exception is thrown when the limit of input data is exceeded.
 */
public final class InputLimitExceededException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	/**
	 * Creates a new exception instance.
	 * 
	 * @see RuntimeException#RuntimeException()
	 */
	public InputLimitExceededException() {
		super();		
	}

	/**
	 * Creates a new exception instance.
	 * @param message The message.
	 * 
	 * @see RuntimeException#RuntimeException(String)
	 */
	public InputLimitExceededException(final String message) {
		super(message);
	}

	/**
	 * Creates a new exception instance.
	 * @param message The message.
	 * @param cause The cause.
	 * 
	 * @see RuntimeException#RuntimeException(String, Throwable) 
	 */
	public InputLimitExceededException(final String message, final Throwable cause) {
		super(message, cause);
	}

	/**
	 * Creates a new exception instance.
	 * @param cause The cause.
	 * 
	 * @see RuntimeException#RuntimeException(Throwable)
	 */
	public InputLimitExceededException(final Throwable cause) {
		super(cause);
	}
}
