/*
 * Unchecked exception named in both Recognizer.run throws clauses; each constructor hands its
 * message and cause straight to RuntimeException.
 */
package com.zensatro.myscript.hwr;

public final class MissingSourceException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public MissingSourceException() {
		super();
	}

	public MissingSourceException(String message) {
		super(message);
	}

	public MissingSourceException(String message, Throwable cause) {
		super(message, cause);
	}

	public MissingSourceException(Throwable cause) {
		super(cause);
	}

}
