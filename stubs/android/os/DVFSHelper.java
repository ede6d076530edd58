package android.os;

import android.content.Context;

/**
 * Stand-in for Samsung's framework DVFSHelper (a CPU/bus frequency boost on Samsung devices), absent from
 * other devices: it offers no frequencies, so callers add no option, and a boost does nothing.
 */
public class DVFSHelper {
    public DVFSHelper(Context context, int type) {
    }

    public int[] getSupportedCPUFrequency() {
        return null;
    }

    public int[] getSupportedCPUCoreNum() {
        return null;
    }

    public int[] getSupportedBUSFrequency() {
        return null;
    }

    public void addExtraOption(String name, int value) {
    }

    public void acquire(int timeoutMs) {
    }
}
