package com.belviren.core.internal.lmtt.cloud;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.belviren.core.internal.lmtt.LmttController;
import com.belviren.core.internal.settings.Settings;
import com.belviren.core.internal.util.ActivityUtil;
import com.belviren.core.internal.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LmttManager implements Handler.Callback, LmttUpdateTask.Listener {

    private static final int MSG_QUEUE_TASK = 1;
    private static final int MSG_HANDLE_NEW_TASK = 2;
    private static final int MSG_RESUME = 3;
    private static final String DATAKEY_QUEUED_TASKS = "queuedtasks";
    private static final String DATAKEY_WAITING_TASKS = "waitingtasks";

    private static final long NEW_TASK_WAIT_TIME_MS = 5 * 1000; // 5 seconds
    private static final int MS_PER_MIN = 60000;

    private LmttUpdateTask mRunningTask;

    private HandlerThread mBackgroundThread;
    private Handler mUpdateHandler;

    private List<LmttUpdateTask> mWaitingList; // waiting pool before scheduled
    private List<LmttUpdateTask> mReadyQueue; // scheduled to be performed in order

    private int mLastReceivedRequestId;
    private int mLastHandledRequestId;
    private Listener mListener;

    private boolean mWaitingTasksEnabled;

    public interface Callback {
        void onLmttCompleted();
    }

    public interface Listener {
        void onUpdateTasksComplete();
    }

    public LmttManager(Listener listener) {
        mListener = listener;
        mBackgroundThread = new HandlerThread("LmttWorker", 1);
        mBackgroundThread.start();
        mUpdateHandler = new Handler(mBackgroundThread.getLooper(), this);

        mWaitingList = new ArrayList<LmttUpdateTask>();
        mReadyQueue = new ArrayList<LmttUpdateTask>();

        // restore state in background thread
        mUpdateHandler.post(new Runnable() {
            public void run() {
                restoreState();
            }
        });
    }

    public void fireUpdate(LmttUpdateType updateType, boolean isFullUpdate, boolean ignoreIfRunning) {
        ++mLastReceivedRequestId;
        LmttUpdateTask newTask = new LmttUpdateTask(updateType, isFullUpdate);
        Message msg = mUpdateHandler.obtainMessage(MSG_HANDLE_NEW_TASK, mLastReceivedRequestId, ignoreIfRunning?1:0, newTask);
        mUpdateHandler.sendMessage(msg);
    }

    public void resumeUpdates() {
        ++mLastReceivedRequestId;
        Message msg = mUpdateHandler.obtainMessage(MSG_RESUME, mLastReceivedRequestId, -1);
        mUpdateHandler.sendMessage(msg);

    }

    public void destroy() {
        mBackgroundThread.quit();
        mUpdateHandler.removeCallbacksAndMessages(null);
    }

    public boolean handleMessage(Message msg) {
        if (!mWaitingTasksEnabled) {
            scheduleWaitingTasks();
        }

        switch (msg.what) {
            case MSG_QUEUE_TASK:
                LmttUpdateTask waitingTask = (LmttUpdateTask) msg.obj;
                queueTask(waitingTask);
                break;

            case MSG_HANDLE_NEW_TASK:
                mLastHandledRequestId = msg.arg1;
                boolean ignoreIfRunning = (msg.arg2 == 1);
                LmttUpdateTask newTask = (LmttUpdateTask) msg.obj;
                addTask(newTask, ignoreIfRunning);
                break;

            case MSG_RESUME:
                mLastHandledRequestId = msg.arg1;
                break;
        }

        // something just changed, so try to run the next waiting task (if any)
        runNextTask();

        return true;
    }

    @Override
    public void onTaskComplete(int waitMins, int waitUtts) {

        updateWaitData(waitMins, waitUtts);

        mRunningTask = null;
        runNextTask();
    }

    @Override
    public void onTaskFailed(int waitMins, int waitUtts, boolean chunksUploaded) {

        updateWaitData(waitMins, waitUtts);

        addTask(mRunningTask, false);
        mRunningTask = null;
        handleIdle();
    }

    private void addTask(LmttUpdateTask task, boolean ignoreIfRunning) {

        // if we're currently running an identical task, ignore this request
        if (ignoreIfRunning
                && mRunningTask != null
                && mRunningTask.getUpdateType() == task.getUpdateType()
                && mRunningTask.isFullUpdate() == task.isFullUpdate()) {
            return;
        }

        LmttUpdateTask queuedTask = findTaskInList(mReadyQueue, task.getUpdateType());
        if (queuedTask != null) {
            // if this is a full update, update the full update flag of waiting task
            if (task.isFullUpdate()) {
                queuedTask.setFullUpdate(true);
            }

        } else {
            // not in ready queue - check the waiting pool
            LmttUpdateTask waitingTask = findTaskInList(mWaitingList, task.getUpdateType());
            if (waitingTask != null) {
                // a task already exists waiting to be queued, so remove it from the pool and reset its alarm
                //       (a new update request was just received)
                mUpdateHandler.removeMessages(MSG_QUEUE_TASK, waitingTask);
                mWaitingList.remove(waitingTask);

                // if this is a waiting full update, keep the full update flag for this new task
                if (waitingTask.isFullUpdate()) {
                    task.setFullUpdate(true);
                }
            }

            // no task exists - add it to the wait pool
            mWaitingList.add(task);
            Message msg = mUpdateHandler.obtainMessage(MSG_QUEUE_TASK, task); // waiting task does not need request id
            mUpdateHandler.sendMessageDelayed(msg, NEW_TASK_WAIT_TIME_MS);
        }
    }

    private void queueTask(LmttUpdateTask waitingTask) {
        if (mWaitingList.remove(waitingTask)) {
            mReadyQueue.add(waitingTask);
        }
    }

    private void runNextTask() {
        if (mRunningTask == null) {
            long currentTime = System.currentTimeMillis();
            long nextUpdateTime = Settings.getLong("lmtt.next_update_time", 0L);
            int uttsRemaining = Settings.getInt("lmtt.next_update_utts_required", 0);

            // if we're still waiting on time or utterances, do nothing
            if (nextUpdateTime > currentTime || uttsRemaining > 0) {
                handleIdle();
                return;
            }

            if (mReadyQueue.isEmpty() && mWaitingList.isEmpty()) {
                // nothing is scheduled
                handleIdle();

            } else if (mReadyQueue.size() > 0) {
                // pull next task from the ready queue
                LmttUpdateTask nextTask = mReadyQueue.remove(0);
                if (nextTask.getUpdateType().isUploadAllowed()) {
                    mRunningTask = nextTask;
                    mRunningTask.runTask(this);
                } else {
                    // this type is not allowed, so move on to next
                    runNextTask();
                }
            }
        }
    }

    private void handleIdle() {

        disableWaitingTasks();
        saveState();

        if (!mReadyQueue.isEmpty() || !mWaitingList.isEmpty()) {

            // if the ready queue or waiting pool are still filled, that means there's nothing running
            // and we need to schedule the resume once we've reach the point where previous task data
            // has expired

            long currentTime = System.currentTimeMillis();
            long nextUpdateTime = Settings.getLong("lmtt.next_update_time", 0L);
            if (nextUpdateTime > currentTime) {
                long resumeDelay = nextUpdateTime - currentTime;
                LmttController.getInstance().resumeTasksDelayed(resumeDelay);
            }
        }

        final int lastHandledRequestId = mLastHandledRequestId;
        ActivityUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    // only notify if last received request is last handled
                    //  *** i.e., if new requests have not been received in the meantime
                    // must ask the current id from the manager here (on main thread) to get latest (from service thread)
                    if (lastHandledRequestId == mLastReceivedRequestId) {
                        mListener.onUpdateTasksComplete();
                    }
                }
            }
        });
    }

    private LmttUpdateTask findTaskInList(List<LmttUpdateTask> taskList, LmttUpdateType updateType) {
        for (LmttUpdateTask task : taskList) {
            if (task.getUpdateType() == updateType) {
                return task;
            }
        }
        return null;
    }

    private void updateWaitData(int waitMins, int waitUtts) {

        long nextUpdateTime = (waitMins > 0)
                ? System.currentTimeMillis() + (waitMins * MS_PER_MIN) : 0L;
        Settings.setLong("lmtt.next_update_time", nextUpdateTime);

        int nextUpdateUtts = (waitUtts > 0) ? waitUtts : 0;
        Settings.setInt("lmtt.next_update_utts_required", nextUpdateUtts);
    }

    private void disableWaitingTasks() {
        mUpdateHandler.removeMessages(MSG_QUEUE_TASK);
        mWaitingTasksEnabled = false;
    }

    private void scheduleWaitingTasks() {
        for (LmttUpdateTask waitingTask : mWaitingList) {
            Message msg = mUpdateHandler.obtainMessage(MSG_QUEUE_TASK, waitingTask);
            mUpdateHandler.sendMessageDelayed(msg, NEW_TASK_WAIT_TIME_MS);
        }
        mWaitingTasksEnabled = true;
    }

    private void restoreState() {
        try {
            String jsonString = Settings.getString("lmtt.task_data", null);

            if (!StringUtils.isNullOrWhiteSpace(jsonString)) {
                JSONObject json = new JSONObject(jsonString);

                JSONArray jQueuedTasks = json.getJSONArray(DATAKEY_QUEUED_TASKS);
                for (int i = 0; i < jQueuedTasks.length(); ++i) {
                    LmttUpdateTask task = LmttUpdateTask.createFromJSON(jQueuedTasks.getJSONObject(i));
                    mReadyQueue.add(task);
                }

                JSONArray jWaitingTasks = json.getJSONArray(DATAKEY_WAITING_TASKS);
                for (int i = 0; i < jWaitingTasks.length(); ++i) {
                    LmttUpdateTask task = LmttUpdateTask.createFromJSON(jWaitingTasks.getJSONObject(i));
                    mWaitingList.add(task);
                }
            }

        } catch (JSONException e) {
            Settings.remove("lmtt.task_data");
        }
    }

    private void saveState() {
        try {
            JSONObject json = new JSONObject();

            JSONArray jQueuedTasks = new JSONArray();
            for (LmttUpdateTask task : mReadyQueue) {
                jQueuedTasks.put(task.toJSON());
            }
            json.put(DATAKEY_QUEUED_TASKS, jQueuedTasks);

            JSONArray jWaitingTasks = new JSONArray();
            for (LmttUpdateTask task : mWaitingList) {
                jWaitingTasks.put(task.toJSON());
            }
            json.put(DATAKEY_WAITING_TASKS, jWaitingTasks);

            String jsonString = json.toString();
            Settings.setString("lmtt.task_data", jsonString);

        } catch (JSONException e) {
            Settings.remove("lmtt.task_data");
        }
    }
}
