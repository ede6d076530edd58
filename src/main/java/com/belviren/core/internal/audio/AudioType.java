package com.belviren.core.internal.audio;

import android.media.AudioFormat;

/**
 * A enum object to store different audio format.
 */
public enum AudioType {
    /** 22k sampling frequency and 16 bit (2-byte) PCM audio format */
    PCM_22k(22050, AudioFormat.ENCODING_PCM_16BIT, 4, 2),
    /** 44.1k sampling frequency and 16 bit (2-byte) PCM audio format */
    PCM_44k(44100, AudioFormat.ENCODING_PCM_16BIT, 4, 2);


    /** Audio Sampling frequency **/
    public final int frequency;
    
    /** Enconding used in the audio format */
    public final int encoding;
    
    /** Channel configuration of the audio format */
    public final int channel;

    /** Number of bytes to represent a sample */
    public final int bytesPerSample;
    
    AudioType(int frequency, int encoding, int channel, int bytesPerSample) {
        this.frequency = frequency;
        this.encoding = encoding;
        this.channel = channel;
        this.bytesPerSample = bytesPerSample;
    }

}
