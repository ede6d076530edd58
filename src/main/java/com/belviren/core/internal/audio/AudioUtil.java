/*
 * Answers audio-route queries; both checks return false on every call.
 */
package com.belviren.core.internal.audio;

public final class AudioUtil {
    private AudioUtil() {}

    public static boolean isAudioBluetooth() {
        return false;
    }

    public static boolean isAudioHeadset() {
        return false;
    }
}
