/*
 * Runs as an Android service that uploads data of the supported types through VoconLmttManager and
 * stops itself after a period without app activity. onCreate builds the manager and a language
 * receiver only when VoconLmttServiceHelper reports it enabled. Each start command is dispatched
 * on its action and then arms the inactivity timer. The last activity time and the timeout live in
 * Settings, so the remaining time carries across restarts. When the timer fires, it sets
 * "lmttvocon.force_start_from_scratch" so the next activity intent uploads everything from
 * scratch.
 */
package com.belviren.core.internal.lmttvocon;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.belviren.core.internal.lmttvocon.util.PendingCallback;
import com.belviren.core.internal.settings.LanguageChangeReceiver;
import com.belviren.core.internal.settings.Settings;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class VoconLmttService extends Service {
    public static final String ACTION_SEND_UPDATE = "com.belviren.lmttvocon.action.SEND_UPDATE";
    public static final String ACTION_APP_ACTIVITY = "com.belviren.lmttvocon.action.APP_ACTIVITY";
    public static final String EXTRA_CLEAR_LMTT = "com.belviren.lmttvocon.extra.CLEAR_LMTT";
    public static final String EXTRA_LMTT_TYPE = "com.belviren.lmttvocon.extra.LMTT_TYPE";
    public static final String EXTRA_BOOT_START = "com.belviren.lmttvocon.extra.BOOT_START";

    private static final long MS_PER_MINUTE = 60000L;
    private static final long DEFAULT_INACTIVITY_SHUTDOWN_TIMEOUT_MINS = 10080L;  // 10080 mins = 1 week
    /**
     * The upload types handed to the manager; the set is read-only once built.
     */
    private static final Set<UploadType> SUPPORTED_UPLOAD_TYPES = Collections
            .unmodifiableSet(new HashSet<UploadType>(
                    Arrays.asList(
                            UploadType.CONTACT,
                            UploadType.SONG,
                            UploadType.PLAYLIST,
                            UploadType.ARTIST,
                            UploadType.ALBUM,
                            UploadType.APPLICATION,
                            UploadType.APPLICATION
                    )
            ));

    /**
     * manager stays null when the service was disabled at creation, which is why every use below
     * checks for null.
     */
    private VoconLmttManager manager = null;
    private PendingCallback pendingInactivityShutdown = null;
    private LanguageChangeReceiver languageChangeReceiver = null;

    @Override
    public void onCreate() {
        super.onCreate();

         if (VoconLmttServiceHelper.isVoconLmttEnabled()) {
             manager = new VoconLmttManager(this, SUPPORTED_UPLOAD_TYPES);

             languageChangeReceiver = new LanguageChangeReceiver() {
                 @Override
                 public void onLanguageChanged(String newLanguage) {
                     // A language change requests a full upload from scratch through a new start
                     // intent.
                     VoconLmttServiceHelper.sendUpdate(true);
                 }
             };

             languageChangeReceiver.register(this);
         } else {
             stopSelf();
         }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int result;

        // Enablement is checked again on each start, because TOS acceptance or recognition mode
        // can change after onCreate.
        if (VoconLmttServiceHelper.isVoconLmttEnabled() == false) {
            stopSelf();
            result = START_STICKY;
        } else {
            result = handleAction(intent);
            // Runs after handleAction, so send and activity intents have already stored the
            // current time before the remaining timeout is computed.
            checkForInactivity();
        }

        return result;
    }

    @Override
    public void onDestroy() {
        // The pending shutdown is cancelled first, so its callback cannot fire after the service
        // is destroyed.
        if (pendingInactivityShutdown != null) {
            pendingInactivityShutdown.cancel();
            pendingInactivityShutdown = null;
        }

        if (languageChangeReceiver != null) {
            languageChangeReceiver.unregister(this);
        }

        if (manager != null) {
            manager.release();
            manager = null;
        }

        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private int handleAction(Intent intent) {
        // A null intent, or one with another action such as the boot-start intent, falls through
        // to handleUnknownAction.
        if (intent != null) {
            if (intent.getBooleanExtra(EXTRA_BOOT_START, false)) {
            }

            if (ACTION_SEND_UPDATE.equals(intent.getAction())) {
                return handleSendUpdateAction(intent);
            } else if (ACTION_APP_ACTIVITY.equals(intent.getAction())) {
                return handleAppActivityAction(intent);
            }
        }

        return handleUnknownAction(intent);
    }

    private int handleSendUpdateAction(Intent intent) {
        boolean startFromScratch = intent.getBooleanExtra(EXTRA_CLEAR_LMTT, false);
        String uploadTypeString = intent.getStringExtra(EXTRA_LMTT_TYPE);

        UploadType uploadType = null;

        // A type string that valueOf cannot parse leaves uploadType null, so every type is
        // uploaded.
        if (!TextUtils.isEmpty(uploadTypeString)) {
            try {
                uploadType = UploadType.valueOf(uploadTypeString);
            } catch (Exception ex) {
                // Unknown type: fall back to uploading all types.
            }
        }

        if (manager != null) {
            if (uploadType != null) {
                manager.upload(uploadType, startFromScratch);
            } else {
                manager.uploadAll(startFromScratch);
            }

            // The flag is cleared because this request has just done the upload it would have
            // asked for.
            Settings.setBoolean("lmttvocon.force_start_from_scratch", false);
        }

        // A send request also counts as app activity.
        return handleAppActivityAction(intent);
    }

    private int handleAppActivityAction(Intent intent) {
        // Restarts a timer that is already pending, and the stored activity time below matches
        // that restart.
        if (pendingInactivityShutdown != null) {
            pendingInactivityShutdown.reset();
        }

        updateLastAppActivityTime();

        if (Settings.getBoolean("lmttvocon.force_start_from_scratch", false) && manager != null) {
            manager.uploadAll(true);

            Settings.setBoolean("lmttvocon.force_start_from_scratch", false);
        }

        if (manager != null) {
            manager.resetUploadDelays();
        }

        return START_STICKY;
    }

    private int handleUnknownAction(Intent intent) {
        return START_STICKY;
    }

    /**
     * A zero remaining time stops the service at once. The timer is created only on the first
     * start, and later starts restart it in handleAppActivityAction.
     */
    private void checkForInactivity() {
        final long timeoutBeforeStopServiceDueToInactivity = getTimeoutBeforeStopServiceDueToInactivity();

        if (timeoutBeforeStopServiceDueToInactivity <= 0) {
            stopSelf();
        }

        if (pendingInactivityShutdown == null) {
            pendingInactivityShutdown = new PendingCallback(
                    new Handler(),
                    new PendingCallback.Callback() {
                        @Override
                        public void executeCallback() {
                            Settings.setBoolean("lmttvocon.force_start_from_scratch", true);

                            stopSelf();
                        }
                    },
                    timeoutBeforeStopServiceDueToInactivity);
        }
    }

    /**
     * The setting is read in minutes. By default 10080 × 60000 gives 604,800,000 ms. If the last
     * activity was 600,000,000 ms ago, 4,800,000 ms remain, and any overrun is clamped to 0. A
     * stored time of 0 means no activity was recorded, so the full timeout is returned.
     */
    private long getTimeoutBeforeStopServiceDueToInactivity() {
        long lastAppActivity = Settings.getLong("lmttvocon.last_app_activity_time", 0);
        long inactivityShutdownTimeoutMs = Settings.getLong("lmttvocon.no_activity_shutdown_timeout",
                DEFAULT_INACTIVITY_SHUTDOWN_TIMEOUT_MINS)
                * MS_PER_MINUTE;

        if (lastAppActivity != 0) {
            long currentTime = System.currentTimeMillis();

            inactivityShutdownTimeoutMs -= (currentTime - lastAppActivity);

            if (inactivityShutdownTimeoutMs <= 0) {
                inactivityShutdownTimeoutMs = 0;
            }
        }

        return inactivityShutdownTimeoutMs;
    }

    private void updateLastAppActivityTime() {
        Settings.setLong("lmttvocon.last_app_activity_time", System.currentTimeMillis());
    }
}
