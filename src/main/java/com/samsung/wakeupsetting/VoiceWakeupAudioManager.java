/*
 * Captures wakeup audio through a WakeupAudio listener callback, queues each received chunk for
 * consumers that drain it with getShorts, and passes each chunk's speech type to an end-point
 * detector that decides when speech has ended. prepareRecording must run first: it builds a fresh
 * detector, clears the queue and starts the audio buffer, entering PREPARE_RECORDING.
 * startRecording then enters RECORDING. A stop requested outside RECORDING is held as PREPARE_STOP
 * with its detector result. Outcomes reach the registered OnVoiceWakeupListener as onStopped,
 * onSpeechEnd or onCancelled.
 */
package com.samsung.wakeupsetting;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.android.voicerecognition.WakeupAudio;
import com.samsung.android.voicerecognition.WakeupAudioListener;
import com.samsung.speech.enhance.SamsungEndPointAdapter;
import com.belviren.core.internal.audio.MicAnimationUtils;
import com.belviren.midas.settings.MidasSettings;

import java.util.concurrent.CopyOnWriteArrayList;

public class VoiceWakeupAudioManager {
    private static final String TAG = VoiceWakeupAudioManager.class.getSimpleName();
    /**
     * Filled on the callback thread and drained by getShorts, so it uses a copy-on-write list
     * instead of a shared lock.
     */
    private final CopyOnWriteArrayList<AudioChunk> mBuffer = new CopyOnWriteArrayList<>();

    /**
     * Negative speech-type markers; speechEnd queues a data-less chunk tagged SPEECH_END so
     * consumers meet the end in queue order.
     */
    public static final int VOICE_WAKEUP_NON_SPEECH_END = -4;
    public static final int VOICE_WAKEUP_SPEECH_END = -3;
    public static final int NON_SPEECH_TIMEOUT = 5000;
    private OnVoiceWakeupListener mCallback = null;

    private enum WAKUP_AUDIO_STATE {
        IDLE,
        PREPARE_RECORDING, RECORDING, PREPARE_STOP
    }

    private Context mContext;
    private WAKUP_AUDIO_STATE mState = WAKUP_AUDIO_STATE.IDLE;

    private SamsungEndPointAdapter mSEpdModule;
    private SamsungEndPointAdapter.EPDListener mEpdModule = null;
    private WakeupAudioListener mWakeupListener;

    /**
     * Detector result saved by a stop requested while not RECORDING; -1 means none.
     */
    private int mEpdResult = -1;

    public VoiceWakeupAudioManager(Context context) {
        mContext = context;
        mWakeupListener = new WakeupAudioListener() {
            private int count = 0;

            @Override
            public void onRMSChanged(int value) {
            }

            @Override
            public void onReceiveData(int result_code, short[] buffer, int size, int speechType) {
                // Code 0 carries audio; 555 (voice not verified) and every other code cancel the
                // session.
                switch (result_code) {
                    case 0:
                        // Chunks arriving in IDLE or PREPARE_STOP are dropped.
                        if (mState == WAKUP_AUDIO_STATE.PREPARE_RECORDING
                                || mState == WAKUP_AUDIO_STATE.RECORDING) {
                            Log.d(TAG, String.format("writeBuffer size[%d] ", size) + " spe:" + speechType);
                            mBuffer.add(new AudioChunk(buffer, size, speechType));
                            // EPD processing
                            if (speechType >= 0) {
                                int epdResult = mEpdModule.processValue(speechType, buffer.length);
                                // On result 1 or 2 the end marker is queued and recording stops.
                                // speechEnd calls onSpeechEnd only for 2, and stopRecording()
                                // passes -1, so it adds no second onSpeechEnd.
                                if (epdResult == 1 || epdResult == 2) {
                                    Log.e(TAG, "stop stop stop " + epdResult);
                                    speechEnd(epdResult);
                                    stopRecording();
                                }
                                MicAnimationUtils.notifyListeners(getShortArray(buffer));
                            }
                        }
                        break;
                    case 555:
                        Log.e(TAG, "!!!!!!!!!!!!!!!!!! My voice was not verified.!!!!!!!!!!!!");
                        onCancelled();
                        break;
                    default:
                        onCancelled();
                        Log.e(TAG, "onReceiveData : result_code = " + result_code);
                        break;
                }
            }
        };
        Log.i(TAG, "Create");
    }

