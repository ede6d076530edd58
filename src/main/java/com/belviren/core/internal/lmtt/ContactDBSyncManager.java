/*
 * Debounces contact-database sync requests and runs them one at a time on a dedicated worker
 * thread. fireSync numbers each request on the caller's side and posts it to SyncHandler.
 * SyncHandler keeps at most one waiting task behind a delay timer, moves it to ready when the
 * timer fires, and runs it when no task is running. When nothing is running, ready or waiting, it
 * posts a completion check to the main thread. That check calls the Listener only if no newer
 * request has been numbered since.
 */
package com.belviren.core.internal.lmtt;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.belviren.core.internal.contacts.ContactDBSyncUtil;
import com.belviren.core.internal.settings.Settings;
import com.belviren.core.internal.util.ActivityUtil;
import com.belviren.core.internal.util.ApplicationAdapter;

/**
 * Syncs the contact database on a worker thread, delaying each request
 * so that requests arriving close together are handled by a single sync.
 */
class ContactDBSyncManager {
    /**
     * Called on the main thread, only when the handler goes idle and the last request it handled
     * is still the newest one numbered by fireSync.
     */
    interface Listener {
        void onSyncTasksComplete();
    }

    private HandlerThread mWorkerThread;
    private Handler mSyncHandler;
    /**
     * Incremented by fireSync and read by the completion check posted to the main thread; a
     * mismatch with the handled id suppresses the listener callback.
     */
    private int mLastReceivedRequestId;

    ContactDBSyncManager(Listener listener) {
        mWorkerThread = new HandlerThread("SyncWorker", 1);
        mWorkerThread.start();
        mSyncHandler = new SyncHandler(mWorkerThread.getLooper(), listener);
    }

    /**
     * Each call bumps the request id before posting, so a completion check queued earlier sees a
     * newer id and stays silent.
     */
    void fireSync(boolean skipDelay) {
        mLastReceivedRequestId++;

        SyncTask newTask = new SyncTask();
        Message msg = mSyncHandler.obtainMessage(SyncHandler.HANDLE_NEW_TASK, newTask);
        Bundle data = new Bundle();
        data.putBoolean(SyncHandler.PARAM_SKIP_DELAY, skipDelay);
        data.putInt(SyncHandler.PARAM_REQUEST_ID, mLastReceivedRequestId);
        msg.setData(data);

        mSyncHandler.sendMessage(msg);
    }

    /**
     * Quitting the looper stops message processing; removing queued messages afterwards discards
     * pending delayed MAKE_TASK_READY timers and queued requests.
     */
    void destroy() {
        mWorkerThread.quit();
        mSyncHandler.removeCallbacksAndMessages(null);
    }

    /**
     * All task state lives here and is touched only from the worker looper, so the three task
     * slots need no locking.
     */
    private final class SyncHandler extends Handler {
        private static final int HANDLE_NEW_TASK = 1;
        private static final int MAKE_TASK_READY = 2;
        private static final int HANDLE_END_TASK = 3;

        private static final String PARAM_SKIP_DELAY = "skip_delay";
        private static final String PARAM_REQUEST_ID = "request_id";

        /**
         * Used when the request asks to skip the delay; the full wait below applies otherwise.
         */
        private static final long INITIAL_DELAY = 5 * 1000; // 5 sec
        private static final long WAIT_TIME_MS = 15 * 1000; // 15 sec

        /**
         * Set by makeReady and normally consumed at once by runNextTask; it stays set only while
         * another task is still marked running.
         */
        private SyncTask mReadyTask;
        /**
         * Stays non-null from runTask until HANDLE_END_TASK is processed, which blocks a second
         * sync from starting in between.
         */
        private SyncTask mRunningTask;
        /**
         * The one task whose delayed MAKE_TASK_READY timer is pending; replacing it cancels the
         * old timer.
         */
        private SyncTask mWaitingTask;
        /**
         * The id of the newest request this handler has seen, compared later against the caller's
         * counter.
         */
        private int mLastHandledRequestId;
        private Listener mListener;

        private SyncHandler(Looper looper, Listener listener) {
            super(looper);
            mListener = listener;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_NEW_TASK: {
                    SyncTask task = (SyncTask)msg.obj;
                    Bundle data = msg.getData();
                    boolean skipDelay = data.getBoolean(PARAM_SKIP_DELAY);
                    int requestId = data.getInt(PARAM_REQUEST_ID);
                    handleNewTask(task, skipDelay, requestId);
                    break;
                }
                case MAKE_TASK_READY: {
                    SyncTask task = (SyncTask) msg.obj;
                    makeReady(task);
                    break;
                }
                case HANDLE_END_TASK: {
                    mRunningTask = null;
                    runNextTask();
                    break;
                }
            }
        }

        /**
         * Debounce step: a new request cancels the pending timer and restarts it. For example, two
         * non-skip requests 3 s apart first schedule readiness at 15 s, then reschedule it at 18
         * s, so only one sync runs. If a ready task already exists, the request is absorbed by it
         * and only its id is recorded.
         */
        private void handleNewTask(SyncTask newTask, boolean skipDelay, int requestId) {
            mLastHandledRequestId = requestId;
            if (mReadyTask == null) {
                if (mWaitingTask != null) {
                    // The message object identifies the timer, so only the replaced task's pending
                    // MAKE_TASK_READY is removed.
                    removeMessages(MAKE_TASK_READY, mWaitingTask);
                }

                mWaitingTask = newTask;
                Message msg = obtainMessage(MAKE_TASK_READY, mWaitingTask);
                sendMessageDelayed(msg, skipDelay ? INITIAL_DELAY : WAIT_TIME_MS);
            }
        }

        /**
         * A stale timer whose task was replaced arrives with a different object and is ignored.
         */
        private void makeReady(SyncTask waitingTask) {
            if (mWaitingTask == waitingTask) { // Ensure this task is not cancelled
                mWaitingTask = null;
                mReadyTask = waitingTask;
                runNextTask();
            }
        }

        /**
         * Starts the ready task only if none is running. When neither a ready nor a waiting task
         * is left, the handler is idle and completion is reported.
         */
        private void runNextTask() {
            if (mRunningTask == null) {
                if (mReadyTask != null) {
                    SyncTask nextTask = mReadyTask;
                    mReadyTask = null;

                    mRunningTask = nextTask;
                    mRunningTask.runTask();
                } else if (mWaitingTask == null) {
                    notifyComplete();
                }
            }
        }

        /**
         * The id is captured on the worker thread; the main-thread check then fires the listener
         * only if fireSync has not numbered another request since.
         */
        private void notifyComplete() {
            final int lastHandledRequestId = mLastHandledRequestId;
            ActivityUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null &&
                            lastHandledRequestId == mLastReceivedRequestId) {
                        mListener.onSyncTasksComplete();
                    }
                }
            });
        }
    }

    private final class SyncTask {
        /**
         * Runs synchronously on the worker thread, so the handler processes no other message until
         * the sync returns.
         */
        private void runTask() {
            Context context = ApplicationAdapter.getInstance().getApplicationContext();
            ContactDBSyncUtil.syncContacts(context);
            Settings.setBoolean("lmtt.sync_status_contact_initial", true);
            // Signals completion by message rather than a direct call, so clearing mRunningTask
            // and starting the next task happen in a fresh handler pass.
            end();
        }

        private void end() {
            mSyncHandler.sendEmptyMessage(SyncHandler.HANDLE_END_TASK);
        }
    }
}
