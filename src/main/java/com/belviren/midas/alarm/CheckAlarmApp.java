/*
 * Detects whether the clock app answers a backup-version request and keeps the result in a
 * persisted flag mirrored into MidasSettings. checkAlarmVersion loads the stored flag and, only
 * while it is false, registers an AlarmConceptCheck receiver and broadcasts the request. A reply
 * sets the flag in both places and calls unregisterReceiver, which releases the receiver held in
 * isAlarmNewConcept. Once the flag is stored as true, later calls skip the broadcast.
 */
package com.belviren.midas.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.util.Log;

import com.belviren.core.internal.settings.Settings;
import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.midas.settings.MidasSettings;

public class CheckAlarmApp {
    private String TAG = "CheckAlarmApp";

    private static CheckAlarmApp mInstance = null;

    /**
     * Receiver registered by checkAlarmVersion; null when none is registered, so
     * unregisterReceiver can be called repeatedly.
     */
    private BroadcastReceiver isAlarmNewConcept = null;

    private CheckAlarmApp() {
    }

    public static CheckAlarmApp getInstance() {
        if (mInstance == null) {
            mInstance = new CheckAlarmApp();
        }
        return mInstance;
    }

    public void checkAlarmVersion() {
        Context context = ApplicationAdapter.getInstance().getApplicationContext();
        // The default false means a fresh install always sends the request below.
        MidasSettings.setNewAlarmConcept(Settings.getSharedPreferences().getBoolean("is_new_alarm_concept", false));

        if (MidasSettings.isNewAlarmConcept() == false) {
            this.isAlarmNewConcept = new AlarmConceptCheck();

            IntentFilter alarmVersionCheckIntent = new IntentFilter();
            alarmVersionCheckIntent.addAction("android.intent.action.RESPONSE_ALARM_BACKUPVERSION");
            // The receiver is registered before the request is sent, so an immediate reply is not
            // missed.
            context.registerReceiver(this.isAlarmNewConcept, alarmVersionCheckIntent);
            Intent alarmIntent = new Intent("com.sec.android.clockpackage.REQUEST_ALARM_BACKUPVERSION");
            context.sendBroadcast(alarmIntent);
        }
    }

    private class AlarmConceptCheck extends BroadcastReceiver {

        @Override
        public void onReceive(Context paramContext, Intent paramIntent) {
            // Only the presence of the extra matters; the version number is only logged. Replies
            // without the extra leave the receiver registered.
            if (paramIntent.hasExtra("alarm_backupversion")) {
                int version = paramIntent.getIntExtra("alarm_backupversion", -1);
                Log.d(CheckAlarmApp.this.TAG, "alarm_backupversion : " + version);
                Log.d(CheckAlarmApp.this.TAG, "alarm_backupversion Set SharedPreferences +++");
                SharedPreferences sharedPreferences = Settings.getSharedPreferences();
                // apply writes asynchronously, so MidasSettings is set next to make the in-memory
                // value current at once.
                sharedPreferences.edit().putBoolean("is_new_alarm_concept", true).apply();
                Log.d(CheckAlarmApp.this.TAG, "alarm_backupversion Set SharedPreferences ---");
                MidasSettings.setNewAlarmConcept(true);
                CheckAlarmApp.this.unregisterReceiver();
            }
        }
    }

    public void unregisterReceiver() {
        Log.d(TAG, "unregisterReceiver");
        if (this.isAlarmNewConcept != null) {
            Context context = ApplicationAdapter.getInstance().getApplicationContext();
            context.unregisterReceiver(this.isAlarmNewConcept);
            this.isAlarmNewConcept = null;
        }
    }
}
