package com.belviren.midas.samsungutils.utils;

import android.content.pm.ApplicationInfo;

import com.belviren.core.internal.util.ApplicationAdapter;

/**
 * Build configuration switches of the app.
 */
public final class ConfigurationUtility {
    private ConfigurationUtility() {
    }

    /** Development logs (NuanceLog) are written by a debuggable build only. */
    public static boolean isEnableDebugLog() {
        return (ApplicationAdapter.getInstance().getApplicationContext().getApplicationInfo().flags
                & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
