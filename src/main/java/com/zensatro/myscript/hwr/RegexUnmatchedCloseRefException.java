/*
 * Unchecked exception with no state of its own; each of its four constructors passes its arguments
 * straight to RuntimeException, so callers need not declare or catch it.
 */
package com.zensatro.myscript.hwr;

public final class RegexUnmatchedCloseRefException extends RuntimeException {
  private static final long serialVersionUID = 1L;

  public RegexUnmatchedCloseRefException() {
    super();
  }

  public RegexUnmatchedCloseRefException(String message) {
    super(message);
  }

  public RegexUnmatchedCloseRefException(String message,
                                         Throwable cause) {
    super(message, cause);
  }

  public RegexUnmatchedCloseRefException(Throwable cause) {
    super(cause);
  }
}
