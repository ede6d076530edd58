package com.belviren.midas.gui;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belviren.core.internal.dialogmanager.DialogFlow;
import com.belviren.core.internal.settings.VoicePrompt;
import com.belviren.midas.R;
import com.belviren.midas.gui.cocktail.CocktailViewManager;
import com.belviren.midas.gui.customviews.MicViewBase;

/**
 * This is the base class for the conversation's control panel UI and related functionality: a tap on the idle
 * microphone starts a turn, a tap on the listening or thinking one ends it.
 */
public abstract class RegularControlFragmentBase extends ControlFragment implements View.OnClickListener {

    private static String LOG_TAG = "RegularControlFragmentBase";

    protected VoicePrompt prompt;

    protected ImageView reco_thinkingBtn;
    protected ImageView reco_idleBtn;
    protected MicViewBase reco_listeningBtn;
    protected ImageView reco_listeningMic;
    protected ImageView reco_idleMic;
    protected RelativeLayout reco_thinkingBtnBg;
    protected ProgressBar mHourGlassImg;
    protected ImageView menuBtn_Kitkat;

    protected RelativeLayout fullContainer;
    protected LinearLayout layoutMenuBtn;
    protected LinearLayout layoutMicBtnKitkat;
    protected TextView micStatusText;

    private ContentFragment dialogFragment;

    private AnimationDrawable animationDrawable;

    public abstract void onPromptOnClick(boolean manually);

    public abstract void onPromptOffClick(boolean manually);

    @Override
    protected void setPrompt() {
        prompt = getVoicePrompt();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        dialogFragment = (ContentFragment)this.getFragmentManager().findFragmentById(R.id.dialog_view);
        super.onCreate(savedInstanceState);
        prompt = getVoicePrompt();
    }

    @Override
    public void onPause() {
        if (dialogFragment != null) {
            stopSpotting();
        }
        super.onPause();
    }

    public void setNormalPanel() {
        fullContainer.setVisibility(View.VISIBLE);

        reco_idleBtn.setOnClickListener(this);
        reco_thinkingBtn.setOnClickListener(this);
        setState(getControlFragmentState());
    }

    public void removeControlPanel() {
        fullContainer.setVisibility(View.GONE);
    }

    public void onClick(View v) {
        if (v == reco_idleBtn) {
            startRecognition(null);
        } else if (v == reco_thinkingBtn) {
            resetThinkingState();
            DialogFlow.getInstance().cancelTTS();
            if (getControlFragmentState() == ControlState.ASR_LISTENING
                    || getControlFragmentState() == ControlState.ASR_GETTING_READY) {
                DialogFlow.getInstance().endpointReco();
            } else if (getControlFragmentState() == ControlState.ASR_THINKING ||
                    getControlFragmentState() == ControlState.ASR_POST_RESPONSE) {
                DialogFlow.getInstance().cancelTurn();
            }
        }
    }

    @Override
    protected void setThinkingAnimation() {
        if (getThninkingMicAnimationList() == 0) {
            return;
        }
        animationDrawable = (AnimationDrawable)getResources().getDrawable(getThninkingMicAnimationList());
        reco_thinkingBtn.setBackgroundDrawable(animationDrawable);
        animationDrawable.start();
    }

    protected void resetThinkingState() {
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        reco_thinkingBtn.setBackgroundResource(getThninkingBtnOver());
        animationDrawable = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (this.isActivityCreated()) {
            FragmentActivity fa = this.getActivity();
            if (fa instanceof ConversationActivity) {
                if (animationDrawable != null) {
                    animationDrawable.stop();
                    animationDrawable = null;
                }
                setState(getControlFragmentState());
            }
        }
    }

    @Override
    protected void setButtonIdle(boolean isEnabled) {
        reco_thinkingBtn.setVisibility(View.GONE);
        reco_idleBtn.setVisibility(View.VISIBLE);
        reco_idleBtn.setEnabled(isEnabled);
        reco_idleBtn.requestFocus();
        setMicStatus(R.string.mic_status_idle);
    }

    protected void setButtonListening() {
        reco_thinkingBtn.setVisibility(View.VISIBLE);
        reco_idleBtn.setVisibility(View.GONE);
        setMicStatus(R.string.mic_status_listening);
    }

    protected void setButtonThinking() {
        reco_thinkingBtn.setVisibility(View.VISIBLE);
        reco_idleBtn.setVisibility(View.GONE);
        setMicStatus(R.string.mic_status_thinking);
    }

    private void setMicStatus(int resId) {
        if (micStatusText != null) {
            micStatusText.setText(resId);
        }
    }

    @Override
    public void onLanguageChanged() {
        reco_thinkingBtn.setContentDescription(getResources().getString(R.string.mic_button));
        reco_idleBtn.setContentDescription(getResources().getString(R.string.mic_button));
    }

    @Override
    public void showRMSChange(int rmsValue) {
        if (!this.isActivityCreated()) {
            return;
        }
        if (reco_listeningBtn != null) {
            reco_listeningBtn.setRMSValue(rmsValue);
        }
        if (CocktailViewManager.getInstance().isCocktailGUIShown()) {
            boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            getContext().sendBroadcast(new Intent(CocktailViewManager.RMS_CHANGE_ACTION)
                    .putExtra(CocktailViewManager.RMS_CHANGE_VALUE, rmsValue)
                    .putExtra("orientation", landscape ? "landscape" : "portrait"));
        }
    }

    /**
     * In order to perform operation on GUI, we need to ensure the activity has been created
     * by calling {@link #isActivityCreated()}
     * @param pointsValue
     */
    @Override
    public void showSpectrum(int[] pointsValue) {
        if (!this.isActivityCreated()) {
            return;
        }
    }

    @Override
    public void onDestroy() {
        if (reco_thinkingBtn != null) {
            reco_thinkingBtn.setOnClickListener(null);
            reco_idleBtn.setOnClickListener(null);
        }
        reco_listeningBtn = null;
        super.onDestroy();
    }

    @Override
    public boolean performClickFromDriveControl() {
        if (reco_idleBtn != null && reco_idleBtn.getVisibility() == View.VISIBLE) {
            return reco_idleBtn.performClick();
        }
        return reco_thinkingBtn != null && reco_thinkingBtn.performClick();
    }

    @Override
    public void setBlueHeight(int height) {

    }

    abstract int getThninkingMicAnimationList();
    abstract int getThninkingBtnOver();
}
