/*
 * Routes incoming broadcasts to the LmttEventHandler singleton. Boot completion calls the
 * handler's boot hook and then runs the Vocon LMTT boot start with the same context and intent. A
 * heart-beat broadcast becomes an "app_launched" or "user_utt" slave event depending on its
 * boolean extra, and a slave-event broadcast forwards its named event. A null intent or any other
 * action is ignored.
 */
package com.belviren.core.facade.lmtt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belviren.core.internal.lmtt.event.LmttEventHandler;
import com.belviren.core.internal.lmttvocon.VoconLmttServiceBootStart;

public class LmttReceiver extends BroadcastReceiver {

    public static final String ACTION_HEART_BEAT =
            "com.belviren.lmtt.action.CONNECTED_APP_HEART_BIT";

    public static final String EXTRA_APP_LAUNCHED =
            "com.belviren.lmtt.extra.APP_LAUNCHED";

    public static final String ACTION_SLAVE_EVENT =
            "com.belviren.mdso.action.SLAVE_EVENT";

    public static final String EXTRA_EVENT_NAME =
            "com.belviren.mdso.extra.EVENT_NAME";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();

            if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
                LmttEventHandler.getInstance().onBootCompleted();
                new VoconLmttServiceBootStart().onReceive(context, intent);
            } else if (ACTION_HEART_BEAT.equals(action)) {
                boolean isAppLaunched = intent
                        .getBooleanExtra(EXTRA_APP_LAUNCHED, false);
                // A missing extra defaults to false, so a heart beat without it is reported as
                // "user_utt".
                if (isAppLaunched) {
                    LmttEventHandler.getInstance().onSlaveEvent(
                            "app_launched");
                } else {
                    LmttEventHandler.getInstance().onSlaveEvent(
                            "user_utt");
                }
            } else if (ACTION_SLAVE_EVENT.equals(action)) {
                String eventName = intent.getStringExtra(EXTRA_EVENT_NAME);
                // The event name is null when the extra is absent, and it is passed on without a
                // check.
                LmttEventHandler.getInstance().onSlaveEvent(eventName);
            }
        }
    }
}
