package com.belviren.midas.gui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belviren.midas.R;
import com.belviren.midas.settings.MidasSettings;

/**
 * The welcome text over the welcome video, with the button that goes on to the terms.
 */
public class WelcomeFragment extends Fragment {

    /** The host goes on to the terms: {@link WelcomePage#LOAD_DISCLAIMER_FOR_PHONE} or _FOR_TABLET. */
    public interface onNext {
        void onNextClicked(int what);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.welcome_fragment, container, false);
        view.findViewById(R.id.welcome_next_btn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((onNext) getActivity()).onNextClicked(MidasSettings.isKitkatTabletGUI()
                        ? WelcomePage.LOAD_DISCLAIMER_FOR_TABLET : WelcomePage.LOAD_DISCLAIMER_FOR_PHONE);
            }
        });
        return view;
    }
}
