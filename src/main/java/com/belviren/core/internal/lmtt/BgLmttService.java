/*
 * Runs the LMTT background work inside a host Service. On create it stops the service unless the
 * "tos_accepted" setting is true. Otherwise it builds an LMTTManager and a ContactDBSyncManager
 * and registers content observers for contacts, songs and playlists, each of which fires a sync
 * and an update on change. Each start command either only rechecks inactivity, re-registers the
 * observers, or restarts the inactivity timer and fires language, contact or music updates. When
 * the stored inactivity period expires, the timer stops the service and flags a full update for
 * the next start.
 */
package com.belviren.core.internal.lmtt;

import android.app.Service;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;

import com.belviren.core.internal.CoreAdapter;
import com.belviren.core.internal.CoreAdapterRegistrar;
import com.belviren.core.internal.settings.Settings;
import com.belviren.core.internal.util.MusicPlusUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Background LMTT service
 *
 * Extends android platform Service
 */
public class BgLmttService extends LmttServiceBase {
    private static final Uri DEFAULT_MUSIC_GENERAL_URI = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    private static final Uri DEFAULT_MUSIC_PLAYLIST_URI = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;

    /**
     * Created only when "tos_accepted" is true; scheduleShutdown uses it without a null check.
     */
    private Handler inactivityHandler;

    /**
     * Both managers are nulled in onDestroy, and the observer callbacks check them for null before
     * use.
     */
    private volatile LMTTManager mLmttManager = null;
    private volatile ContactDBSyncManager mSyncManager = null;
    /**
     * Holds every registered observer so that each can be unregistered later; disabled update
     * types never enter it.
     */
    private List<ContentObserver> mContentObservers = new ArrayList<ContentObserver>();
    private Service mService = null;

    @Override
    public void onCreate(Service service) {
        mService = service;

        if (!Settings.getBoolean("tos_accepted", false)) {
            // In this case none of the fields are built, and onStartCommand repeats the same check
            // before it uses them.
            service.stopSelf();
        } else {
            inactivityHandler = new InactivityHandler();
            mLmttManager = new LMTTManager(null);
            mSyncManager = new ContactDBSyncManager(null);

            registerContentObservers();
        }
    }

