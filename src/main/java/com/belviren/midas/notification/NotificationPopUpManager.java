/*
 * Drives a modal pop-up flow for an Activity. It asks a MidasNotificationPopUpContainer which
 * notification is due and shows it as an AlertDialog. On accept, decline or cancel it records the
 * choice on the notification, then either shows the next one or ends the flow. The end is reported
 * by posting ACCEPTED or CANCELED to the activity's Handler through sendResult. A persisted
 * "showing_notifications" flag in MidasSettings tracks whether the flow is active. The container
 * is a static field shared by all instances and is replaced on construction and by
 * hasNotifications.
 */
package com.belviren.midas.notification;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.belviren.core.internal.logging.Logger;
import com.belviren.core.internal.notification.NotificationPopUp;
import com.belviren.core.internal.notification.NotificationPopUpFactory;
import com.belviren.core.internal.notification.NotificationPopUpManagerInterface;
import com.belviren.core.internal.util.StringUtils;
import com.belviren.midas.associatedapp.settings.SettingsUtils;
import com.belviren.midas.settings.MidasSettings;

public class NotificationPopUpManager implements NotificationPopUpManagerInterface {

    /**
     * Result codes, posted as the what of an empty Handler message.
     */
    public static final int ACCEPTED = 1;
    public static final int DECLINED = 2;
    public static final int CANCELED = 3;

    private Handler activityHandler;
    private AlertDialog currentDialog = null;
    private Activity context;

    /**
     * Because the field is static, a new manager or a hasNotifications call replaces the container
     * for every instance and resets its currentStatus.
     */
    private static MidasNotificationPopUpContainer container;

    public NotificationPopUpManager(Activity ctx, Handler handler, NotificationPopUpFactory factory) {
        this.activityHandler = handler;
        this.context = ctx;
        container = new MidasNotificationPopUpContainer(factory);
    }

    @Override
    public boolean hasNotifications(NotificationPopUpFactory factory) {
        container = new MidasNotificationPopUpContainer(factory);

        return needNotifications();
    }

    @Override
    public void setContext(Activity ctx){
        this.context = ctx;
    }

    @Override
    public boolean needNotifications() {
        boolean result = true;

        // Notifications are skipped only when the disclaimer, TOS and all notifications are
        // accepted and no reminder of prior acceptance is due. The outcome is also stored as the
        // showing flag.
        if (MidasSettings.isTOSAccepted() && MidasSettings.isSamsungDisclaimerAccepted()
            && MidasSettings.isAllNotificationsAccepted()
            && !SettingsUtils.isNeedToRemindOfPriorAcceptanceMaster()) {
            result = false;
        }

        setShowingNotifications(result);

        return result;
    }

    @Override
    public boolean showingNotifications() {
        // The flag is persisted, so it can be read before any dialog exists and after the activity
        // is gone.
        return MidasSettings.getBoolean("showing_notifications", false);
    }

    private boolean setShowingNotifications(boolean showingNotifications) {
        MidasSettings.setBoolean("showing_notifications", showingNotifications);

        return showingNotifications;
    }

    @Override
    public boolean existDialog() {
        return (this.currentDialog != null && this.currentDialog.isShowing());
    }

    @Override
    public void showNextNotification() {
        // A finishing activity cannot host a dialog, so the flow is marked inactive without
        // posting a result.
        if (this.context.isFinishing()) {
            setShowingNotifications(false);
            return;
        }

        // Keeps the open dialog when the due kind has not changed. For example, calling again
        // while the TOS dialog is showing and TOS is still unaccepted returns here, and no
        // duplicate dialog is built.
        if (!container.needNextNotification() && existDialog()) {
            setShowingNotifications(true);
            return;
        } else {
            NotificationPopUp nextNtfc = container.getNextNotification();

            if (nextNtfc != null) {
                setShowingNotifications(true);

                currentDialog = buildAlertNotificationDialog(nextNtfc);
                // show() throws BadTokenException when the activity window is no longer valid. The
                // flow is then marked inactive, and no result is posted.
                try {
                    currentDialog.show();
                } catch (WindowManager.BadTokenException e) {
                    currentDialog = null;
                    setShowingNotifications(false);
                }
            } else {
                // With nothing left to show, the flow ends as accepted.
                sendResult(ACCEPTED);
            }
        }
    }