    public interface OnVoiceWakeupListener {
        void onRMSChanged(int rmsdB);

        void onSpeechEnd(int type);

        void onStopped();

        void onCancelled();
    }

    /**
     * Widens each sample to int at the same index, e.g. [-3, 7] becomes [-3, 7].
     */
    private int[] getShortArray(short[] audioBuffer) {
        int[] audioData= new int[audioBuffer.length];
        for (int i=0; i<audioBuffer.length; i++) {
            audioData[i]= (int) audioBuffer[i];
        }
        return audioData;
    }

    protected void speechEnd(int epdResult) {
        mBuffer.add(new AudioChunk(null, 0, VoiceWakeupAudioManager.VOICE_WAKEUP_SPEECH_END));

        if (epdResult == 2 && (mCallback != null)) {
            mCallback.onSpeechEnd(epdResult);
        }
    }

    public void prepareRecording(Intent intent) {
        // The extra defaults to true and is written to a shared static setting.
        MidasSettings.AudioSurgery = intent.getBooleanExtra("audio_surgery",true);
        Log.d(TAG, "prepareRecording : AudioSurgery = " + (MidasSettings.AudioSurgery ? "true" : "false"));

        mSEpdModule = new SamsungEndPointAdapter();
        mSEpdModule.init(16000, 600, NON_SPEECH_TIMEOUT);
        mEpdModule = mSEpdModule.getEpdListener();

        Log.i(TAG, "prepareRecording start");

        // Clears chunks left from an earlier session so getShorts cannot return them.
        mBuffer.clear();

        // Stops the wakeup buffer before preparing it again with this manager's listener.
        WakeupAudio.stopWakeupAudioBuffer();
        WakeupAudio.prepareWakeupAudioBuffer(mContext, mWakeupListener);
       if (WakeupAudio.startWakeupAudioBuffer()) {
            Log.i(TAG, "prepareRecording success");
            mState = WAKUP_AUDIO_STATE.PREPARE_RECORDING;
        } else {
            Log.e(TAG, "prepareRecording fail");
            // On failure onCancelled notifies the listener and clears the queue.
            mState = WAKUP_AUDIO_STATE.IDLE;
            onCancelled();
        }
    }

    public void startRecording() {
        Log.i(TAG, "Wakup started successfully");
        mState = WAKUP_AUDIO_STATE.RECORDING;

        handlePreparedAction();
    }

    /**
     * Non-blocking FIFO read that returns the oldest chunk, or null when the queue is empty.
     */
    public AudioChunk getShorts() {
        return !mBuffer.isEmpty() ? mBuffer.remove(0) : null;
    }

    public void stopRecording() {
        stopRecording(-1);
    }

    public void stopRecording(int epdResult) {
        // The audio buffer is stopped on every call, whatever the state.
        WakeupAudio.stopWakeupAudioBuffer();

        if (mState == WAKUP_AUDIO_STATE.RECORDING) {
            Log.i(TAG, "stopRecording");

            mState = WAKUP_AUDIO_STATE.IDLE;
            if (mCallback != null) {
                mCallback.onStopped();

                // In RECORDING, onStopped fires first, then onSpeechEnd only for detector results
                // 1 or 2.
                if ((epdResult == 1) || (epdResult == 2)) {
                    mCallback.onSpeechEnd(epdResult);
                }
            }

            mEpdResult = -1;
        } else {
            // Outside RECORDING, including IDLE, the result is stored and the state becomes
            // PREPARE_STOP.
            mEpdResult = epdResult;
            mState = WAKUP_AUDIO_STATE.PREPARE_STOP;
        }
    }

    private void handlePreparedAction() {
        Log.d(TAG, String.format("handlePreparedAction [ %s ]", mState.name()));
        // Only PREPARE_STOP reissues the stop, with the stored result.
        switch(mState) {
            case PREPARE_STOP:
                stopRecording(mEpdResult);
                break;
            default:
                break;
        }
    }

    private void onCancelled(){
        mState = WAKUP_AUDIO_STATE.IDLE;
        if (mCallback != null) {
            mCallback.onCancelled();
        }
        mBuffer.clear();
    }

    public void setListener(OnVoiceWakeupListener listener) {
        mCallback = listener;
    }

    public void release(){

    }
}
