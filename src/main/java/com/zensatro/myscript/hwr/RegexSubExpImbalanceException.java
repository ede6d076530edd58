/*
 * Unchecked exception whose four constructors pass the message and cause straight to
 * RuntimeException, so throwing it needs no throws clause.
 */
package com.zensatro.myscript.hwr;

public final class RegexSubExpImbalanceException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public RegexSubExpImbalanceException() {
		super();
	}

	public RegexSubExpImbalanceException(String message) {
		super(message);
	}

	public RegexSubExpImbalanceException(String message, Throwable cause) {
		super(message, cause);
	}

	public RegexSubExpImbalanceException(Throwable cause) {
		super(cause);
	}

}
