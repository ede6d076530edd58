/*
 * Unchecked exception that adds nothing to RuntimeException: its four constructors forward the
 * message and cause unchanged, and no method declares it.
 */
package com.zensatro.myscript.hwr;

public final class RegexInvalidCharacterException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public RegexInvalidCharacterException() {
		super();
	}

	public RegexInvalidCharacterException(String message) {
		super(message);
	}

	public RegexInvalidCharacterException(String message, Throwable cause) {
		super(message, cause);
	}

	public RegexInvalidCharacterException(Throwable cause) {
		super(cause);
	}

}
