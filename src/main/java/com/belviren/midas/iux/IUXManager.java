package com.belviren.midas.iux;

import android.app.Activity;
import android.content.Intent;

import com.belviren.midas.BelvirenApplication;
import com.belviren.midas.settings.MidasSettings;

/**
 * The first run (IUX): the welcome page, the terms and the tutorial introduction, until the user finishes it.
 */
public final class IUXManager {
    private static boolean launchedFromGlobalSettings;

    private IUXManager() {
    }

    public static boolean isIUXComplete() {
        return MidasSettings.getBoolean("iux_complete", false);
    }

    public static void setIUXComplete(boolean complete) {
        MidasSettings.setBoolean("iux_complete", complete);
    }

    public static boolean isTOSAccepted() {
        return MidasSettings.isTOSAccepted();
    }

    /** Whether the introduction (welcome and terms) is to be shown again at the next start. */
    public static boolean isIUXIntroRequired() {
        return MidasSettings.getBoolean("iux_intro_required", true);
    }

    public static void setIUXIntroRequired(boolean required) {
        MidasSettings.setBoolean("iux_intro_required", required);
    }

    /** The terms screen was opened from the device's application settings, not from the first run. */
    public static void setLaunchedFromGlobalSettings(boolean fromGlobalSettings) {
        launchedFromGlobalSettings = fromGlobalSettings;
    }

    /** Ends the first run: marks it done and, unless it was opened from the settings, opens the main screen. */
    public static void finishIUX(Activity activity) {
        setIUXComplete(true);
        if (!launchedFromGlobalSettings) {
            Intent intent = new Intent(activity, BelvirenApplication.getInstance().getMainActivityClass());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        }
        launchedFromGlobalSettings = false;
        activity.finish();
    }
}
