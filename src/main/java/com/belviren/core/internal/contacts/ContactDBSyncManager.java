package com.belviren.core.internal.contacts;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.belviren.core.internal.settings.Settings;
import com.belviren.core.internal.util.ActivityUtil;
import com.belviren.core.internal.util.ApplicationAdapter;

public class ContactDBSyncManager {
    private HandlerThread mWorkerThread = new HandlerThread("SyncWorker", 1);
    private Handler mSyncHandler;
    private int mLastReceivedRequestId;

    public interface Listener {
        public void onSyncTasksComplete();
    }

    public ContactDBSyncManager(Listener listener) {
        mWorkerThread.start();

        mSyncHandler = new SyncHandler(mWorkerThread.getLooper(), listener);
    }

    public void fireSync(boolean fastRun) {
        // this request aggregates all consecutive incoming requests and spawns only
        // one running or waiting real request at a time
        //
        // on notification of completion, the last handled request id is compared with the latest
        //  received id; if they match, none of the other requests are pending

        ++mLastReceivedRequestId;
        SyncTask newTask = new SyncTask();
        Message msg = mSyncHandler.obtainMessage(SyncHandler.HANDLE_NEW_TASK, newTask);
        Bundle bundle = new Bundle();
        bundle.putBoolean(SyncHandler.PARAM_SKIP_DELAY, fastRun);
        bundle.putInt(SyncHandler.PARAM_REQUEST_ID, mLastReceivedRequestId);
        msg.setData(bundle);
        mSyncHandler.sendMessage(msg);
    }

    public void destroy() {
        mWorkerThread.quit();
        mSyncHandler.removeCallbacksAndMessages(null);
    }

    // one particular sync task with commands which need to be run
    private final class SyncTask {
        private void runTask() {
            // actual job which needs to be done
            final Context applicationContext = ApplicationAdapter.getInstance().getApplicationContext();
            ContactDBSyncUtil.syncContacts(applicationContext);
            Settings.setBoolean("lmtt.sync_status_contact_initial", true);
            end();
        }

        private void end() {
            // runs on the worker thread
            mSyncHandler.sendEmptyMessage(SyncHandler.HANDLE_END_TASK);
        }
    }

    private final class SyncHandler extends Handler {
        private static final int HANDLE_NEW_TASK = 1;
        private static final int MAKE_TASK_READY = 2;
        private static final int HANDLE_END_TASK = 3;

        private static final String PARAM_SKIP_DELAY = "skip_delay";
        private static final String PARAM_REQUEST_ID = "request_id";
        private Listener mListener;

        private static final long INITIAL_DELAY = 5000;
        private static final long WAIT_TIME_MS = 15000;

        private SyncTask mRunningTask;
        private SyncTask mWaitingTask;
        private SyncTask mReadyTask;

        /*
         * Used to keep track of which requests have been handled. It should always be the last
         * request received. Later on we need to check against this variable if the request has
         * been completed to notify listener
         */
        private int mLastHandledRequestId;

        private SyncHandler(Looper looper, Listener listener) {
            super(looper);
            mListener = listener;
        }

        @Override
        public void handleMessage(Message msg) {
            SyncTask task;
            switch (msg.what) {
                case HANDLE_NEW_TASK:
                    task = (SyncTask) msg.obj;
                    Bundle bundle = msg.getData();
                    boolean skipDelay = bundle.getBoolean(PARAM_SKIP_DELAY);
                    int requestId = bundle.getInt(PARAM_REQUEST_ID);
                    handleNewTask(task, skipDelay, requestId);
                    break;
                case MAKE_TASK_READY:
                    task = (SyncTask) msg.obj;
                    makeReady(task);
                    break;
                case HANDLE_END_TASK:
                    // task doesn't need to know anything about task in progress, it just clears
                    // its own job and calls this
                    mRunningTask = null;
                    runNextTask();
                    break;
            }
        }

        private void handleNewTask(SyncTask newTask, boolean skipDelay, int requestId) {
            mLastHandledRequestId = requestId;

            // needs to start waiting unless a request is already marked ready
            if (mReadyTask != null) {
                return;
            }

            // new task always "replaces" previous waiting task as it aggregates syncs
            if (mWaitingTask != null) {
                removeMessages(MAKE_TASK_READY, mWaitingTask);
            }
            mWaitingTask = newTask;
            Message msg = obtainMessage(MAKE_TASK_READY, mWaitingTask);
            sendMessageDelayed(msg, skipDelay ? INITIAL_DELAY : WAIT_TIME_MS);
        }

        private void makeReady(SyncTask waitingTask) {
            if (mWaitingTask != waitingTask) {
                return; // outdated request, move along
            }
            // task finished waiting, now is ready
            mWaitingTask = null;
            mReadyTask = waitingTask;
            runNextTask();
        }

        private void runNextTask() {
            if (mRunningTask != null) {
                return; // running task should be finished first
            }
            if (mReadyTask != null) {
                SyncTask nextTask = mReadyTask;
                mReadyTask = null;
                mRunningTask = nextTask;
                mRunningTask.runTask();
            } else if (mWaitingTask == null) {
                // there are neither ready nor waiting tasks, sync processing completed
                notifyComplete();
            }
        }

        private void notifyComplete() {
            final int lastHandledRequestId = mLastHandledRequestId;
            ActivityUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null
                            && lastHandledRequestId == mLastReceivedRequestId) {
                        mListener.onSyncTasksComplete();
                    }
                }
            });
        }
    }
}
