/*
 * Dialog body that inflates the tos_dialog layout into itself and shows the notification text,
 * parsed as HTML, in its text_tos_link view. Links in the text respond to taps.
 */
package com.belviren.midas.notification;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belviren.midas.R;
import com.belviren.midas.settings.MidasSettings;

class NotificationDialogView extends LinearLayout {
    public NotificationDialogView(Context context, String notificationText) {
        super(context);
        inflate(getContext(), R.layout.tos_dialog, this);
        // init looks up an inflated child, so it must run after inflate.
        init(notificationText);
    }

    private void init(String notificationText) {
        TextView tosLink = (TextView) findViewById(R.id.text_tos_link);
        // Tablets get black text and every other device type gets white.
        if (MidasSettings.getDeviceType() == MidasSettings.DeviceType.TABLET_HIGH_RESOLUTION ||
                MidasSettings.getDeviceType() == MidasSettings.DeviceType.TABLET_LOW_RESOLUTION){
            tosLink.setTextColor(Color.BLACK);
        } else {
            tosLink.setTextColor(Color.WHITE);
        }
        tosLink.setVisibility(TextView.VISIBLE);
        tosLink.setMovementMethod(LinkMovementMethod.getInstance());
        // Html.fromHtml treats the text as markup, so literal angle brackets or ampersands are
        // interpreted rather than shown.
        tosLink.setText(Html.fromHtml(notificationText));
    }
}
