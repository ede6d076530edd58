package com.belviren.midas.util.log;

import android.content.Context;
import android.util.Log;

/**
 * Usage log of the app's features (which feature was used, e.g. "CALL", "OPEN"): one log line each.
 */
public final class PreloadAppLogging {
    private static final String TAG = "PreloadAppLogging";

    private PreloadAppLogging() {
    }

    public static void insertLog(Context context, String appId, String feature) {
        insertLog(context, appId, feature, null);
    }

    public static void insertLog(Context context, String appId, String feature, String extra) {
        Log.i(TAG, appId + " " + feature + (extra != null ? " " + extra : ""));
    }
}
