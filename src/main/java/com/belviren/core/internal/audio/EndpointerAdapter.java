package com.belviren.core.internal.audio;

import com.belviren.core.internal.CoreAdapter;
import com.belviren.sdk.recognition.IEndpointer;

/**
 * For internal use only. 
 * 
 * Communication mechanism from the MicrophoneStream to platform specific objects.
 */
public interface EndpointerAdapter extends CoreAdapter, IEndpointer {
    
    /**
     * Must free the endpointer's resources and make sure that no further calls to its methods are possible. 
     * After calling quit(), clients should not call any other endpointer methods using this object.
     * 
     * @return true if quit was successful. After calling quit(), clients should not call any other endpointer methods.
     */
    public boolean quit();

    /**
     * Initializes a new endpointer.
     * 
     * @param sampleRate Sample rate of input audio.
     * @param defaultSpeechEndpointTimeout Parameter value "endpoint-time-with-speech".
     * @param defaultNoSpeechEndpointTimeout Parameter value "endpoint-time-no-speech".
     */
    public void init(int sampleRate, int defaultSpeechEndpointTimeout, int defaultNoSpeechEndpointTimeout);

    /**
     * Returns true at end of speech.  This method will be called repeatedly; once for each frame.
     * 
     * @param audio_buffer Buffer of audio to check for end of speech. Will not be null.
     * @param offset offset in buffer to start endpointing. 
     * @param num audio samples to check. Number of bytes to check = audio_length*sizeof(short).
     * @return true if end of speech is detected 
     */
    @Override
    public boolean isEndOfSpeechDetected(short[] audio_buffer, int offset, int num);
   
}
