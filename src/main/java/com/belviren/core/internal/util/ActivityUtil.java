package com.belviren.core.internal.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public final class ActivityUtil {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private ActivityUtil() {
    }

    /** Runs the task now when called on the main thread, else posts it there. */
    public static void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN_HANDLER.post(task);
        }
    }

    public static void scheduleOnMainThread(Runnable task) {
        MAIN_HANDLER.post(task);
    }

    public static void scheduleOnMainThread(Runnable task, int delayMs) {
        MAIN_HANDLER.postDelayed(task, delayMs);
    }
}
