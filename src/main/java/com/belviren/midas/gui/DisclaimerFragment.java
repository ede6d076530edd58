package com.belviren.midas.gui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belviren.core.internal.notification.NotificationPopUp;
import com.belviren.midas.R;
import com.belviren.midas.notification.TermsOfServiceNotification;
import com.belviren.midas.settings.MidasSettings;

/**
 * The disclaimer and the terms of service of the first run. Accepting stores both acceptances, starts the
 * local services and goes on to the tutorial introduction in the same place; declining leaves the app.
 */
public class DisclaimerFragment extends Fragment {

    /** The host hears that the terms were accepted. */
    public interface TOSAcceptListener {
        void TOSAccepted();
    }

    private NotificationPopUp mTOS;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.disclaimer_fragment, container, false);
        mTOS = new TermsOfServiceNotification(1, getString(R.string.tos_belviren_terms),
                getString(R.string.tos_dialog_view_terms_old), getString(R.string.tos_decline),
                getString(R.string.tos_accept));
        ((TextView) view.findViewById(R.id.disclaimer_text)).setText(
                Html.fromHtml(getString(R.string.tos_dialog_view_terms_samsung) + "<br><br>" + mTOS.getNotificationText()));
        view.findViewById(R.id.disclaimer_accept).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                accept();
            }
        });
        view.findViewById(R.id.disclaimer_decline).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mTOS.decline();
                MidasSettings.setBoolean("all_notifications_accepted", false);
                getActivity().finishAffinity();
            }
        });
        return view;
    }

    private void accept() {
        MidasSettings.setSamsungDisclaimerAccepted(true);
        MidasSettings.setLocationEnabled(true);
        mTOS.accept();
        getActivity().sendBroadcast(new Intent(WelcomePage.LANGUAGE_CHANGED).setPackage(getActivity().getPackageName()));
        if (getActivity() instanceof TOSAcceptListener) {
            ((TOSAcceptListener) getActivity()).TOSAccepted();
        }
        getFragmentManager().beginTransaction().replace(getId(), new SVoiceTutorialScreenFragment())
                .commitAllowingStateLoss();
    }
}
