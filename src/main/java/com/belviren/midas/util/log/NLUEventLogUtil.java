package com.belviren.midas.util.log;

import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.belviren.midas.settings.debug.DebugSettings;

/** Writes the NLU events of a recognition turn to the log when the debug settings are shown. */
public class NLUEventLogUtil {
    private static final String TAG = "NLUEventLog";
    private boolean enabled;

    public void enabled(Editor editor) {
        enabled = DebugSettings.SHOW_DEBUG;
    }

    public void onRecognitionResult(String message) {
        if (message != null) {
            log("result: " + message);
        }
    }

    private void log(String message) {
        if (enabled) {
            Log.i(TAG, message);
        }
    }
}
