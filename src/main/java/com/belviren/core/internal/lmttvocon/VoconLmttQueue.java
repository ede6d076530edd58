package com.belviren.core.internal.lmttvocon;

import android.os.Handler;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Queue for vocon lmtt tasks
 * New tasks may be added to queue at any time. If Task with same type as pending already exists
 * in queue the following logic should apply:
 * - if new task startFromScratch and pending not, then pending task should be removed
 * - otherwise the new task should be skipped
 * If a task with the same type is currently running and the new task is startFromScratch or the
 * running one is not, the new task is put in front of the queue and the running task is cancelled.
 */
public class VoconLmttQueue {
    private final Object taskQueueSync = new Object();
    private final LinkedList<Task> taskQueue = new LinkedList<Task>();
    private Task currentTask = null;
    private final Callback callback;
    private final Handler workerHandler;
    private final Handler callbackHandler;

    public VoconLmttQueue(Handler workerHandler, Handler callbackHandler, Callback callback) {
        this.callback = callback;
        this.workerHandler = workerHandler;
        this.callbackHandler = callbackHandler;
    }

    public void addTask(Task task) {
        synchronized (taskQueueSync) {
            // look in queue, if we have pending task with the same upload type
            // if exist then new task should not be started
            final Iterator<Task> taskIterator = taskQueue.iterator();
            while (taskIterator.hasNext()) {
                final Task taskFromQueue = taskIterator.next();
                if (taskFromQueue.getUploadType().equals(task.getUploadType())) {
                    if (task.isStartFromScratch() && !taskFromQueue.isStartFromScratch()) {
                        // we should remove pending task
                        // since startFromScratch=true
                        taskIterator.remove();
                    } else {
                        // skip new task
                        return;
                    }
                }
            }
            // if we here, we should add new task to the queue
            task.linkWithQueue(this);
            if (currentTask != null && currentTask.getUploadType().equals(task.getUploadType()) && 
                    (task.isStartFromScratch() || !currentTask.isStartFromScratch())) {
                // new task should be added in front of all pending and current task should be cancelled
                taskQueue.addFirst(task);
                currentTask.cancel();
            } else {
                // just add the task at the end
                taskQueue.add(task);
            }
            processNextTaskIfPossible();
        }
    }

    public void cancelAll() {
        synchronized (taskQueueSync) {
            if (isBusy()) {
                taskQueue.clear();
                if (currentTask != null) {
                    currentTask.cancel();
                }
                notifyCallbackIfQueueCompleted();
            }
        }
    }
    
    public boolean isBusy() {
        synchronized (taskQueueSync) {
            return currentTask != null || !taskQueue.isEmpty();    
        }
    }

    private void processNextTaskIfPossible() {
        synchronized (taskQueueSync) {
            if (currentTask == null && !taskQueue.isEmpty()) {
                currentTask = taskQueue.poll();
                if (currentTask != null) {
                    workerHandler.post(currentTask);
                }
            }
            notifyCallbackIfQueueCompleted();
        }
    }

    private void completeCurrentTask(Task task) {
        synchronized (taskQueueSync) {
            if (!(currentTask == null || currentTask != task)) {
                currentTask = null;
            }
            processNextTaskIfPossible();
        }
    }

    private void notifyCallbackIfQueueCompleted() {
        synchronized (taskQueueSync) {
            if (callback != null && !isBusy()) {
                callbackHandler.post(new Runnable() {
                    
                    @Override
                    public void run() {
                        callback.onQueueCompleted();  
                    }
                });
            }
        }
    }
    
    @Deprecated
    public Task getCurrentTask() {
        return currentTask;
    }
    
    @Deprecated
    public List<Task> getTaskQueue() {
        return Collections.unmodifiableList(taskQueue);
    }
    
    public static interface Callback {
        public void onQueueCompleted();
    }
    
    public static abstract class Task implements Runnable {
        private final UploadType uploadType;
        private final boolean startFromScratch;
        private VoconLmttQueue queue = null;
        
        protected Task(UploadType uploadType, boolean startFromScratch) {
            if (uploadType == null) {
                throw new IllegalArgumentException("uploadType must not be null!");
            }
            this.uploadType = uploadType;
            this.startFromScratch = startFromScratch;
        }

        private void linkWithQueue(VoconLmttQueue queue) {
            this.queue = queue;
        }
        
        protected final UploadType getUploadType() {
            return uploadType;
        }
        
        protected final boolean isStartFromScratch() {
            return startFromScratch;
        }
        
        private void removeFromQueue() {
            queue = null;
            cancel();
        }

        /**
         * Cancels obsolete task. Could be called just before start.
         * After that all actions will be stopped and notify complete
         */
        protected abstract void cancel();
        
        protected void notifyCompleted() {
            if (null != queue) {
                queue.completeCurrentTask(this);
            }
        }
    }
}
