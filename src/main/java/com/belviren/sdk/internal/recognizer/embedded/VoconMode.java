/*
 * Chooses whether online or offline confidence thresholds apply to embedded results.
 */
package com.belviren.sdk.internal.recognizer.embedded;

public enum VoconMode {
    ONLINE,
    OFFLINE
}
