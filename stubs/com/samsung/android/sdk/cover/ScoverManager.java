package com.samsung.android.sdk.cover;

import android.content.Context;

/**
 * Stand-in for Samsung's cover SDK (flip-cover state of Samsung phones). This device has no such cover:
 * there is no cover state, and no cover event ever reaches a listener.
 */
public class ScoverManager {
    public abstract static class StateListener {
        public abstract void onCoverStateChanged(ScoverState state);
    }

    public ScoverManager(Context context) {
    }

    /**
     * The cover's state, or null when no cover is attached.
     */
    public ScoverState getCoverState() {
        return null;
    }

    public void registerListener(StateListener listener) {
    }

    public void unregisterListener(StateListener listener) {
    }
}
