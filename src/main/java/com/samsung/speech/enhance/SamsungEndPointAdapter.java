/*
 * Decides when a recording session should stop by passing each audio buffer to a voice engine for
 * a per-buffer speech or silence verdict, then letting the inner EPDListener count silent samples
 * against time limits. init must run first because it builds the listener and the engine that
 * isEndOfSpeechDetected uses. quit releases the engines. getResult reports whether the last stop
 * came after speech or with no speech at all. The listener reads the outer mChannelConfig, so both
 * objects share that setting.
 */
package com.samsung.speech.enhance;

import android.util.Log;

import com.samsung.android.dmc.MultiMicControl;
import com.samsung.vsgshell.VoiceEngineControl;
import com.belviren.core.internal.BelvirenAndroidCore;
import com.belviren.core.internal.audio.EndpointerAdapter;
import com.belviren.core.internal.audio.MicAnimationUtils;
import com.belviren.core.internal.audio.EndpointTimeWithSpeech;
import com.belviren.core.internal.settings.Settings;

public class SamsungEndPointAdapter implements EndpointerAdapter {
    private static final String TAG;
    static final int SAMPLE_SIZE = 320;
    /**
     * Static counter that numbers PCM dump files across all instances of the adapter.
     */
    static int tryCount;
    short[] temp;
    private boolean VoiceControlEnabled;
    private boolean MultiMicControlEnabled;
    private int globalAudioSourceId;
    public EPDListener mEpdListener;
    private VoiceEngineControl mVoiceEngineControl;
    private MultiMicControl mMultiMicControl;
    private final int SAMPLING_RATE_8kHz;
    private final int SAMPLING_RATE_16kHz;
    private final int STATE_FAIL;
    private final int STATE_SUCCESS;
    private int mSampleRateInHz;
    private int mChannelConfig;
    private static boolean toastedOnce;
    private int mLastResult;
    private boolean bAudioLog;
    private PcmDump mPcmdump;
    /**
     * Number of consecutive calls with an empty buffer; any non-empty buffer resets it to zero.
     */
    private int counting;

    public SamsungEndPointAdapter() {
        this.mVoiceEngineControl = null;
        this.mMultiMicControl = null;
        this.SAMPLING_RATE_8kHz = 8000;
        this.SAMPLING_RATE_16kHz = 16000;
        this.STATE_FAIL = -1;
        this.STATE_SUCCESS = 0;
        this.VoiceControlEnabled = false;
        this.MultiMicControlEnabled = false;
        this.globalAudioSourceId = 6;
        this.mLastResult = 0;
        this.bAudioLog = false;
        this.counting = 0;
    }

