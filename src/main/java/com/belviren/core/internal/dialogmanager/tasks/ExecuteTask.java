/*
 * Adapts a Runnable into a queue task that starts it on a new thread and signals finished without
 * waiting for it.
 */
package com.belviren.core.internal.dialogmanager.tasks;

import com.belviren.core.internal.util.TaskQueue;

public class ExecuteTask extends TaskQueue.Task {
    private Runnable mRunnable;

    public ExecuteTask(Runnable r) {
        mRunnable = r;
    }

    @Override
    public synchronized void run() {
        if (mRunnable != null) {
            Thread t = new Thread(mRunnable, "ExecuteTask");
            t.start();
        }
        // Also runs when the runnable is null.
        notifyFinished();
    }
}
