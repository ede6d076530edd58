package com.belviren.midas.gui;

import com.belviren.core.internal.display.WakeLockManager;

/**
 * The app's one wake lock manager: the control keeps the screen on through a turn with it.
 */
public class WakeLockManagerMidas extends WakeLockManager {
    private static WakeLockManagerMidas instance;

    private WakeLockManagerMidas() {
    }

    public static synchronized WakeLockManager getInstance() {
        if (instance == null) {
            instance = new WakeLockManagerMidas();
        }
        return instance;
    }
}
