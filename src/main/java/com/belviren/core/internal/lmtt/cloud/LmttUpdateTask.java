/*
 * Works out which trainer items of one update type changed since the last sync and hands them to
 * an LmttChunkManager for upload, then reports the result through a Listener. runTask must be
 * called first: it creates the Handler on the calling thread and stores the listener, and every
 * later callback and retry is posted to that Handler. Each run reads the synced id-to-hash map
 * from LmttDbUtils, compares it with the device content and sends any changes on. The chunk
 * manager answers through onSuccess or onError. toJSON and createFromJSON carry only the type and
 * the full flag.
 */
package com.belviren.core.internal.lmtt.cloud;

import android.os.Handler;

import com.belviren.core.internal.lmtt.cloud.content.ContentIteratorFactory;
import com.belviren.core.internal.lmtt.cloud.content.ContentProviderException;
import com.belviren.core.internal.settings.Settings;
import com.belviren.core.internal.userlogging.UserLoggingEngine;
import com.belviren.sdk.training.TrainerDeleteItem;
import com.belviren.sdk.training.TrainerItem;
import com.belviren.sdk.training.VLTrainerUpdateListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class LmttUpdateTask implements LmttChunkManager.Listener {

    /**
     * Callbacks run on the thread that called runTask, because they are posted to mHandler; both
     * wait values are -1 when nothing changed.
     */
    interface Listener {
        void onTaskComplete(int waitMins, int waitUtts);

        void onTaskFailed(int waitMins, int waitUtts, boolean chunksUploaded);
    }

    private static final String DATAKEY_UPDATE_TYPE = "type";
    private static final String DATAKEY_FULL_UPDATE = "full";

    /**
     * Delay before any rescheduled run; the cap on counted retries comes from the
     * "lmtt.task_retries" setting, defaulting to one.
     */
    private static final int DEFAULT_TASK_RETRY_DELAY_MS = 5000;
    private static final int DEFAULT_TASK_MAX_RETRIES = 1;

    private Listener mListener;

    private Handler mHandler;
    private LmttUpdateType mUpdateType;
    /**
     * Counts only non-forced retries and is reset to zero whenever a failure is reported.
     */
    private int mRetryCount;
    private boolean mIsFullUpdate;

    LmttUpdateTask(LmttUpdateType updateType, boolean isFullUpdate) {
        mUpdateType = updateType;
        mIsFullUpdate = isFullUpdate;
    }

    boolean isFullUpdate() {
        return mIsFullUpdate;
    }

    void setFullUpdate(boolean isFullUpdate) {
        mIsFullUpdate = isFullUpdate;
    }

    LmttUpdateType getUpdateType() {
        return mUpdateType;
    }

    void runTask(Listener listener) {
        // A Handler built without a Looper binds to the current thread's Looper, so this must be
        // called on a thread that has one.
        mHandler = new Handler();
        mListener = listener;
        runTaskInternal();
    }

    JSONObject toJSON() throws JSONException {
        JSONObject object = new JSONObject();
        // The enum ordinal is stored, so reordering LmttUpdateType constants changes what stored
        // objects decode to.
        object.put(DATAKEY_UPDATE_TYPE, mUpdateType.ordinal());
        object.put(DATAKEY_FULL_UPDATE, mIsFullUpdate);
        return object;
    }

    static LmttUpdateTask createFromJSON(JSONObject object) throws JSONException {
        int typeOrdinal = object.getInt(DATAKEY_UPDATE_TYPE);
        // An ordinal outside the enum's range throws ArrayIndexOutOfBoundsException rather than
        // JSONException.
        LmttUpdateType type = LmttUpdateType.values()[typeOrdinal];
        boolean isFullUpdate = object.getBoolean(DATAKEY_FULL_UPDATE);
        return new LmttUpdateTask(type, isFullUpdate);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(getClass().getSimpleName());
        sb.append("@").append(hashCode());
        sb.append(" [mUpdateType=").append(mUpdateType);
        sb.append(", mIsFullUpdate=").append(mIsFullUpdate);
        sb.append(", mRetryCount=").append(mRetryCount);
        sb.append("]");
        return sb.toString();
    }

    private void runTaskInternal() {

        // Clearing first makes the synced map empty, so every device item comes out as an INSERT.
        if (mIsFullUpdate) {
            LmttDbUtils.clearLmttTable(mUpdateType);
        }

        HashMap<Long, Integer> synchedItems = LmttDbUtils.getSynchedItems(mUpdateType);
        // A null map is treated as a read failure; a forced retry skips the retry cap and
        // reschedules this method after the delay.
        if (synchedItems == null) {
            retry(true);

        } else {

            // An empty synced map means no earlier state, so the upload is sent as full even when
            // it was not requested.
            boolean doFullUpdate = mIsFullUpdate || synchedItems.isEmpty();

            List<TrainerItem> changedItems;

            try {
                changedItems = getChangedItemsList(mUpdateType, synchedItems);
            } catch (ContentProviderException e) {
                retry(true);
                return;
            }

            // Null means no content iterator exists for this type; it is reported like an empty
            // change set.
            if (changedItems == null || changedItems.isEmpty()) {
                notifyComplete(-1, -1); // nothing changed

            } else {
                // execute the update
                LmttChunkManager chunkUpdate = new LmttChunkManager(mUpdateType, changedItems, doFullUpdate, this);
                // The outcome arrives later through onSuccess or onError on this task.
                chunkUpdate.transmitChunks();

                StringBuilder sb = new StringBuilder("lmtt-scheduled-")
                        .append(mUpdateType.getUalTag())
                        .append("-")
                        .append(doFullUpdate ? "full" : "partial");
                UserLoggingEngine.getInstance().helpPageViewed(sb.toString());
            }
        }
    }

    private void notifyComplete(final int waitMins, final int waitUtts) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onTaskComplete(waitMins, waitUtts);
            }
        });
    }

    private void notifyFailed(final int waitMins, final int waitUtts, final boolean chunksUploaded) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onTaskFailed(waitMins, waitUtts, chunksUploaded);
            }
        });
    }

    private boolean retry(boolean forceRetry) {

        if (!forceRetry) {
            final int maxRetries = Settings.getInt("lmtt.task_retries", DEFAULT_TASK_MAX_RETRIES);
            if (mRetryCount >= maxRetries) {
                return false;
            }

            ++mRetryCount;
        }

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runTaskInternal();
            }
        }, DEFAULT_TASK_RETRY_DELAY_MS);
        return true;
    }

    /**
     * Removes each device item's uid from synchedItems, which changes the caller's map. A missing
     * uid marks an INSERT, a different stored hash marks an UPDATE, and an equal hash skips the
     * item. The ids still left are deletions. Example: synced {1:10, 2:20, 3:30} against items 1
     * (hash 10), 2 (hash 21) and 4 gives UPDATE 2, INSERT 4 and delete 3.
     */
    private static List<TrainerItem> getChangedItemsList(LmttUpdateType updateType,
                                                         HashMap<Long, Integer> synchedItems) throws ContentProviderException {

        List<TrainerItem> changedItems = new LinkedList<>();

        int deviceItemCount = 0;
        Iterator<? extends TrainerItem> iterator = ContentIteratorFactory.getContentIterator(updateType);
        if (iterator == null) {
            changedItems = null;

        } else {

            while (iterator.hasNext()) {
                TrainerItem item = iterator.next();
                ++deviceItemCount;

                long id = item.getUid();
                Integer hashcode = synchedItems.remove(id);

                if (hashcode == null) {
                    //added
                    item.setChangeType(TrainerItem.ChangeType.INSERT);
                    changedItems.add(item);

                } else if (hashcode != item.hashCode()) {
                    //modified (the hashcode is different)
                    item.setChangeType(TrainerItem.ChangeType.UPDATE);
                    changedItems.add(item);
                }
            }

            for (long id : synchedItems.keySet()) {
                //deleted
                changedItems.add(new TrainerDeleteItem(id));
            }
        }

        return changedItems;
    }

    @Override
    public void onSuccess(int waitMins, int waitUtts) {
        // Both flags are set before the listener hears of success.
        mUpdateType.setInitialUpdateDone();
        mUpdateType.setLastUpdateTime();
        notifyComplete(waitMins, waitUtts);
    }

    @Override
    public void onError(VLTrainerUpdateListener.UpdateError error, int waitMins, int waitUtts,
                        boolean chunksUploaded, String msg) {

        mUpdateType.setLastUpdateTime();

        // Clearing the sync table makes the next run a full upload. A rescheduled run happens only
        // when the server asked for no wait and a counted retry is still left; otherwise control
        // falls through to the failure path.
        if (error == VLTrainerUpdateListener.UpdateError.OUT_OF_SYNC) {
            LmttDbUtils.clearLmttTable(mUpdateType);
            if (waitMins <= 0 && waitUtts <= 0 && retry(false)) {
                UserLoggingEngine.getInstance().helpPageViewed("lmtt-reschedule-full-" + mUpdateType.getUalTag() + "-update");
                return;
            }
        }

        // Resetting here gives the next run of this task its full retry budget again.
        mRetryCount = 0;
        UserLoggingEngine.getInstance().helpPageViewed("lmtt-comm-error-" + mUpdateType.getUalTag() + "-update");
        notifyFailed(waitMins, waitUtts, chunksUploaded);
    }
}
