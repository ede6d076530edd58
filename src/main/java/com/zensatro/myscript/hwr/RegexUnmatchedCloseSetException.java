/*
 * Unchecked exception with no fields beyond its serial version; the four constructors mirror
 * RuntimeException's and forward message and cause unchanged, so it is never declared at call
 * sites.
 */
package com.zensatro.myscript.hwr;

public final class RegexUnmatchedCloseSetException extends RuntimeException {
  private static final long serialVersionUID = 1L;

  public RegexUnmatchedCloseSetException() {
    super();
  }

  public RegexUnmatchedCloseSetException(String message) {
    super(message);
  }

  public RegexUnmatchedCloseSetException(String message,
                                         Throwable cause) {
    super(message, cause);
  }

  public RegexUnmatchedCloseSetException(Throwable cause) {
    super(cause);
  }
}
