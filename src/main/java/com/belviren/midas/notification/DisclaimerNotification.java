/*
 * Disclaimer pop-up whose accept, decline and isAccepted read or write the stored disclaimer flag
 * in MidasSettings. Accepting launches FirstTimeAccessScreen only when the
 * all_notifications_accepted setting is true. Declining also clears the hands-free information
 * flag.
 */
package com.belviren.midas.notification;

import android.content.Context;
import android.content.Intent;

import com.samsung.svoicetutorial.fork.FirstTimeAccessScreen;
import com.belviren.core.internal.notification.NotificationPopUp;
import com.belviren.midas.BelvirenApplication;
import com.belviren.midas.settings.MidasSettings;

public class DisclaimerNotification extends NotificationPopUp {
    
    public DisclaimerNotification(String title, String notificationText, String positiveButton){
        super(Type.DISCLAIMER, 0, title, notificationText, null, positiveButton, true, true);
    }
    
    public void accept() {
        if (!MidasSettings.isSamsungDisclaimerAccepted()) {
            MidasSettings.setSamsungDisclaimerAccepted(true);
        }

        // A missing setting defaults to false, so the screen is not started.
        if (MidasSettings.getBoolean("all_notifications_accepted", false)) {
            Context context = BelvirenApplication.getInstance().getApplicationContext();
            Intent intent = new Intent(context, FirstTimeAccessScreen.class);
            // The intent is started from the application context rather than an Activity, which
            // Android requires this flag for.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void decline() {
        MidasSettings.setSamsungDisclaimerAccepted(false);
        if (MidasSettings.isHandsFreeInformationAccepted()){
            MidasSettings.setHandsFreeInformationAccepted(false);
        }
    }

    public boolean isAccepted() {
        return MidasSettings.isSamsungDisclaimerAccepted();
    }
}
