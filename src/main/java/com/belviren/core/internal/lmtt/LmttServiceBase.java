/*
 * Holds the shared constants for the LMTT service and a lazily created service implementation
 * singleton. It also provides static helpers to start and stop the service and to broadcast a
 * heartbeat. startLmttService applies the gating rules: nothing starts until the terms setting is
 * accepted or when running as an associated service. An app start after a long inactivity period
 * turns the request into an immediate update and records a new activity time. A plain update
 * request is dropped while the app counts as inactive.
 */
package com.belviren.core.internal.lmtt;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belviren.core.facade.lmtt.LmttService;
import com.belviren.core.internal.BelvirenAndroidCore;
import com.belviren.core.internal.settings.Settings;
import com.belviren.core.internal.util.ApplicationAdapter;

public abstract class LmttServiceBase {
    private static LmttServiceBase smInstance;

    private static final int DEFAULT_INACTIVITY_SHUTDOWN_PERIOD_MINS = 10080; // 7 days in minutes
    private static final long MS_PER_MINUTE = 60 * 1000; // 60 sec/min * 1000 ms/sec
    public static final String ACTION_SEND_UPDATE = "com.belviren.lmtt.action.SEND_UPDATE";
    public static final String ACTION_SEND_LANGUAGE_CHANGE = "com.belviren.lmtt.action.LANGUAGE_CHANGE";
    public static final String ACTION_REINITIALIZE = "com.belviren.lmtt.action.REINITIALIZE";
    public static final String EXTRA_SKIP_INITIAL_DELAY = "com.belviren.lmtt.extra.SKIP_DELAY";
    public static final String EXTRA_CLEAR_LMTT = "com.belviren.lmtt.extra.CLEAR_LMTT";
    public static final String EXTRA_LMTT_TYPE = "com.belviren.lmtt.extra.LMTT_TYPE";
    public static final String EXTRA_NO_RESET = "com.belviren.lmtt.extra.NO_RESET";

    public static final boolean USE_FG_SERVICE = true;

    /**
     * Creates an FgLmttService on first use; destroyInstance resets it so the next call creates a
     * new one.
     */
    public static LmttServiceBase getInstance() {
        if (smInstance == null) {
            smInstance = new FgLmttService();
        }
        return smInstance;
    }

    protected static void destroyInstance() {
        smInstance = null;
    }

    public abstract void onCreate(Service service);

    public abstract int onStartCommand(Intent intent, int flags, int startId);

    public abstract void onDestroy();

    /**
     * When resetInactivity is set and the app was inactive, the action is replaced by an update
     * with no initial delay. The last-start time is then refreshed, so later update requests are
     * no longer considered inactive.
     */
    public static void startLmttService(String action, boolean resetInactivity, Bundle extras) {
        //only start LMTT service if TOS has been accepted and this is not an associated service
        if (Settings.getBoolean("tos_accepted", false) &&
                !BelvirenAndroidCore.isAssociatedService()) {
            //Start the service only if the user is active
            Context context = ApplicationAdapter.getInstance().getApplicationContext();
            Intent intent = new Intent(context, LmttService.class);
            intent.setAction(action);
            if (extras != null) {
                intent.putExtras(extras);
            }

            if (resetInactivity) {
                if (isInactive()) {
                    intent.setAction(ACTION_SEND_UPDATE);
                    intent.putExtra(EXTRA_SKIP_INITIAL_DELAY, true);
                }

                Settings.setLong("lmtt.last_app_start_time", System.currentTimeMillis());
            } else if (ACTION_SEND_UPDATE.equals(action)) {
                if (isInactive()) {
                    return;
                }
            }

            // A null action is skipped unless the inactivity branch above rewrote it to an update.
            if (intent.getAction() != null) {
                context.startService(intent);
            }
        }
    }

    public static void stopLmttService() {
        Context context = ApplicationAdapter.getInstance().getApplicationContext();
        Intent intent = new Intent(context, LmttService.class);
        context.stopService(intent);
    }

    /**
     * Only the launch extra is optional; the broadcast itself goes out on every call.
     */
    public static void sendHeartBeat(boolean appLaunch) {
        Intent intent = new Intent("com.belviren.lmtt.action.CONNECTED_APP_HEART_BIT");
        if (appLaunch)
            intent.putExtra("com.belviren.lmtt.extra.APP_LAUNCHED", true);
        ApplicationAdapter.getInstance().getApplicationContext().sendBroadcast(intent);
    }

    /**
     * With the default 10080 minutes the window is 604,800,000 ms. A last-start time never
     * recorded defaults to 0, so the app counts as inactive until one is stored.
     */
    private static boolean isInactive() {
        long now = System.currentTimeMillis();
        int maxInactivityPeriodMins = Settings.getInt("lmtt.no_activity_shutdown_period_mins", DEFAULT_INACTIVITY_SHUTDOWN_PERIOD_MINS);
        // Multiplying in long keeps large configured minute values from overflowing an int.
        long maxInactivityPeriodMs = (long) maxInactivityPeriodMins * MS_PER_MINUTE;
        long lastActivityTime = Settings.getLong("lmtt.last_app_start_time", 0);

        return now > lastActivityTime + maxInactivityPeriodMs;
    }
}
