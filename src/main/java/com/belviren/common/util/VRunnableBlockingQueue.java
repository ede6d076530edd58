package com.belviren.common.util;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * provide a belviren blocking queue specifically for runnables.
 */
public class VRunnableBlockingQueue extends LinkedBlockingQueue<Runnable> {
    /**
     * create a BelviRen blocking queue with the default size
     */
    public VRunnableBlockingQueue() {
        this(1000);
    }

    /**
     * create a belviren blocking queue with a size
     * @param maxCapacity
     */
    public VRunnableBlockingQueue(final int maxCapacity) {
        super(maxCapacity);
    }
}
