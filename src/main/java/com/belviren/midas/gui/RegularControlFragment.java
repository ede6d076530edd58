package com.belviren.midas.gui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belviren.core.internal.settings.VoicePrompt;
import com.belviren.midas.R;
import com.belviren.midas.gui.customviews.MicViewKK;
import com.belviren.midas.settings.MidasSettings;

/**
 * The conversation's control panel in portrait.
 */
public class RegularControlFragment extends RegularControlFragmentBase implements View.OnClickListener {

    @Override
    public void onPromptOnClick(boolean manually) {
        prompt = getVoicePrompt();
        if (VoicePrompt.isOn()) {
            MidasSettings.setBoolean("manually_prompt_on_in_talkback", false);
            prompt.setManually(manually);
            prompt.off();
        }
    }

    @Override
    public void onPromptOffClick(boolean manually) {
        prompt = getVoicePrompt();
        if (!VoicePrompt.isOn()) {
            if (manually) {
                MidasSettings.setBoolean("manually_prompt_on_in_talkback", true);
            }
            prompt.setManually(manually);
            prompt.on();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.control_view, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fullContainer = (RelativeLayout) getView().findViewById(R.id.control_full_container);
        layoutMenuBtn = (LinearLayout) getView().findViewById(R.id.menu_layout_kitkat);
        layoutMicBtnKitkat = (LinearLayout) getView().findViewById(R.id.mic_btn_layout_kitkat);
        micStatusText = (TextView) getView().findViewById(R.id.mic_status_txt);
        // Tablets hide the menu button
        if (MidasSettings.isKitkatTabletHighGUI() || MidasSettings.isKitkatTabletLowGUI()) {
            layoutMenuBtn.setVisibility(View.GONE);
        }

        reco_listeningBtn = (MicViewKK) getView().findViewById(R.id.btn_listening_kitkat);
        reco_idleBtn = (ImageView) getView().findViewById(R.id.btn_idle_kitkat);
        if (MidasSettings.isKitkatTabletGUI()) {
            reco_listeningMic = (ImageView) getView().findViewById(R.id.btn_listening_mic_kitkat);
            reco_thinkingBtn = (ImageView) getView().findViewById(R.id.btn_thinking_kitkat);
            reco_idleMic = (ImageView) getView().findViewById(R.id.mic_idle_kitkat);
            reco_thinkingBtnBg = (RelativeLayout) getView().findViewById(R.id.btn_thinking_kitkat_bg);
            mHourGlassImg = (ProgressBar) getView().findViewById(R.id.hour_glass_view);
        } else {
            reco_thinkingBtn = (ImageView) getView().findViewById(R.id.btn_listening_mic_kitkat);
        }
        menuBtn_Kitkat = (ImageView) getView().findViewById(R.id.btn_menu_kitkat);
        setmActivityCreated(true);
        setNormalPanel();
    }

    @Override
    int getThninkingMicAnimationList() {
        return 0;
    }

    @Override
    int getThninkingBtnOver() {
        return R.drawable.btn_overlay_thinking;
    }
}
