/*
 * Unchecked exception with only what RuntimeException holds; each of its four constructors
 * forwards the message and cause unchanged to the superclass.
 */
package com.zensatro.myscript.hwr;

public final class RegexInvalidReferenceException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public RegexInvalidReferenceException() {
		super();
	}

	public RegexInvalidReferenceException(String message) {
		super(message);
	}

	public RegexInvalidReferenceException(String message, Throwable cause) {
		super(message, cause);
	}

	public RegexInvalidReferenceException(Throwable cause) {
		super(cause);
	}

}
