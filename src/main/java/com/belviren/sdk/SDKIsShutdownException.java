package com.belviren.sdk;

/**
 * Thrown when an sdk component is used after the sdk was destroyed.
 */
public class SDKIsShutdownException extends IllegalStateException {
    public SDKIsShutdownException(String message) {
        super(message);
    }
}