    /**
     * Service onStartCommand event handler
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!Settings.getBoolean("tos_accepted", false)) {
            mService.stopSelf();
        } else {
            // A null intent, such as a sticky restart, or the NO_RESET extra only rechecks the
            // timer without extending it.
            if (intent == null || intent.getBooleanExtra("com.belviren.lmtt.extra.NO_RESET", false)) {
                inactivityCheck();
            } else if ("com.belviren.lmtt.action.REINITIALIZE".equals(intent.getAction())) {
                // Observers are rebuilt only while the service is still inside its active period;
                // otherwise inactivityCheck has already stopped it.
                if (inactivityCheck()) {
                    unregisterContentObservers();
                    registerContentObservers();
                }
            } else {
                // Set by an inactivity expiry, this flag forces the update branch even when the
                // action is not SEND_UPDATE.
                boolean forceFullUpdateAfterUpdate = Settings.getBoolean("lmtt.force_fullupdate_on_start", false);
                // Any other start counts as activity and restarts the full inactivity period.
                resetDelayedShutdown();

                String action = intent.getAction();
                if("com.belviren.lmtt.action.LANGUAGE_CHANGE".equals(action)) {
                    mLmttManager.fireUpdate(LMTTManager.LmttUpdateType.LMTT_LANGUAGE_UPDATE, true, false);
                } else if ("com.belviren.lmtt.action.SEND_UPDATE".equals(action) || forceFullUpdateAfterUpdate) {
                    if (forceFullUpdateAfterUpdate) {
                        // Cleared before the updates fire, so the forced update runs once.
                        Settings.setBoolean("lmtt.force_fullupdate_on_start", false);
                    }

                    boolean skipDelay = intent.getBooleanExtra("com.belviren.lmtt.extra.SKIP_DELAY", false);
                    boolean clearLMTT = intent.getBooleanExtra("com.belviren.lmtt.extra.CLEAR_LMTT", false);
                    String typeString = intent.getStringExtra("com.belviren.lmtt.extra.LMTT_TYPE");
                    // The contact database sync runs on every pass through this branch, whatever
                    // update type was requested.
                    mSyncManager.fireSync(skipDelay);

                    // Fire any specified, or all updates if not specified
                    if(typeString == null || LMTTManager.LmttUpdateType.fromTypeString(typeString) == LMTTManager.LmttUpdateType.LMTT_CONTACT_UPDATE) {
                        mLmttManager.fireUpdate(LMTTManager.LmttUpdateType.LMTT_CONTACT_UPDATE, skipDelay, clearLMTT);
                    }
                    if(typeString == null || LMTTManager.LmttUpdateType.fromTypeString(typeString) == LMTTManager.LmttUpdateType.LMTT_MUSIC_UPDATE) {
                        mLmttManager.fireUpdate(LMTTManager.LmttUpdateType.LMTT_MUSIC_UPDATE, skipDelay, clearLMTT);
                    }
                }
            }
        }

        // START_STICKY has the system restart the service after it is killed, with a null intent
        // that takes the first branch above.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Each manager is destroyed and nulled, so later observer callbacks skip it.
        if (mLmttManager != null) {
            mLmttManager.destroy();
            mLmttManager = null;
        }
        if (mSyncManager != null) {
            mSyncManager.destroy();
            mSyncManager = null;
        }

        // mService is still set here and is needed to reach the content resolver, so it is cleared
        // only afterwards.
        unregisterContentObservers();
        
        if (inactivityHandler != null) {
            inactivityHandler.removeMessages(InactivityHandler.SHUTDOWN);
            inactivityHandler = null;
        }

        mService = null;
        // Runs last, after every resource above has been released.
        destroyInstance();
    }

    private void unregisterContentObservers() {
        for (ContentObserver contactsObserver : mContentObservers) {
            mService.getContentResolver().unregisterContentObserver(contactsObserver);
        }
        mContentObservers.clear();
    }

    private void registerContentObservers() {
        registerObserver("Contacts", LMTTManager.LmttUpdateType.LMTT_CONTACT_UPDATE, ContactsContract.Contacts.CONTENT_URI);

        Uri mediaUri = DEFAULT_MUSIC_GENERAL_URI;
        Uri playlistUri = DEFAULT_MUSIC_PLAYLIST_URI;


        // If a MusicPlusUtil adapter class is registered, its URIs replace the MediaStore
        // defaults. Any failure to create or query it falls back to the defaults.
        final Class<? extends CoreAdapter> musicPlusUtilClass = CoreAdapterRegistrar.get(CoreAdapterRegistrar.AdapterList.MusicPlusUtil);
        if (musicPlusUtilClass != null) {
            try {
                MusicPlusUtil util = (MusicPlusUtil)musicPlusUtilClass.newInstance();
                mediaUri = util.getMusicUri(MusicPlusUtil.PlayType.GENERAL);
                playlistUri = util.getMusicUri(MusicPlusUtil.PlayType.PLAYLIST);
            } catch (Exception e) {
                mediaUri = DEFAULT_MUSIC_GENERAL_URI;
                playlistUri = DEFAULT_MUSIC_PLAYLIST_URI;
                e.printStackTrace();
            }

        }

        registerObserver("Songs", LMTTManager.LmttUpdateType.LMTT_MUSIC_UPDATE, mediaUri);
        registerObserver("Playlists", LMTTManager.LmttUpdateType.LMTT_MUSIC_UPDATE, playlistUri);
    }

    /**
     * Register LMTT update related content observer
     *
     * @param name
     * @param updateType - type of the action event that should be fired by this VContentObserver
     */
    private void registerObserver(String name, LMTTManager.LmttUpdateType updateType, Uri uri) {
        // Each update type can be disabled by a setting keyed by its type string, and it defaults
        // to enabled; both music observers share one key.
        if (Settings.getBoolean("lmtt.enable." + updateType.getTypeString(), true)) {
            ContentObserver observer = new VContentObserver(name, updateType);
            // Passing false means changes notified only on descendant URIs are not delivered to
            // this observer.
            mService.getContentResolver().registerContentObserver(uri, false, observer);
            mContentObservers.add(observer);
        }
    }

