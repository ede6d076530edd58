/*
 * A terms-of-service pop-up whose accept and decline actions change the stored acceptance state.
 * Accepting does anything only when the settings do not already show acceptance: it switches the
 * cloud and embedded terms states on, bumps a counter, records this notification's version,
 * updates the locale and then starts the local services. Declining switches both terms states off,
 * clears the disclaimer and hands-free acceptances, and shows a toast.
 */
package com.belviren.midas.notification;

import android.widget.Toast;

import com.belviren.core.internal.BelvirenAndroidCore;
import com.belviren.core.internal.notification.NotificationPopUp;
import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.midas.R;
import com.belviren.midas.ServiceManager;
import com.belviren.midas.settings.MidasSettings;

public class TermsOfServiceNotification extends NotificationPopUp {

    /**
     * Passes true for both the exit-on-decline and action-required flags; the second constructor
     * lets callers choose them.
     */
    public TermsOfServiceNotification(int version,
                                      String title,
                                      String notificationText,
                                      String negativeButton,
                                      String positiveButton) {

        super(NotificationPopUp.Type.TOS,
              version,
              title,
              notificationText,
              negativeButton,
              positiveButton,
              true,
              true);

    }

    public TermsOfServiceNotification(int version,
                                      String title,
                                      String notificationText,
                                      String negativeButton,
                                      String positiveButton,
                                      boolean exitOnDecline,
                                      boolean actionRequired) {

        super(NotificationPopUp.Type.TOS,
              version,
              title,
              notificationText,
              negativeButton,
              positiveButton,
              exitOnDecline,
              actionRequired);

    }
    @Override
    public void accept() {
        // This guard makes a repeated accept a no-op, so the counter and the stored version change
        // only once per acceptance.
        if (!MidasSettings.isTOSAccepted()) {
            // Set services ON
            BelvirenAndroidCore.getTermsManager().setTermsStateCloud(true);
            BelvirenAndroidCore.getTermsManager().setTermsStateEmbedded(true);

            // Increment the notification counter

            // Update preference with new value
            int tosNotificationCounter = MidasSettings.getInt("tos_notification_counter_local", -1) + 1;
            // A missing counter defaults to -1, so the first accept stores 0; a stored 2 becomes
            // 3.
            MidasSettings.setInt("tos_notification_counter_local", tosNotificationCounter);

            MidasSettings.setInt("tos_accepted_version", getVersion());


            MidasSettings.updateCurrentLocale();


            // Local services start only after the terms states and settings above have been
            // written.
            ServiceManager.getInstance().startLocalServices();


        }
    }

    @Override
    public void decline() {
        // Turn off TOS for cloud and embedded
        BelvirenAndroidCore.getTermsManager().setTermsStateCloud(false);
        BelvirenAndroidCore.getTermsManager().setTermsStateEmbedded(false);

        // Disclaimer should be false
        MidasSettings.setSamsungDisclaimerAccepted(false);

        // If accepted, reset the hands-free information acceptance
        if (MidasSettings.isHandsFreeInformationAccepted()) {
        	// The flag is written only when it is currently set.
        	MidasSettings.setHandsFreeInformationAccepted(false);
        }

        // show toast here
        Toast.makeText(ApplicationAdapter.getInstance().getApplicationContext(),
                       ApplicationAdapter.getInstance().getApplicationContext().getResources().getString(R.string.tos_must_accept_to_use),
                       Toast.LENGTH_SHORT).show();


    }

    @Override
    public boolean isAccepted() {
        // Acceptance comes from the settings, not from this notification's version.
        return MidasSettings.isTOSAccepted();
    }

}
