package com.belviren.core.facade;

/**
 * Supported recognition modes.
 */
public enum RecognitionMode {
    CLOUD,
    EMBEDDED,
    HYBRID
}
