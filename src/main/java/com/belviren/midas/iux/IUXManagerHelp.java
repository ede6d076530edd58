package com.belviren.midas.iux;

import android.app.Activity;
import android.content.Intent;

import com.belviren.midas.gui.WelcomePage;

/**
 * What a screen asks before it starts: whether the first run is still to go through, and its start.
 */
public final class IUXManagerHelp {
    private IUXManagerHelp() {
    }

    public static boolean isIUXComplete() {
        return IUXManager.isIUXComplete();
    }

    /** The terms are not accepted yet, or the introduction is still to be shown. */
    public static boolean requiresIUX() {
        return !IUXManager.isTOSAccepted() || IUXManager.isIUXIntroRequired();
    }

    /** Starts the first run at the welcome page in place of the given screen. */
    public static void processIUX(Activity activity) {
        activity.startActivity(new Intent(activity, WelcomePage.class));
        activity.finish();
    }
}
