/*
 * Unchecked exception with the four standard RuntimeException constructors, each passing the
 * message and cause straight through to the superclass.
 */
package com.zensatro.myscript.hwr;

public final class RegexUnescapedOperatorException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public RegexUnescapedOperatorException() {
		super();
	}

	public RegexUnescapedOperatorException(String message) {
		super(message);
	}

	public RegexUnescapedOperatorException(String message, Throwable cause) {
		super(message, cause);
	}

	public RegexUnescapedOperatorException(Throwable cause) {
		super(cause);
	}

}
