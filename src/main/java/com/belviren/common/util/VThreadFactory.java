package com.belviren.common.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Belviren's thread factory is a modified version of java's Executors.DefaultThreadFactory
 * It names the threads after the pool and makes them daemon threads.
 * @see java.util.concurrent.Executors
 */
public class VThreadFactory implements ThreadFactory {
    final AtomicInteger ivThreadNumber = new AtomicInteger(1);
    private String ivNamePrefix;
    private ThreadGroup ivThreadGroup;
    
    /**
     * create a belviren thread factory with a name
     * @param name used to label the thread pool of Threads
     */
    public VThreadFactory(String name) {

        this.ivNamePrefix = "pool-" + name + "-thread-";
        this.ivThreadGroup = Thread.currentThread().getThreadGroup();
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread th = new Thread(ivThreadGroup,r,ivNamePrefix+ivThreadNumber.getAndIncrement(), 0);
        th.setDaemon(true);
        return th;
    }
}
