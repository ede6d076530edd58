package com.belviren.midas.tos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.belviren.core.internal.notification.NotificationPopUp;
import com.belviren.midas.R;
import com.belviren.midas.notification.TermsOfServiceNotification;
import com.belviren.midas.settings.MidasSettings;

/**
 * The terms of service dialog: accepting stores the acceptance (core TermsManager through
 * {@link TermsOfServiceNotification}), declining clears it; the caller's listeners follow.
 */
public final class TermsOfServiceManager {
    private TermsOfServiceManager() {
    }

    public static boolean isTOSRequired() {
        return !MidasSettings.isTOSAccepted();
    }

    public static AlertDialog getTOSDialog(Activity activity, final DialogInterface.OnClickListener accept,
            final DialogInterface.OnClickListener decline, DialogInterface.OnCancelListener cancel) {
        final NotificationPopUp tos = new TermsOfServiceNotification(1, activity.getString(R.string.tos_belviren_terms),
                activity.getString(R.string.tos_dialog_view_terms_old), activity.getString(R.string.tos_decline),
                activity.getString(R.string.tos_accept));
        return new AlertDialog.Builder(activity)
                .setTitle(tos.getTitle())
                .setMessage(tos.getNotificationText())
                .setPositiveButton(tos.getPositiveButton(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        tos.accept();
                        accept.onClick(dialog, which);
                    }
                })
                .setNegativeButton(tos.getNegativeButton(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        tos.decline();
                        decline.onClick(dialog, which);
                    }
                })
                .setOnCancelListener(cancel)
                .create();
    }
}
