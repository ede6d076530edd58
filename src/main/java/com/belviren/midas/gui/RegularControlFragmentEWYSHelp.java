/*
 * Builds the concrete help control panel from the control_view_ewys_help layout and binds its
 * views into the fields of the base class. Taps on the container and on the idle button show a
 * long toast saying the action is invalid on this screen. onActivityCreated marks the activity as
 * created and then shows the normal panel.
 */
package com.belviren.midas.gui;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belviren.midas.R;
import com.belviren.midas.gui.customviews.MicViewKK;
import com.belviren.midas.settings.MidasSettings;

/**
 * Control panel UI for the edit-what-you-said help screen.
 *
 */
public class RegularControlFragmentEWYSHelp extends RegularControlFragmentBaseEWYSHelp implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.control_view_ewys_help, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up only after super.onActivityCreated, on the view that onCreateView
        // returned.
        fullContainer = (RelativeLayout)getView().findViewById(R.id.control_full_container);

        fullContainer.setOnClickListener(invalidToastListener);

        reco_listeningBtn = (MicViewKK)getView().findViewById(R.id.btn_listening_kitkat);
        reco_thinkingBtn = (ImageView)getView().findViewById(R.id.btn_thinking);
        reco_idleBtn = (ImageView)getView().findViewById(R.id.btn_idle);

        // The idle button shares the toast listener with the container, so in this help panel it
        // never starts recognition.
        reco_idleBtn.setOnClickListener(invalidToastListener);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2 && MidasSettings.getDeviceType() == MidasSettings.DeviceType.TABLET_HIGH_RESOLUTION
                || Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2 || MidasSettings.getDeviceType() == MidasSettings.DeviceType.TABLET_LOW_RESOLUTION
                ) {
        }

        // The flag is set before setNormalPanel so that base methods guarded by isActivityCreated
        // act from here on.
        this.setmActivityCreated(true);
        setNormalPanel();

    }

    @Override
    int getThninkingMicAnimationList() {
        return 0;
    }

    @Override
    int getThninkingBtnOver() {
        // resetThinkingState uses this drawable as the thinking button's background after it stops
        // the animation.
        return R.drawable.btn_overlay_thinking;
    }

    /**
     * Created as a field initializer, so it exists before onActivityCreated attaches it to both
     * views.
     */
    View.OnClickListener invalidToastListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Toast.makeText(getActivity(), R.string.help_invalid_action, Toast.LENGTH_LONG).show();
        }
    };

}
