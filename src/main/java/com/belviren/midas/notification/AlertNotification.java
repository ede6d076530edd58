/*
 * An alert pop-up whose acceptance is stored in MidasSettings under its version number as a
 * string. Accepting a version marks it accepted and raises the local notification counter by one,
 * and isAccepted reads the same key back.
 */
package com.belviren.midas.notification;

import com.belviren.core.internal.notification.NotificationPopUp;
import com.belviren.midas.settings.MidasSettings;

public class AlertNotification extends NotificationPopUp {

    public AlertNotification(int version, String title, String notificationText, String negativeButton,
            String positiveButton, boolean exitOnDecline, boolean actionRequired) {
        super(Type.ALERT, version, title, notificationText, negativeButton, positiveButton, exitOnDecline, actionRequired);
    }

    public void accept() {
        String msgId = String.valueOf(this.getVersion());

        // The check keeps the counter from counting a version twice: accepting version 3 again
        // leaves notification_counter_local unchanged after its first rise.
        if (!MidasSettings.isNotificationsAccepted(msgId)) {
            MidasSettings.setNotificationAccepted(msgId, true);
            int notificationCounter = MidasSettings.getInt("notification_counter_local", 0) + 1;
            MidasSettings.setInt("notification_counter_local", notificationCounter);
        }
    }

    public void decline() {

    }

    public boolean isAccepted() {
        return MidasSettings.isNotificationsAccepted(String.valueOf(this.getVersion()));
    }
}
