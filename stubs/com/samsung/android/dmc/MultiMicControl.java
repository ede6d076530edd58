package com.samsung.android.dmc;

import com.samsung.vsgshell.VoiceEngineControl;

/**
 * Stand-in for Samsung's two-microphone control (DMC), a device library: this device has one microphone, so it
 * does not initialize (-1) and leaves the audio as it is.
 */
public class MultiMicControl {
    public int Initialize(VoiceEngineControl control) {
        return -1;
    }

    public void setState(boolean on) {
    }

    public void FreeMemory() {
    }

    public int control2MicDRC(VoiceEngineControl control, short[] data, int index, int length) {
        return 0;
    }

    public int doNS_2MIC(VoiceEngineControl control, short[] data, int index, int length) {
        return 0;
    }

    public int process2MIC_WB(VoiceEngineControl control, short[] data, int index, int length, boolean withNS) {
        return 0;
    }

    public int process2MIC_NB(VoiceEngineControl control, short[] data, int index, int length, boolean withNS) {
        return 0;
    }
}
