package com.belviren.sdk.internal.recognizer;

/**
 * Listener of a recognizer; holds the errors a recognition can end with.
 */
public interface RecognizerListener {
    enum RecognizerError {
        FAIL_CONNECT,
        NO_RESULTS,
        READER_ERROR
    }
}
