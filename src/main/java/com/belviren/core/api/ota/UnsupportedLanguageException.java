/*
 * Unchecked exception for a locale the OTA language operations do not support. Its three
 * constructors mirror RuntimeException's, so callers need not declare it.
 */
package com.belviren.core.api.ota;

public class UnsupportedLanguageException extends RuntimeException {
    public UnsupportedLanguageException() {
        super();
    }

    public UnsupportedLanguageException(String detailMessage) {
        super(detailMessage);
    }

    public UnsupportedLanguageException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
