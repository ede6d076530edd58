package com.belviren.core.internal.audio;

/**
 * A value object that provides easy access to two MediaRecorder.AudioSource constants, a preferred
 * constant that the client is hoping to use and an alternative fallback constant if the first is
 * either not available or fails.
 */
public class AudioSourcePair {
    /**
     * A constant from {@link android.media.MediaRecorder.AudioSource} that the client would prefer to use.
     */
    private int preferred;
    
    /**
     * A constant from {@link android.media.MediaRecorder.AudioSource} that should be used if the preferred
     * constant is not available or fails.
     */
    private int fallback;
    
    /**
     * Construct an object with a preferred and fallback constant.
     * @param preferred A constant from {@link android.media.MediaRecorder.AudioSource} that would preferred to be used.
     * @param fallback A constant from {@link android.media.MediaRecorder.AudioSource} to be used if the preferred audio source is not available or fails.
     */
    public AudioSourcePair(int preferred, int fallback) {
        this.preferred = preferred;
        this.fallback = fallback;
    }
    
    /**
     * Gets the constant from {@link android.media.MediaRecorder.AudioSource} that the client would prefer to use.
     *
     * @return the constant from {@link android.media.MediaRecorder.AudioSource} that the client would prefer to use.
     */
    public int getPreferred() {
        return preferred;
    }
    
    /**
     * Gets the constant from {@link android.media.MediaRecorder.AudioSource} that the client should use if 
     * the preferred audio source is not available or fails.
     *
     * @return the constant from {@link android.media.MediaRecorder.AudioSource} that the client should use if 
     * the preferred audio source is not available or fails.
     */
    public int getFallback() {
        return fallback;
    }

}