    /**
     * Returns true in two cases: more than 5000 consecutive empty buffers, or the listener
     * reporting an end. If init left VoiceControlEnabled false, a non-empty buffer always returns
     * false. The engine is chosen by sample rate and channel config (16 for one mic, 12 for two
     * mics with MultiMicControlEnabled); with any other combination processValue stays 0, which
     * the listener counts as silence.
     */
    public boolean isEndOfSpeechDetected(final short[] audioData, final int offsetInShorts, final int sizeInShorts) {
        boolean endOfSpeech = false;
        Log.i(SamsungEndPointAdapter.TAG, "isEndOfSpeechDetected buf_size=" + audioData.length + " offset=" + offsetInShorts + " size=" + sizeInShorts);
        if (this.bAudioLog && this.mPcmdump != null) {
            this.mPcmdump.writeData(audioData, offsetInShorts, sizeInShorts);
        }
        // The counter is not reset once it passes 5000, so on the 5001st empty call and every
        // later one in a row this returns true.
        if (sizeInShorts == 0) {
            // Too many consecutive empty buffers end the session
            ++this.counting;
            if (this.counting > 5000) {
                Log.e(SamsungEndPointAdapter.TAG, "ciritical end");
                endOfSpeech = true;
            }
        }
        else {
            this.counting = 0;
            if (this.VoiceControlEnabled) {
                int processValue = 0;
                if (this.mSampleRateInHz == this.SAMPLING_RATE_16kHz) {
                    if (this.mChannelConfig == 16) {
                        processValue = this.mVoiceEngineControl.process1MIC_WB(audioData, offsetInShorts, sizeInShorts, false);
                    }
                    else if (this.mChannelConfig == 12 && this.MultiMicControlEnabled) {
                        processValue = this.mMultiMicControl.process2MIC_WB(this.mVoiceEngineControl, audioData, offsetInShorts, sizeInShorts, false);
                    }
                }
                else if (this.mSampleRateInHz == this.SAMPLING_RATE_8kHz) {
                    if (this.mChannelConfig == 16) {
                        processValue = this.mVoiceEngineControl.process1MIC_NB(audioData, offsetInShorts, sizeInShorts, false);
                    }
                    else if (this.mChannelConfig == 12 && this.MultiMicControlEnabled) {
                        processValue = this.mMultiMicControl.process2MIC_NB(this.mVoiceEngineControl, audioData, offsetInShorts, sizeInShorts, false);
                    }
                }
                if (audioData != null) {
                    // The whole array is widened to ints for the mic animation, ignoring
                    // offsetInShorts and sizeInShorts.
                    MicAnimationUtils.notifyListeners(this.getShortArray(audioData));
                }
                // The listener treats a negative engine value as no update, zero as silence and a
                // positive value as speech.
                final int processValue2 = this.mEpdListener.processValue(processValue, sizeInShorts);
                // mLastResult changes only when a session ends, so between ends it keeps the
                // previous verdict.
                if (processValue2 != EPDListener.KEEP_LISTENING) {
                    switch (processValue2) {
                        case EPDListener.END_SPEECH: {
                            endOfSpeech = true;
                            this.mLastResult = EPDListener.END_SPEECH;
                            break;
                        }
                        case EPDListener.END_nonSPEECH: {
                            endOfSpeech = true;
                            this.mLastResult = EPDListener.END_nonSPEECH;
                            break;
                        }
                    }
                }
            }
        }
        return endOfSpeech;
    }

    /**
     * Timeouts are in milliseconds; the listener turns them into sample counts at mSampleRateInHz.
     */
    public void init(final int mSampleRateInHz, final int speechEndpointTimeout, final int noSpeechEndPointTimeout) {
        Log.e(SamsungEndPointAdapter.TAG, "init  " + mSampleRateInHz + "  end " + speechEndpointTimeout + "  noSpeech " + noSpeechEndPointTimeout);
        // A PcmDump is always created, but a file is opened only when bAudioLog is set. tryCount
        // is incremented before use, so the first file is svoice1.pcm.
        this.mPcmdump = new PcmDump();
        if (this.bAudioLog) {
            this.mPcmdump.openFile("svoice" + ++SamsungEndPointAdapter.tryCount + ".pcm");
        }
        this.mSampleRateInHz = mSampleRateInHz;
        // With the channel config fixed at 16 here, the single-mic engine calls are the ones
        // selected, and the MultiMicControl check below goes to its else branch.
        this.mChannelConfig = 16;
        this.mEpdListener = new EPDListener(mSampleRateInHz, speechEndpointTimeout, noSpeechEndPointTimeout);
        this.mVoiceEngineControl = new VoiceEngineControl();
        if (this.mChannelConfig == 12) {
            this.mMultiMicControl = new MultiMicControl();
        }
        // A nonzero return from Initialize drops the engine and disables voice control, so
        // isEndOfSpeechDetected then returns false for any non-empty buffer.
        if (this.mVoiceEngineControl == null || this.mVoiceEngineControl.Initialize() != 0) {
            this.VoiceControlEnabled = false;
            this.mVoiceEngineControl = null;
        }
        else {
            this.VoiceControlEnabled = true;
            this.mVoiceEngineControl.InitializeEPD();
        }
        // The multi-mic engine is initialised against the voice engine, so it depends on the step
        // above having set that engine up.
        if (this.mChannelConfig == 12 && this.mMultiMicControl != null && this.mMultiMicControl.Initialize(this.mVoiceEngineControl) == 0) {
            this.MultiMicControlEnabled = true;
            this.mMultiMicControl.setState(false);
        }
        else {
            this.MultiMicControlEnabled = false;
            this.mMultiMicControl = null;
        }
        this.mLastResult = 0;
    }

