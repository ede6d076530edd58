package com.belviren.midas.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

/**
 * Tells a screen that the user left it with the Home key: the user leave hint that the screen gets without having
 * started another screen itself. The screen forwards its callbacks here.
 */
public class HomeKeyListener {
    private final Runnable onHome;
    private boolean startingActivity;

    private HomeKeyListener(Runnable onHome) {
        this.onHome = onHome;
    }

    public static HomeKeyListener onHomePressed(Runnable onHome) {
        return new HomeKeyListener(onHome);
    }

    public void onUserLeaveHint() {
        if (!startingActivity) {
            onHome.run();
        }
        startingActivity = false;
    }

    public void onPause() {
        startingActivity = false;
    }

    public void onCreateDescription() {
        // the screen is going to the background; the leave hint, if any, came before
    }

    public void onTrimMemory(int level) {
        // the screen's window is hidden; nothing to tell beyond the leave hint
    }

    public void startActivity(Intent intent) {
        startingActivity = true;
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        startingActivity = true;
    }

    public void startActivityFromChild(Activity child, Intent intent, int requestCode) {
        startingActivity = true;
    }

    public void startActivityIfNeeded(Intent intent, int requestCode) {
        startingActivity = true;
    }

    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        startingActivity = true;
    }
}
