/*
 * Unchecked exception carrying only what RuntimeException holds; each of the four constructors
 * forwards its message and cause unchanged, so callers need not declare it.
 */
package com.zensatro.myscript.hwr;

public final class RegexUnmatchedOpenRefException extends RuntimeException {
  private static final long serialVersionUID = 1L;

  public RegexUnmatchedOpenRefException() {
    super();
  }

  public RegexUnmatchedOpenRefException(String message) {
    super(message);
  }

  public RegexUnmatchedOpenRefException(String message,
                                        Throwable cause) {
    super(message, cause);
  }

  public RegexUnmatchedOpenRefException(Throwable cause) {
    super(cause);
  }
}
