/*
 * Maps a requested pop-up type to a Midas notification, passing every argument on unchanged. TOS
 * yields a TermsOfServiceNotification and ALERT yields an AlertNotification. Any other type leaves
 * the result null.
 */
package com.belviren.midas.notification;

import com.belviren.core.internal.notification.NotificationPopUp;
import com.belviren.core.internal.notification.NotificationPopUpFactory;

public class MidasNotificationPopUpFactory extends NotificationPopUpFactory {

    @Override
    public NotificationPopUp getNotification(NotificationPopUp.Type type, int version, String title, String notificationText,
            String negativeButton, String positiveButton, boolean exitOnDecline, boolean actionRequired) {

        // The base implementation runs, but its return value is discarded. The returned object
        // comes only from the switch below.
        super.getNotification(type, version, title, notificationText,
                negativeButton, positiveButton, exitOnDecline, actionRequired);

        NotificationPopUp notification = null;

        // Switching on a null type throws NullPointerException, as Java enum switches do.
        switch(type) {
            case TOS:
                notification = new TermsOfServiceNotification(version, title, notificationText, negativeButton,
                        positiveButton, exitOnDecline, actionRequired);
                break;
            case ALERT:
                notification = new AlertNotification(version, title, notificationText, negativeButton,
                        positiveButton, exitOnDecline, actionRequired);
                break;
        }

        return notification;

    }

}
