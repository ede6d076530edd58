package com.belviren.core.internal.audio;

import com.belviren.core.internal.CoreAdapter;

/**
 * For internal use only. 
 * 
 * Communication mechanism from the MicrophoneStream to platform specific objects.
 */
public interface AudioSourceUtil extends CoreAdapter {
    /**
     * Gets the constant from {@link android.media.MediaRecorder.AudioSource} that should be used
     * for recording. It should be checked by the client to determine
     * if it should be used and notified back via the notifyAudioSourceSet(int) method. 
     *
     * @return a constant from {@link android.media.MediaRecorder.AudioSource}.
     * @param taskType The type of task the audio is recorded for.
     * @param audioSourceType The audio source type that client prefers. This is just a hint, the client may ignore it. 
     */
    int chooseAudioSource(MicrophoneStream.TaskType taskType, MicrophoneStream.AudioSourceType audioSourceType);
    
    /**
     * Used to determine If the audio source constant that the base class prefers is the one it is actually using.  If not it will 
     * use the fallback audio source. 
     *
     * @param source a constant from {@link android.media.MediaRecorder.AudioSource}.
     */
    void notifyAudioSourceSet(int source);
    
    /**
     * Platform specific way to get the default microphone sample rate.
     *
     * @return a sample rate to use when recording audio from the microphone.
     */
    int chooseMicSampleRate();  
    
    /**
     * Chooses the channel configuration to use for audio recording.
     *
     * @param taskVocabIdAllocTaskType the task type the audio is recorded for
     * @return a channel configuration constant from {@link android.media.AudioFormat}
     */
    int chooseChannelConfig(int taskVocabIdAllocTaskType);

}
