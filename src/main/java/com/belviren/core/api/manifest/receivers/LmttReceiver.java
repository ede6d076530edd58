/*
 * Receives broadcasts and routes them to LmttEventHelper. An LMTT event broadcast has its event
 * name and parameter bundle passed on, and a boot-completed broadcast triggers the helper's boot
 * handling. Any other action is ignored.
 */
package com.belviren.core.api.manifest.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belviren.core.internal.lmtt.cloud.util.LmttEventHelper;

public class LmttReceiver extends BroadcastReceiver {

    public static final String ACTION_LMTT_EVENT = "com.belviren.lmtt.action.LMTT_EVENT";
    public static final String EXTRA_EVENT_NAME  = "com.belviren.lmtt.extra.EVENT_NAME";
    public static final String EXTRA_EVENT_PARAMS = "com.belviren.lmtt.extra.EVENT_PARAMS";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is skipped rather than dereferenced.
        if (intent != null) {
            String action = intent.getAction();
            if (ACTION_LMTT_EVENT.equals(action)) {
                // Either extra may be absent, in which case null is forwarded to the helper.
                String eventName = intent.getStringExtra(EXTRA_EVENT_NAME);
                Bundle eventParams = intent.getBundleExtra(EXTRA_EVENT_PARAMS);
                LmttEventHelper.onLmttEventReceived(eventName, eventParams);
            } else if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
                LmttEventHelper.onBootCompleted();
            }
        }
    }
}