    /**
     * Frees each engine only if it was enabled, then clears its reference and flag, so init must
     * run again before more audio is processed. Always returns false.
     */
    public boolean quit() {
        Log.e(SamsungEndPointAdapter.TAG, "quit ");
        if (this.bAudioLog && this.mPcmdump != null) {
            this.mPcmdump.closeFile();
        }
        if (this.VoiceControlEnabled && this.mVoiceEngineControl != null) {
            this.mVoiceEngineControl.FreeMemory();
            this.mVoiceEngineControl = null;
            this.VoiceControlEnabled = false;
        }
        if (this.MultiMicControlEnabled && this.mMultiMicControl != null) {
            this.mMultiMicControl.FreeMemory();
            this.mMultiMicControl = null;
            this.MultiMicControlEnabled = false;
        }
        return false;
    }

    private int[] getShortArray(final short[] audioBuffer) {
        final int[] audioValues = new int[audioBuffer.length];
        for (int i = 0; i < audioBuffer.length; ++i) {
            audioValues[i] = audioBuffer[i];
        }
        return audioValues;
    }

    /**
     * 0 until a session ends, then END_SPEECH (1) or END_nonSPEECH (2).
     */
    public int getResult() {
        return this.mLastResult;
    }

    public EPDListener getEpdListener() {
        return this.mEpdListener;
    }

    static {
        TAG = SamsungEndPointAdapter.class.getSimpleName();
        SamsungEndPointAdapter.toastedOnce = false;
        SamsungEndPointAdapter.tryCount = 0;
    }

    /**
     * Holds the silence-counting state for one session; init makes a new one each time, which
     * resets all counters.
     */
    public class EPDListener
    {
        public static final int KEEP_LISTENING = 0;
        public static final int END_SPEECH = 1;
        public static final int END_nonSPEECH = 2;
        private final int sampleRate;
        /**
         * Consecutive silent samples since the last speech verdict.
         */
        private long samplesSilence;
        /**
         * Chooses which limit applies: the speech limit once any speech has been seen, otherwise
         * the no-speech limit.
         */
        private boolean speechWasDetected;
        private int use_dynamicHANGOVER;
        private final int HANGOVER_DEFAULT = 700;
        private final int HANGOVER_LONG = 1750;
        private final int HANGOVER_SWITCH_LIMIT = 48000;
        private int DEFAULT_ENDPOINT_MEDIUM;
        private int DEFAULT_ENDPOINT_LONG_LONG;
        private long samplesSilenceSpeechLimit;
        private long samplesSilenceNoSpeechLimit;
        /**
         * Total samples judged as speech in this session; it drives the dynamic hangover switch.
         */
        private long SpeechFrameCount;

        public EPDListener(final int sampleRate, final int speechEndpointTimeout, final int noSpeechEndPointTimeout) {
            this.sampleRate = sampleRate;
            this.use_dynamicHANGOVER = 0;
            this.DEFAULT_ENDPOINT_MEDIUM = Settings.getInt("endpoint.time.speech.long", 1750);
            this.DEFAULT_ENDPOINT_LONG_LONG = Settings.getInt("endpoint.time.speech.long.msg", 2250);
            // Timeouts in milliseconds converted to sample counts
            this.samplesSilenceSpeechLimit = sampleRate * (long)speechEndpointTimeout / 1000L;
            this.samplesSilenceNoSpeechLimit = sampleRate * (long)noSpeechEndPointTimeout / 1000L;
            Log.e("VSG", "VSG: DEFAULT_ENDPOINT_LONG_LONG is " + this.DEFAULT_ENDPOINT_LONG_LONG);
            // The dynamic hangover is used only when the speech timeout equals the configured
            // long-message value (2250 by default). Example at 16000 Hz with a 1750 ms timeout:
            // 16000*1750/1000 = 28000 samples.
            if (speechEndpointTimeout == this.DEFAULT_ENDPOINT_LONG_LONG) {
                this.use_dynamicHANGOVER = 1;
                Log.e("VSG", "VSG: Using dynamic HANGOVER! ... speechEndpointTimeout is " + speechEndpointTimeout);
            }
            else {
                Log.e("VSG", "VSG: Not using dynamic HANGOVER ... speechEndpointTimeout is " + speechEndpointTimeout);
                this.use_dynamicHANGOVER = 0;
            }
            this.SpeechFrameCount = 0L;
            // These values are read only to be logged; none of them is stored in the listener.
            final int epdShort = Settings.getInt("endpoint.time.speech.short", 400);
            Log.e("VSG", "VSG: SHORT = " + epdShort);
            final int epdMedium = Settings.getInt("endpoint.time.speech.medium", 750);
            Log.e("VSG", "VSG: MEDIUM = " + epdMedium);
            final int epdMediumLong = Settings.getInt("endpoint.time.speech.medium.long", 1250);
            Log.e("VSG", "VSG: MEDIUM_LONG = " + epdMediumLong);
            final int epdLong = Settings.getInt("endpoint.time.speech.long", 1750);
            Log.e("VSG", "VSG: LONG = " + epdLong);
            final int epdLongLong = Settings.getInt("endpoint.time.speech.long.msg", 2250);
            Log.e("VSG", "VSG: LONG_LONG = " + epdLongLong);
            // Sets the endpoint manager's LONG silence duration to a fixed 1750, whatever the
            // settings say, then re-reads the setting to log it.
            BelvirenAndroidCore.getEndpointManager().setSilenceDurationWithSpeech(EndpointTimeWithSpeech.LONG, 1750);
            final int epdLong1 = Settings.getInt("endpoint.time.speech.long", 1750);
            Log.e("VSG", "VSG1: LONG = " + epdLong1);
        }

