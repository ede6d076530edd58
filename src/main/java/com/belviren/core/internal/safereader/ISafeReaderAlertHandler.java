package com.belviren.core.internal.safereader;

/**
 * Runs the SafeReader turns (reading incoming messages aloud).
 */
public interface ISafeReaderAlertHandler {
}
