package com.samsung.android.sdk.cover;

/**
 * Stand-in for Samsung's cover SDK: the state of a flip cover. This device has no cover, so none is ever closed.
 */
public class ScoverState {
    /**
     * True when the cover is open.
     */
    public boolean getSwitchState() {
        return true;
    }
}