    private void resetDelayedShutdown() {
        long fireTime = System.currentTimeMillis();
        // Storing the start time lets getRemainingTime recompute the deadline, even across a
        // restart.
        Settings.setLong("lmtt.last_app_start_time", fireTime);
        int inactiveMins = Settings.getInt("lmtt.no_activity_shutdown_period_mins", DEFAULT_INACTIVITY_SHUTDOWN_PERIOD_MINS);
        // Example: with the default of 10080 minutes, the delay is 10080 × 60000 = 604,800,000 ms.
        long delay = inactiveMins * MS_PER_MINUTE;
        scheduleShutdown(delay);
    }

    private boolean inactivityCheck() {
        boolean valid = true;
        long delay = getRemainingTime();
        // getRemainingTime clamps the result at 0, so an expired period shows up as exactly 0.
        if (delay <= 0) {
            // onStartCommand reads this flag on the next start and takes the update branch.
            Settings.setBoolean("lmtt.force_fullupdate_on_start", true);

            if (mService != null) {
                mService.stopSelf();
            }
            valid = false;
        } else {
            // Re-arms the timer for the time left, so the check runs again at the deadline.
            scheduleShutdown(delay);
        }
        return valid;
    }

    private void scheduleShutdown(long delay) {
        // Removing the pending message first keeps at most one shutdown message queued.
        inactivityHandler.removeMessages(InactivityHandler.SHUTDOWN);
        inactivityHandler.sendEmptyMessageDelayed(InactivityHandler.SHUTDOWN, delay);
    }

    /**
     * Gets the remaining time a service should stay idle before shutting down
     * in milliseconds.
     */
    private long getRemainingTime() {
        long lastRequestTime = Settings.getLong("lmtt.last_app_start_time", 0);
        int inactiveMins = Settings.getInt("lmtt.no_activity_shutdown_period_mins", DEFAULT_INACTIVITY_SHUTDOWN_PERIOD_MINS);
        long inactivityPeriod = inactiveMins * MS_PER_MINUTE;
        // Example: if the last start was at T, the setting is 10080 minutes and the time is now T
        // plus 6 days, then 86,400,000 ms remain. A missing start time of 0 gives a negative
        // value, which is clamped to 0.
        long remaining = lastRequestTime + inactivityPeriod - System.currentTimeMillis();
        if (remaining < 0) {
            remaining = 0;
        }
        return remaining;
    }

    private static final int DEFAULT_INACTIVITY_SHUTDOWN_PERIOD_MINS = 10080; // 1 week
    private static final long MS_PER_MINUTE = 60 * 1000;

    /**
     * Delayed inactivity handler
     */
    private class InactivityHandler extends Handler {
        private static final int SHUTDOWN = 1;

        @Override
        public void handleMessage(Message msg) {
            // The message only triggers a recheck; the service stops only if no later start has
            // pushed the deadline back.
            inactivityCheck();
        }
    }

    /**
     * Listens for real time Contacts and Music database changes and fires
     * a contact sync and an LMTT update.
     */
    private class VContentObserver extends ContentObserver {
        private final String TAG = VContentObserver.class.getSimpleName();

        private LMTTManager.LmttUpdateType mUpdateType;
        private String mName;

        /**
         * Constructor
         *
         * @param name       purely informal
         * @param updateType LMTT update type
         */
        public VContentObserver(String name, LMTTManager.LmttUpdateType updateType) {
            // The Handler binds to the looper of the creating thread, so onChange callbacks run on
            // that thread.
            super(new Handler());
            mName = name;
            mUpdateType = updateType;
        }

        /**
         * Listen for changes and handle as specified
         */
        @Override
        public void onChange(boolean selfChange) {
            // The older callback forwards with a null URI, so both variants share one handling
            // path.
            onChange(selfChange, null);
        }

        /**
         * Listen for changes and handle as specified
         */
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            Log.d(TAG, "onChange() : selfChange=" + selfChange + ", Uri=" + uri + ", mUpdateType=" + mUpdateType);

            if (null != mSyncManager) {
                // Both calls pass false for every flag, unlike explicit SEND_UPDATE starts, which
                // read them from the intent.
                mSyncManager.fireSync(false);
            }

            if (null != mLmttManager) {
                mLmttManager.fireUpdate(mUpdateType, false, false);
            }
        }

    }
}