    /**
     * Shows one given notification outside the container's order. It also rebinds the manager to
     * this activity, which later dialogs then use as well.
     */
    @Override
    public void showNotification(NotificationPopUp notification, Activity activity) {
        context = activity;

        setShowingNotifications(true);

        currentDialog = buildAlertNotificationDialog(notification);
        try {
            currentDialog.show();
        } catch (WindowManager.BadTokenException e) {
                currentDialog = null;
                setShowingNotifications(false);
        }
    }

    @Override
    public void sendResult(int result) {
        setShowingNotifications(false);

        activityHandler.sendEmptyMessage(result);
    }

    @Override
    public void dismissNotifications() {
        // Nulling the field makes existDialog false, so the next showNextNotification builds a
        // fresh dialog.
        if (this.currentDialog != null) {
            this.currentDialog.dismiss();
            this.currentDialog = null;
        }
    }

    private AlertDialog buildAlertNotificationDialog(final NotificationPopUp ntfc) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);

        builder.setTitle(ntfc.getTitle());
        builder.setView(new NotificationDialogView(this.context, ntfc.getNotificationText()));
        // A button is added only when its label has visible text. A notification with a blank
        // negative label therefore gets just the accept button.
        if (!StringUtils.isNullOrWhiteSpace(ntfc.getPositiveButton())) {
            builder.setPositiveButton(ntfc.getPositiveButton(), new AcceptListener(ntfc));
        }
        if (!StringUtils.isNullOrWhiteSpace(ntfc.getNegativeButton())) {
            builder.setNegativeButton(ntfc.getNegativeButton(), new DeclineListener(ntfc));
        }
        // Cancelling by back key or outside touch is routed to CancelListener, which treats it as
        // either a decline or an accept.
        builder.setOnCancelListener(new CancelListener(ntfc));
        builder.setOnKeyListener(new KeyListener());

        return builder.create();

    }

    static class KeyListener implements DialogInterface.OnKeyListener {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Returning true consumes the search and menu keys. Other keys, including back, are
            // handled normally.
            return (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_MENU);
        }
    }

    class CancelListener implements DialogInterface.OnCancelListener {
        private NotificationPopUp notificationPopUp;

        public CancelListener(NotificationPopUp notificationPopUp){
            this.notificationPopUp = notificationPopUp;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // Cancelling a required action counts as a decline, and cancelling an optional one
            // counts as an accept.
            if (this.notificationPopUp.actionRequired()) {
                this.notificationPopUp.decline();
            } else {
                this.notificationPopUp.accept();
            }

            // With exitOnDecline the whole flow ends as CANCELED. Otherwise the notification is
            // dropped and the next one is shown.
            if (this.notificationPopUp.exitOnDecline()) {
                sendResult(CANCELED);
            } else {
                currentDialog.dismiss();
                // Removal must come before showNextNotification. Otherwise the same alert would
                // still head the list and be offered again.
                container.removeNotificationFromContainer(this.notificationPopUp);
                showNextNotification();
            }
        }
    }

    class DeclineListener implements DialogInterface.OnClickListener{
        private NotificationPopUp notificationPopUp;

        public DeclineListener(NotificationPopUp notificationPopUp){
            this.notificationPopUp = notificationPopUp;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Unlike cancel, the negative button always declines, whatever actionRequired says.
            this.notificationPopUp.decline();
            if (this.notificationPopUp.exitOnDecline()) {
                sendResult(CANCELED);
            } else {
                currentDialog.dismiss();
                container.removeNotificationFromContainer(this.notificationPopUp);
                showNextNotification();
            }
        }
    }

    class AcceptListener implements DialogInterface.OnClickListener{
        private NotificationPopUp notificationPopUp;
        private Logger log = Logger.getLogger(AcceptListener.class);

        public AcceptListener(NotificationPopUp notificationPopUp){
            this.notificationPopUp = notificationPopUp;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            this.notificationPopUp.accept();
            // existDialog also guards against currentDialog being null.
            if (existDialog()) {
                currentDialog.dismiss();
            }
            // After acceptance the alert leaves the list and settings have moved on, so
            // showNextNotification offers the following notification or ends the flow with
            // ACCEPTED.
            container.removeNotificationFromContainer(this.notificationPopUp);
            showNextNotification();
        }
    }
}
