/*
 * Receives broadcast intents for automation tests; onReceive ignores every intent it gets.
 */
package com.belviren.core.internal.debug;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AutomationTestsBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context ctx, Intent intent) {
    }
}
