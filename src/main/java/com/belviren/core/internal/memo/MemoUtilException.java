package com.belviren.core.internal.memo;

/** A memo could not be saved, changed or deleted. */
public class MemoUtilException extends Exception {
    public MemoUtilException(String message) {
        super(message);
    }
}
