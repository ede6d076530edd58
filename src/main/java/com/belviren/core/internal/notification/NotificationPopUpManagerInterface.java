/*
 * Contract for the component that decides whether notification pop-ups are needed, shows them
 * against an Activity through showNextNotification, and receives the user's result.
 */
package com.belviren.core.internal.notification;

import android.app.Activity;

public interface NotificationPopUpManagerInterface {
    boolean needNotifications();
    boolean hasNotifications(NotificationPopUpFactory factory);
    boolean showingNotifications();
    boolean existDialog();
    void showNextNotification();
    void setContext(Activity context);
    void sendResult(int result);
    void dismissNotifications();
    void showNotification(NotificationPopUp tos, Activity activity);
}
