/*
 * Unchecked exception with no state of its own; the four constructors forward message and cause to
 * RuntimeException unchanged, so methods throwing it need no throws clause.
 */
package com.zensatro.myscript.hwr;

public final class RegexUnmatchedOpenSetException extends RuntimeException {
  private static final long serialVersionUID = 1L;

  public RegexUnmatchedOpenSetException() {
    super();
  }

  public RegexUnmatchedOpenSetException(String message) {
    super(message);
  }

  public RegexUnmatchedOpenSetException(String message,
                                        Throwable cause) {
    super(message, cause);
  }

  public RegexUnmatchedOpenSetException(Throwable cause) {
    super(cause);
  }
}
