package com.belviren.core.internal.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.belviren.core.api.audio.IAudioStream;
import com.belviren.core.internal.CoreAdapter;
import com.belviren.core.internal.CoreAdapterRegistrar;

import java.io.IOException;

/**
 * The microphone as an audio stream: 16-bit mono PCM read from an {@link AudioRecord}, which starts recording on the
 * first read. The registered {@link AudioSourceUtil}, if any, chooses the audio source and sample rate.
 */
public class MicrophoneStream implements IAudioStream {
    private static final int DEFAULT_SAMPLE_RATE = 16000;

    /** What the audio is recorded for. */
    public enum TaskType {
        RECOGNITION,
        RECORDING
    }

    /** The audio source the client prefers. */
    public enum AudioSourceType {
        MIC,
        VOICE_RECOGNITION
    }

    private final TaskType taskType;
    private final AudioSourceType audioSourceType;
    private AudioRecord audioRecord;
    private int sampleRate = DEFAULT_SAMPLE_RATE;

    public MicrophoneStream(TaskType taskType, AudioSourceType audioSourceType) {
        this.taskType = taskType;
        this.audioSourceType = audioSourceType;
    }

    @Override
    public synchronized int read(short[] buf, int offset, int readLen) throws IOException {
        if (audioRecord == null) {
            startRecording();
        }
        return audioRecord.read(buf, offset, readLen);
    }

    public void startRecordingJB(int audioSessionId) {
        startRecording();
    }

    public void startRecordingJBOld(int audioSessionId) {
        startRecording();
    }

    public void startRecordingJBNew(int audioSessionId) {
        startRecording();
    }

    private synchronized void startRecording() {
        if (audioRecord != null) {
            return;
        }
        int source = audioSourceType == AudioSourceType.MIC ? MediaRecorder.AudioSource.MIC
                : MediaRecorder.AudioSource.VOICE_RECOGNITION;
        AudioSourceUtil util = null;
        Class<? extends CoreAdapter> utilClass = CoreAdapterRegistrar.get(CoreAdapterRegistrar.AdapterList.AudioSourceUtil);
        if (utilClass != null) {
            try {
                util = (AudioSourceUtil) utilClass.newInstance();
                source = util.chooseAudioSource(taskType, audioSourceType);
                sampleRate = util.chooseMicSampleRate();
            } catch (Exception e) {
                util = null;
            }
        }
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), sampleRate);
        audioRecord = new AudioRecord(source, sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                bufferSize);
        if (util != null) {
            util.notifyAudioSourceSet(source);
        }
        audioRecord.startRecording();
    }

    @Override
    public int getAudioSourceId() {
        return audioRecord == null ? 0 : audioRecord.getAudioSessionId();
    }

    @Override
    public synchronized void close() throws IOException {
        if (audioRecord != null) {
            audioRecord.stop();
            audioRecord.release();
            audioRecord = null;
        }
    }

    @Override
    public AudioStreamChannelConfig getAudioStreamChannelConfig() {
        return AudioStreamChannelConfig.MONO;
    }

    @Override
    public AudioStreamFormat getAudioStreamFormat() {
        return AudioStreamFormat.PCM_16BIT;
    }

    @Override
    public AudioStreamSampleRate getAudioStreamSampleRate() {
        return sampleRate == 8000 ? AudioStreamSampleRate.RATE_8KHZ : AudioStreamSampleRate.RATE_16KHZ;
    }
}
