package com.belviren.core.internal.safereader;

import com.belviren.core.internal.dialogmanager.DialogFlow;

public class SafeReaderProxy {

    /** Stops reading incoming messages aloud. */
    public static void stopSafeReading() {
        DialogFlow.getInstance().cancelTTS();
    }
}
