/*
 * Receives the boot broadcast and, when Vocon LMTT is enabled, starts VoconLmttService with the
 * boot-start flag; whether the start succeeded is not acted on.
 */
package com.belviren.core.internal.lmttvocon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class VoconLmttServiceBootStart extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (VoconLmttServiceHelper.isVoconLmttEnabled()) {
            // Starting the service is the side effect of notifyBootCompleted().
            if (VoconLmttServiceHelper.notifyBootCompleted()) {
            }
        }
    }
}
