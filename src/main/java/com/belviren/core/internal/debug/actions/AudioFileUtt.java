/*
 * Audio-file utterance that carries a file name and the audio format used to read the file.
 */
package com.belviren.core.internal.debug.actions;

import com.belviren.sdk.recognition.AudioSourceInfo;

public class AudioFileUtt extends Utt {
    private String fileName;
    private AudioSourceInfo.SourceFormat audioType;

    /**
     * Without an explicit format, the file is taken as PCM at 16 kHz, 16 bit.
     */
    public AudioFileUtt(String fileName) {
        this(fileName, AudioSourceInfo.SourceFormat.PCM_16KHZ_16BIT);
    }

    public AudioFileUtt(String fileName, AudioSourceInfo.SourceFormat audioType) {
        super(Type.AUDIO_FILE);
        this.fileName = fileName;
        this.audioType = audioType;
    }

    public String getFileName() {
        return this.fileName;
    }

    public AudioSourceInfo.SourceFormat getAudioType() {
        return this.audioType;
    }
}