        /**
         * Returns KEEP_LISTENING, END_SPEECH or END_nonSPEECH for one buffer's engine verdict.
         */
        public int processValue(int speechDetected, int samplesAnalyzed) {
            int result = KEEP_LISTENING;
            // A negative verdict leaves every counter unchanged and keeps listening.
            if (speechDetected >= 0) {
                if (SamsungEndPointAdapter.this.mChannelConfig == 12) {
                    // Two-mic buffers are taken as interleaved, so halving gives samples per
                    // channel.
                    samplesAnalyzed /= 2;
                }
                if (speechDetected != 0) {
                    this.speechWasDetected = true;
                    // Any speech frame clears the silence run, so only unbroken silence can end a
                    // session.
                    this.samplesSilence = 0L;
                    this.SpeechFrameCount += samplesAnalyzed;
                    Log.e("VSG", "VSG: SpeechFrameCount is " + this.SpeechFrameCount);
                    // The switch point scales with the rate: 48000*16000/16000 = 48000 samples at
                    // 16 kHz and 24000 at 8 kHz, which is three seconds of speech at either rate.
                    // After that the limit becomes 1750 ms (28000 samples at 16 kHz); before it,
                    // 700 ms (11200 samples).
                    if (this.use_dynamicHANGOVER == 1 && this.SpeechFrameCount >= this.HANGOVER_SWITCH_LIMIT * (long)this.sampleRate / SAMPLING_RATE_16kHz) {
                        this.samplesSilenceSpeechLimit = this.HANGOVER_LONG * (long)this.sampleRate / 1000L;
                    }
                    else if (this.use_dynamicHANGOVER == 1) {
                        this.samplesSilenceSpeechLimit = this.HANGOVER_DEFAULT * (long)this.sampleRate / 1000L;
                    }
                    Log.e("VSG", "VSG: JAVA_HANGOVER is " + this.samplesSilenceSpeechLimit);
                }
                else {
                    this.samplesSilence += samplesAnalyzed;
                    // Floor of 1600 samples (100 ms at 16 kHz, 200 ms at 8 kHz) on the speech
                    // limit only; the no-speech limit has no floor.
                    if (this.samplesSilenceSpeechLimit < 1600L) {
                        this.samplesSilenceSpeechLimit = 1600L;
                    }
                    // Example at 16 kHz after speech with a 11200-sample limit: 35 silent
                    // 320-sample buffers reach 11200 and return END_SPEECH.
                    if ((this.speechWasDetected && this.samplesSilence >= this.samplesSilenceSpeechLimit) || (!this.speechWasDetected && this.samplesSilence >= this.samplesSilenceNoSpeechLimit)) {
                        Log.e("VSG", "VSG: We are over the sample limit for silence: " + this.samplesSilence + "samolesSilenceSpeechLimit : " + this.samplesSilenceSpeechLimit + "samolesSilenceNoSpeechLimit : " + this.samplesSilenceNoSpeechLimit);
                        if (this.speechWasDetected) {
                            result = END_SPEECH;
                        }
                        else {
                            result = END_nonSPEECH;
                        }
                    }
                }
            }
            return result;
        }
    }
}
