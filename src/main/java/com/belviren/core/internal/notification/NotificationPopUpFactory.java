package com.belviren.core.internal.notification;

public class NotificationPopUpFactory {

    /**
     * This method creates instance of popups.
     *
     * @param type Define type of notification
     * @param version Version of notification. Used for identification of the notification
     * @param title Notification title
     * @param notificationText Notification text
     * @param negativeButton Content of negativeButton. If null that will be default string
     * @param positiveButton Content of positiveButton. If null that will be default string
     * @param exitOnDecline If user declines pop up the app will be closed
     * @param actionRequired True if application could not work further without acceptance of notification
     * @return Notification, or null if none is created
     */
    public NotificationPopUp getNotification(NotificationPopUp.Type type, int version,
                                  String title, String notificationText,
                                  String negativeButton, String positiveButton,
                                  boolean exitOnDecline, boolean actionRequired) {
        switch (type) {
            case DISCLAIMER:
            case TOS:
            case ALERT:
                default: {
                return null;
            }
        }
    }
}
