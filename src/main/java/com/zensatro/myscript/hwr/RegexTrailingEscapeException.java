/*
 * Unchecked exception that adds no fields or behaviour; each constructor forwards its message and
 * cause to RuntimeException unchanged.
 */
package com.zensatro.myscript.hwr;

public final class RegexTrailingEscapeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public RegexTrailingEscapeException() {
		super();
	}

	public RegexTrailingEscapeException(String message) {
		super(message);
	}

	public RegexTrailingEscapeException(String message, Throwable cause) {
		super(message, cause);
	}

	public RegexTrailingEscapeException(Throwable cause) {
		super(cause);
	}

}
