package com.belviren.core.internal.util;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;

/**
 * Runs tasks one after the other, in the order they were queued, on the main thread. A task runs until it calls
 * {@link Task#notifyFinished()}; the next one starts then. Cancelling aborts the running task and drops queued ones.
 */
public class TaskQueue {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Deque<Task> queue = new ArrayDeque<Task>();
    private Task running;

    /** A unit of work of the queue. */
    public abstract static class Task {
        private TaskQueue owner;

        /** Does the work; calls {@link #notifyFinished()} when done (now or later, from any thread). */
        public abstract void run();

        public final void notifyFinished() {
            TaskQueue queue;
            synchronized (this) {
                queue = owner;
                owner = null;
            }
            if (queue != null) {
                queue.onFinished(this);
            }
        }

        /** Called when the task is cancelled while it runs. */
        protected void onAborted() {
        }

        private synchronized void start(TaskQueue queue) {
            owner = queue;
        }

        private synchronized boolean detach() {
            boolean wasRunning = owner != null;
            owner = null;
            return wasRunning;
        }
    }

    public synchronized void queueTask(Task task) {
        queue.addLast(task);
        if (running == null) {
            scheduleNext();
        }
    }

    /** Whether a task of the class is queued or running. */
    public synchronized boolean hasTask(Class<?> type) {
        if (type.isInstance(running)) {
            return true;
        }
        for (Task task : queue) {
            if (type.isInstance(task)) {
                return true;
            }
        }
        return false;
    }

    /** Aborts the running task and drops the queued ones of the class. */
    public void cancelTasks(Class<?> type) {
        Task aborted = null;
        synchronized (this) {
            for (Iterator<Task> it = queue.iterator(); it.hasNext(); ) {
                if (type.isInstance(it.next())) {
                    it.remove();
                }
            }
            if (type.isInstance(running)) {
                aborted = running;
            }
        }
        if (aborted != null) {
            abort(aborted);
        }
    }

    /** Aborts the running task and drops all queued ones. */
    public void cancel() {
        Task aborted;
        synchronized (this) {
            queue.clear();
            aborted = running;
        }
        if (aborted != null) {
            abort(aborted);
        }
    }

    private void abort(Task task) {
        if (task.detach()) {
            task.onAborted();
            onFinished(task);
        }
    }

    private synchronized void onFinished(Task task) {
        if (running == task) {
            running = null;
            scheduleNext();
        }
    }

    private void scheduleNext() {
        final Task next = queue.pollFirst();
        if (next == null) {
            return;
        }
        running = next;
        next.start(this);
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (next) {
                    if (next.owner != TaskQueue.this) {
                        return; // aborted before it started
                    }
                }
                next.run();
            }
        });
    }
}
