package com.belviren.core.internal.util;

/**
 * What the core asks of the client application.
 */
public interface BelvirenApplicationInterface {
    boolean isAppInForeground();

    void startMainActivity();

    void startMainService(boolean closeApplication);
}
