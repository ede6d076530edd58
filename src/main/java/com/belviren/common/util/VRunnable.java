package com.belviren.common.util;

/**
 * Marker interface for Belviren runnables.
 */
public interface VRunnable extends Runnable {
    ;
}
