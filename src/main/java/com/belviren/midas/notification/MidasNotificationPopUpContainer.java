/*
 * Chooses which pop-up is due next, in a fixed priority: first the Samsung disclaimer until it is
 * accepted, then terms of service, then the first pending incoming notification. For terms of
 * service, an incoming TOS notification held by the base class is used if present, and a local one
 * is built otherwise. getNextNotification records the chosen kind in currentStatus.
 * needNextNotification recomputes the same priority from settings to tell whether that kind is
 * stale. Every built string uses its pt_BR variant when LocaleUtils.getBRLocale() equals "pt_BR".
 */
package com.belviren.midas.notification;

import com.belviren.core.internal.notification.NotificationPopUp;
import com.belviren.core.internal.notification.NotificationPopUpContainer;
import com.belviren.core.internal.notification.NotificationPopUpFactory;
import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.midas.R;
import com.belviren.midas.associatedapp.settings.SettingsUtils;
import com.belviren.midas.samsungutils.configuration.LocaleUtils;
import com.belviren.midas.settings.MidasSettings;

public class MidasNotificationPopUpContainer extends NotificationPopUpContainer {

    /**
     * Holds the kind last returned by getNextNotification. It starts at NONE_S, so
     * needNextNotification reports a change as soon as anything is pending.
     */
    private Status currentStatus = Status.NONE_S;

    public MidasNotificationPopUpContainer(NotificationPopUpFactory factory) {
        super(factory);
    }

    public NotificationPopUp getNextNotification() {
        NotificationPopUp nextNotification = null;

        // The disclaimer blocks everything else; this pop-up has no negative button.
        if (!MidasSettings.isSamsungDisclaimerAccepted()) {
            currentStatus = Status.DISCLAIMER_S;
            String title = LocaleUtils.getBRLocale().equals("pt_BR")
                    ? context.getString(R.string.tos_belviren_terms_samsung_for_pt_br)
                    : context.getString(R.string.tos_belviren_terms_samsung);
            int resID = LocaleUtils.getBRLocale().equals("pt_BR")
                    ? R.string.tos_dialog_view_terms_samsung_for_pt_br
                    : R.string.tos_dialog_view_terms_samsung;
            // This text is read through the ApplicationAdapter's application context, while the
            // other strings come from the inherited context.
            String notificationText = ApplicationAdapter.getInstance().getApplicationContext().getResources().getString(resID);
            String positiveButton = LocaleUtils.getBRLocale().equals("pt_BR")
                    ? context.getString(R.string.tos_accept_samsung_for_pt_br)
                    : context.getString(R.string.tos_accept_samsung);

            nextNotification = new DisclaimerNotification(title, notificationText, positiveButton);

        } else if (!MidasSettings.isTOSAccepted()) {
            // An incoming TOS notification takes the place of the locally built one.
            if(incomingTOSNotification == null){
                currentStatus = Status.TOS_S;
                String title = LocaleUtils.getBRLocale().equals("pt_BR")
                        ? context.getString(R.string.tos_belviren_terms_for_pt_br)
                        : context.getString(R.string.tos_belviren_terms);

                int resID;
                // Launching to accept terms on behalf of another app switches the body text from
                // the old wording to the cc wording.
                if (SettingsUtils.isLaunchedForTosAcceptOtherApp()) {
                    resID = LocaleUtils.getBRLocale().equals("pt_BR")
                            ? R.string.tos_dialog_view_terms_cc_for_pt_br
                            : R.string.tos_dialog_view_terms_cc;
                }
                else {
                    resID = LocaleUtils.getBRLocale().equals("pt_BR") ? R.string.tos_dialog_view_terms_old_for_pt_br
                            : R.string.tos_dialog_view_terms_old;
                }
                String notificationText = context.getString(resID);

                String positiveButton = LocaleUtils.getBRLocale().equals("pt_BR")
                        ? context.getString(R.string.tos_accept_for_pt_br)
                        : context.getString(R.string.tos_accept);

                String negativeButton = LocaleUtils.getBRLocale().equals("pt_BR")
                        ? context.getString(R.string.tos_decline_for_pt_br)
                        : context.getString(R.string.tos_decline);

                // The locally built terms always carry version 1.
                int version = 1;

                nextNotification = new TermsOfServiceNotification(version, title, notificationText, negativeButton, positiveButton);
            }
            else {
                currentStatus = Status.INCOMING_S;
                nextNotification = incomingTOSNotification;
            }
        }  else if (incomingNotifications != null && !incomingNotifications.isEmpty()) {
            currentStatus = Status.INCOMING_S;
            nextNotification = incomingNotifications.get(0);

        }

        // The result is null when everything is accepted and nothing is pending, and currentStatus
        // then keeps its previous value.
        return  nextNotification;
    }

    /**
     * Mirrors the branch order of getNextNotification without building anything. For example, if
     * the disclaimer gets accepted while currentStatus is DISCLAIMER_S, the expected status
     * becomes TOS_S or INCOMING_S, and this returns true.
     */
    public boolean needNextNotification() {
        Status expectedStatus = Status.NONE_S;

        if (!MidasSettings.isSamsungDisclaimerAccepted()) {
            expectedStatus = Status.DISCLAIMER_S;
        } else if (!MidasSettings.isTOSAccepted()) {
            if(incomingTOSNotification == null) {
                expectedStatus = Status.TOS_S;
            }
            else {
                expectedStatus = Status.INCOMING_S;
            }
        }  else if (incomingNotifications != null && !incomingNotifications.isEmpty()) {
            expectedStatus = Status.INCOMING_S;
        }

        return currentStatus != expectedStatus;
    }

    public void removeNotificationFromContainer(NotificationPopUp notificationPopUp) {
        // Only ALERT pop-ups are removed. Disclaimer and TOS are selected from settings, so they
        // stay due until their setting changes.
        if (notificationPopUp.getType().equals(NotificationPopUp.Type.ALERT)) {
            incomingNotifications.remove(notificationPopUp);
        }
    }
}
