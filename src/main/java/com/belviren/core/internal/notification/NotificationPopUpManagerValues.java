/*
 * Static facade that forwards each call to one NotificationPopUpManagerInterface held in a static
 * field. setNotificationPopUpManager must run first, because every method dereferences that field
 * without a check.
 */
package com.belviren.core.internal.notification;

import android.app.Activity;

public class NotificationPopUpManagerValues {
    private static NotificationPopUpManagerInterface notificationManager;

    public static void setNotificationPopUpManager(NotificationPopUpManagerInterface notificationManagerValue) {
        NotificationPopUpManagerValues.notificationManager = notificationManagerValue;
    }

    public static boolean needNotifications() {
        return notificationManager.needNotifications();
    }

    public static boolean hasNotifications(NotificationPopUpFactory factory) {
        return notificationManager.hasNotifications(factory);
    }

    public static boolean showingNotifications() {
        return notificationManager.showingNotifications();
    }

    public static boolean existDialog() {
        return notificationManager.existDialog();
    }

    public static void showNextNotification() {
        notificationManager.showNextNotification();
    }

    /**
     * Hands the manager the Activity before showing, so the pop-up attaches to the caller's
     * screen.
     */
    public static void showNextNotification(Activity ctx) {
        notificationManager.setContext(ctx);
        notificationManager.showNextNotification();
    }

    /**
     * Unlike the other methods, sendResult and dismissNotifications are instance methods, so
     * callers need an instance even though the manager they use is static.
     */
    public void sendResult(int result) {
        notificationManager.sendResult(result);
    }

    public void dismissNotifications() {
        notificationManager.dismissNotifications();
    }

    public static void showNotification(NotificationPopUp tos, Activity activity) {
        notificationManager.showNotification(tos, activity);
    }
}
