package com.belviren.core.internal.display;

import android.content.Context;
import android.os.PowerManager;

import com.belviren.core.internal.util.ApplicationAdapter;

/**
 * Keeps the screen on while the dialog is active.
 */
public class WakeLockManager {
    private static final String TAG = "Belviren:DialogWakeLock";
    private PowerManager.WakeLock wakeLock;

    protected WakeLockManager() {
    }

    @SuppressWarnings("deprecation")
    protected PowerManager.WakeLock newWakeLock() {
        PowerManager pm = (PowerManager) ApplicationAdapter.getInstance().getApplicationContext()
                .getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock lock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, TAG);
        lock.setReferenceCounted(false);
        return lock;
    }

    public synchronized void acquireWakeLock() {
        if (wakeLock == null) {
            wakeLock = newWakeLock();
        }
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    public synchronized void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
