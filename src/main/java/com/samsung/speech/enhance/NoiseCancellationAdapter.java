/*
 * Applies speech enhancement in place to 16-bit PCM buffers through a VoiceEngineControl and, for
 * the two-mic configuration, a MultiMicControl that is built on top of it. init must run first,
 * because it sets the sample rate, the channel config and the enabled flags that every
 * four-argument filter checks. Cloud-stream buffers get noise suppression and then DRC, while
 * embedded-stream buffers get DRC only. quit frees the engines and clears the flags, so the
 * filters leave data untouched until init runs again.
 */
package com.samsung.speech.enhance;

import android.util.Log;

import com.samsung.android.dmc.MultiMicControl;
import com.samsung.vsgshell.VoiceEngineControl;
import com.belviren.core.internal.audio.AudioFilterAdapter;

public class NoiseCancellationAdapter implements AudioFilterAdapter {
    private static final String TAG;
    static final int SAMPLE_SIZE = 320;
    int[] stats;
    short[] temp;
    private VoiceEngineControl mVoiceEngineControl;
    private MultiMicControl mMultiMicControl;
    private final int SAMPLING_RATE_8kHz;
    private final int SAMPLING_RATE_16kHz;
    private final int STATE_FAIL;
    private final int STATE_SUCCESS;
    private boolean VoiceControlEnabled;
    private boolean MultiMicControlEnabled;
    private int globalAudioSourceId;
    private int mChannelConfig;
    private int mSampleRateInHz;
    private static boolean toastedOnce;
    private static int mLastResult;

    public NoiseCancellationAdapter() {
        this.mVoiceEngineControl = null;
        this.mMultiMicControl = null;
        this.SAMPLING_RATE_8kHz = 8000;
        this.SAMPLING_RATE_16kHz = 16000;
        this.STATE_FAIL = -1;
        this.STATE_SUCCESS = 0;
        this.VoiceControlEnabled = false;
        this.MultiMicControlEnabled = false;
        this.globalAudioSourceId = 6;
    }

    /**
     * Changes audioData in place from offsetInShorts for sizeInShorts samples and always returns
     * 0. Nothing happens unless init enabled the engine and the rate is exactly 16000, so an 8000
     * Hz stream passes through unchanged.
     */
    public int filterEmbeddedStream(final short[] audioData, final int offsetInShorts, final int sizeInShorts, final int audioSourceId) {
        Log.d(NoiseCancellationAdapter.TAG, "filterEmbeddedStream 2 " + sizeInShorts + " offsetInShorts : " + offsetInShorts);
        if (this.VoiceControlEnabled && this.mSampleRateInHz == 16000) {
            if (this.mChannelConfig == 16) {
                this.mVoiceEngineControl.control1MicDRC(audioData, offsetInShorts, sizeInShorts);
            }
            else if (this.mChannelConfig == 12 && this.MultiMicControlEnabled) {
                this.mMultiMicControl.control2MicDRC(this.mVoiceEngineControl, audioData, offsetInShorts, sizeInShorts);
            }
        }
        return 0;
    }

    /**
     * Only logs the size and returns 0, leaving audioData as it is.
     */
    public int filterEmbeddedStream(final short[] audioData, final int offsetInShorts, final int sizeInShorts) {
        Log.d(NoiseCancellationAdapter.TAG, "filterEmbeddedStream " + sizeInShorts);
        return 0;
    }

    /**
     * Must be called before any filtering, since the filters read the rate, channel config and
     * flags set here.
     */
    public void init(final int mSampleRateInHz) {
        Log.d(NoiseCancellationAdapter.TAG, "init called " + mSampleRateInHz);
        this.mSampleRateInHz = mSampleRateInHz;
        // The channel config is fixed at 16 here, which selects the one-mic branch in both
        // four-argument filters.
        this.mChannelConfig = 16;
        this.mVoiceEngineControl = new VoiceEngineControl();
        if (this.mChannelConfig == 12) {
            this.mMultiMicControl = new MultiMicControl();
        }
        // A non-zero Initialize result disables the engine and drops its reference, which turns
        // the filters into pass-throughs and leaves quit nothing to free.
        if (this.mVoiceEngineControl == null || this.mVoiceEngineControl.Initialize() != 0) {
            this.VoiceControlEnabled = false;
            this.mVoiceEngineControl = null;
        }
        else {
            this.VoiceControlEnabled = true;
            this.mVoiceEngineControl.InitializeDoNS();
            this.mVoiceEngineControl.InitializeDRC();
        }
        // The helper is kept only when the config is 12, the helper exists, and its Initialize
        // returns 0 when given the voice engine; any other outcome falls through to clear the flag
        // and the reference.
        if (this.mChannelConfig == 12 && this.mMultiMicControl != null && this.mMultiMicControl.Initialize(this.mVoiceEngineControl) == 0) {
            this.MultiMicControlEnabled = true;
            this.mMultiMicControl.setState(false);
            return;
        }
        this.MultiMicControlEnabled = false;
        this.mMultiMicControl = null;
    }

    public int filterCloudStream(final short[] audioData, final int offsetInShorts, final int sizeInShorts) {
        Log.d(NoiseCancellationAdapter.TAG, "filterCloudStream " + sizeInShorts);
        return 0;
    }

    /**
     * Records the source id, then runs noise suppression before DRC on the same slice when the
     * engine is enabled at 16000 Hz.
     */
    public int filterCloudStream(final short[] audioData, final int offsetInShorts, final int sizeInShorts, final int globalAudioSourceId) {
        this.globalAudioSourceId = globalAudioSourceId;
        Log.d(NoiseCancellationAdapter.TAG, "filterCloudStream 2 " + sizeInShorts + " using AudioSource=" + globalAudioSourceId);
        if (this.VoiceControlEnabled && this.mSampleRateInHz == 16000) {
            if (this.mChannelConfig == 16) {
                this.mVoiceEngineControl.doNS_1MIC(audioData, offsetInShorts, sizeInShorts);
                this.mVoiceEngineControl.control1MicDRC(audioData, offsetInShorts, sizeInShorts);
            }
            else if (this.mChannelConfig == 12 && this.MultiMicControlEnabled) {
                this.mMultiMicControl.doNS_2MIC(this.mVoiceEngineControl, audioData, offsetInShorts, sizeInShorts);
                this.mMultiMicControl.control2MicDRC(this.mVoiceEngineControl, audioData, offsetInShorts, sizeInShorts);
            }
        }
        return 0;
    }

    /**
     * Each engine is freed only while its flag is set, then nulled and unflagged, so a second call
     * does nothing; the result is always true.
     */
    public boolean quit() {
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
        return true;
    }

    static {
        TAG = NoiseCancellationAdapter.class.getSimpleName();
        NoiseCancellationAdapter.toastedOnce = false;
        NoiseCancellationAdapter.mLastResult = 0;
    }
}
