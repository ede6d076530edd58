/*
 * An information pop-up tied to one hands-free flag in MidasSettings instead of a version. Its
 * version is fixed at 0, and it is built with exitOnDecline and actionRequired both set to true.
 */
package com.belviren.midas.notification;

import com.belviren.midas.settings.MidasSettings;

public class HandsFreeInformationNotification extends NotificationPopUp {

    public HandsFreeInformationNotification(String title, String notificationText, String negativeButton,
            String positiveButton) {
        super(Type.INFORMATION, 0, title, notificationText, negativeButton, positiveButton, true, true);
    }

    public void accept() {
        // Writing only when the flag is unset avoids a redundant settings write on repeated
        // accepts.
        if (!MidasSettings.isHandsFreeInformationAccepted()){
            MidasSettings.setHandsFreeInformationAccepted(true);
        }
    }

    /**
     * Clearing the flag makes isAccepted report false, so the pop-up counts as pending again.
     */
    public void decline() {
        MidasSettings.setHandsFreeInformationAccepted(false);
    }

    public boolean isAccepted() {
        return MidasSettings.isHandsFreeInformationAccepted();
    }
}
