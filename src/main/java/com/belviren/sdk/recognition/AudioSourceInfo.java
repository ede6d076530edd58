package com.belviren.sdk.recognition;

/**
 * Describes the audio given to a recognizer.
 */
public final class AudioSourceInfo {
    private AudioSourceInfo() {
    }

    public enum SourceFormat {
        PCM_8KHZ_16BIT,
        PCM_16KHZ_16BIT
    }
}
