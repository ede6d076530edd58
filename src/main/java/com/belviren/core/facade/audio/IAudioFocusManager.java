package com.belviren.core.facade.audio;

public interface IAudioFocusManager {
    /**
     * Should be called whenever audio focus needs to be obtained.
     *
     * @param streamType       pass if there is a particular stream type you want
     * @param audioFocusGainId one of the AudioManager.AUDIOFOCUS_ values
     * @see AudioManager#STREAM_MUSIC
     * @see AudioManager#AUDIOFOCUS_GAIN
     * @see AudioManager#AUDIOFOCUS_GAIN_TRANSIENT
     */
    public void requestAudioFocus(int streamType, int audioFocusGainId);

    /**
     * Should be called whenever audio focus needs to be relinquished
     */
    public void abandonAudioFocus();
}
