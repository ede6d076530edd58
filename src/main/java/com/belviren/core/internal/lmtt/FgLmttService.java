/*
 * Backs the LMTT service by translating start-command intents into work on two managers. A
 * language change fires a language update. A send-update request always fires a contact DB sync
 * plus contact and/or music updates, depending on the requested type. Each manager reports
 * completion through its listener, which clears its in-progress flag. The hosting Service is
 * stopped only once both flags are clear.
 */
package com.belviren.core.internal.lmtt;

import android.app.Service;
import android.content.Intent;

public class FgLmttService extends LmttServiceBase implements LMTTManager.Listener, ContactDBSyncManager.Listener {
    private LMTTManager mLmttManager = null;
    private ContactDBSyncManager mSyncManager = null;

    /**
     * These two flags track whether each manager still has work, set when work is fired and
     * cleared by the matching listener callback.
     */
    private boolean mUpdateTaskInProgress = false;
    private boolean mSyncTaskInProgress = false;

    private Service mService;

    @Override
    public void onCreate(Service service) {
        mService = service;
        mLmttManager = new LMTTManager(this);
        mSyncManager = new ContactDBSyncManager(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if (ACTION_SEND_LANGUAGE_CHANGE.equals(action)) {
                mUpdateTaskInProgress = true;
                mLmttManager.fireUpdate(LMTTManager.LmttUpdateType.LMTT_LANGUAGE_UPDATE, true, false);
            } else if (ACTION_SEND_UPDATE.equals(action)) {
                boolean skipDelay = intent.getBooleanExtra(EXTRA_SKIP_INITIAL_DELAY, false);
                boolean clearLMTT = intent.getBooleanExtra(EXTRA_CLEAR_LMTT, false);
                String typeString = intent.getStringExtra(EXTRA_LMTT_TYPE);

                mSyncTaskInProgress = true;
                mSyncManager.fireSync(skipDelay);

                // A missing type fires both the contact and music updates; a type string selects
                // just the matching one.
                if (typeString == null ||
                        LMTTManager.LmttUpdateType.fromTypeString(typeString) == LMTTManager.LmttUpdateType.LMTT_CONTACT_UPDATE) {
                    mUpdateTaskInProgress = true;
                    mLmttManager.fireUpdate(LMTTManager.LmttUpdateType.LMTT_CONTACT_UPDATE, skipDelay, clearLMTT);
                }
                if (typeString == null ||
                        LMTTManager.LmttUpdateType.fromTypeString(typeString) == LMTTManager.LmttUpdateType.LMTT_MUSIC_UPDATE) {
                    mUpdateTaskInProgress = true;
                    mLmttManager.fireUpdate(LMTTManager.LmttUpdateType.LMTT_MUSIC_UPDATE, skipDelay, clearLMTT);
                }
            }
        }

        // The service is not recreated with a null intent after being killed; pending work is
        // dropped.
        return Service.START_NOT_STICKY;
    }

    /**
     * Managers are torn down before the singleton is cleared, so the next getInstance builds a
     * fresh FgLmttService.
     */
    @Override
    public void onDestroy() {
        if (mSyncManager != null) {
            mSyncManager.destroy();
            mSyncManager = null;
        }
        if (mLmttManager != null) {
            mLmttManager.destroy();
            mLmttManager = null;
        }
        mService = null;
        destroyInstance();
    }

    @Override
    public void onSyncTasksComplete() {
        mSyncTaskInProgress = false;
        stopIfIdle();
    }

    @Override
    public void onUpdateTasksComplete() {
        mUpdateTaskInProgress = false;
        stopIfIdle();
    }

    /**
     * Stops the hosting Service only when neither the sync nor the update work is outstanding.
     */
    private void stopIfIdle() {
        if (!mSyncTaskInProgress && !mUpdateTaskInProgress) {
            mService.stopSelf();
        }
    }
}
