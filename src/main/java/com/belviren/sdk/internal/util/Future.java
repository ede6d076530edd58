package com.belviren.sdk.internal.util;

import java.util.TimerTask;

/**
 * This class wraps a Runnable and Future together to support the
 * cancellation of a thread due to a timeout. When cancelled, any
 * thread Thread.sleep() or network IO operations will throw an
 * InterruptedException. Note that this will not stop a thread that
 * is compute bound and not doing network IO.
 *
 */
public class Future {
    private final Runnable run ;
    private TimerTask scheduleTask ;
    private Thread thread ;
    private boolean alive = false ;
    private boolean complete = false ;
    private boolean cancelled = false ;

    Future(Runnable run) {
        this.run = run ;
    }

    Runnable getRunnable() {
        return this.run ;
    }

    synchronized void setScheduleTask(TimerTask task) {
        this.scheduleTask = task ;
    }

    synchronized void setThread(Thread t) {
        this.thread = t ;
        this.alive = true ;
    }

    public synchronized boolean isAlive() {
        return alive ;
    }

    public synchronized void cancel() {
        if ((!complete) && (!cancelled)) {
            if (scheduleTask != null) {
                scheduleTask.cancel() ;
                scheduleTask = null ;
            }
            if (thread != null) {
              if (Thread.currentThread() != thread) {
                thread.interrupt() ;
              }
            }
            cancelled = true ;
        }
    }

    synchronized boolean isCancelled() {
        return cancelled ;
    }

    synchronized void complete() {
        complete = true ;
        alive = false ;
        thread = null ;
    }
}
