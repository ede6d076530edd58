/*
 * Shows the mic control panel for the edit-what-you-said help screen and switches between its
 * thinking and idle buttons as the recognizer state changes. The thinking button plays a frame
 * animation whose drawables come from the two abstract getters that subclasses implement.
 * Subclasses must assign fullContainer and the button fields before setNormalPanel, onResume or
 * any button setter runs, because these use the fields without null checks. The animationDrawable
 * field is shared by setThinkingAnimation, resetThinkingState and onConfigurationChanged. A tap on
 * the thinking button cancels speech output and, in the thinking or post-response states, the
 * current dialog turn.
 */
package com.belviren.midas.gui;

import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belviren.core.internal.dialogmanager.DialogFlow;
import com.belviren.midas.R;
import com.belviren.midas.gui.customviews.MicViewBase;
import com.belviren.midas.settings.MidasSettings;

/**
 * This is the base class for the edit-what-you-said help control panel UI and related functionality.
 *
 */
public abstract class RegularControlFragmentBaseEWYSHelp extends ControlFragmentEWYSHelp implements View.OnClickListener {

    private static String LOG_TAG = "RegularControlFragmentBaseEWYSHelp";
    private int DEBUG_UNLOCK_STEP = 0;
    private final int DEBUG_UNLOCK_TIMEOUT_MS = 15000;
    private long DEBUG_UNLOCK_TIMESTAMP = 0;

    protected ImageView reco_thinkingBtn;
    protected ImageView reco_idleBtn;
    protected MicViewBase reco_listeningBtn;

    protected RelativeLayout fullContainer;

    private ContentFragment dialogFragment;

    private AnimationDrawable animationDrawable;

    @Override
    protected void setPrompt() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The lookup runs before super.onCreate. Its result only decides whether onPause calls
        // stopSpotting, so a missing dialog_view fragment simply skips that call.
        dialogFragment = (ContentFragment)this.getFragmentManager().findFragmentById(R.id.dialog_view);
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();

        // The Kitkat idle icon and background apply only when the host is
        // EditWhatYouSaidHelpActivity. reco_idleBtn is already bound here because the subclass
        // binds it in onActivityCreated, which runs before onResume.
        if (this.getActivity() instanceof EditWhatYouSaidHelpActivity && MidasSettings.isKitkatGUI()){
            reco_idleBtn.setImageResource(R.drawable.s_voice_mic);
            reco_idleBtn.setBackgroundResource(R.drawable.s_voice_standby_bg);
        }

    }

    @Override
    public void onPause() {

        if (dialogFragment != null) {
            stopSpotting();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void setNormalPanel() {
        fullContainer.setVisibility(View.VISIBLE);

        // Only the thinking button is routed to this class's onClick; the subclass gives the idle
        // button its own listener.
        reco_thinkingBtn.setOnClickListener(this);

    }

    public void removeControlPanel() {
        fullContainer.setVisibility(View.GONE);
    }

    public void onClick(View v) {
        final int id = v.getId();
        // Both the portrait and the landscape thinking-button ids are handled the same way.
        if (id == R.id.btn_thinking || id == R.id.btn_thinking_land) {
            // The animation reset and the speech-output cancel happen on every tap, while the turn
            // is cancelled only in ASR_THINKING or ASR_POST_RESPONSE.
            resetThinkingState();
            DialogFlow.getInstance().cancelTTS();
            if (getControlFragmentState() == ControlState.ASR_THINKING ||
                    getControlFragmentState() == ControlState.ASR_POST_RESPONSE) {
                DialogFlow.getInstance().cancelTurn();
            }
        }

    }

    @Override
    protected void setThinkingAnimation() {
        // The id from getThninkingMicAnimationList must name an animation-list drawable, since the
        // result is cast to AnimationDrawable and started at once.
        animationDrawable = (AnimationDrawable)getResources().getDrawable(getThninkingMicAnimationList());
        reco_thinkingBtn.setBackgroundDrawable(animationDrawable);
        animationDrawable.start();
    }

    protected void resetThinkingState() {
        // The animation is stopped before the reference is dropped, and the background is replaced
        // with the subclass's overlay drawable.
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
            if (fa != null) {
                // Only a ConversationActivity host stops the animation and re-applies the current
                // state through setState, so the buttons are redrawn for the new configuration.
                if (fa instanceof ConversationActivity) {
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                        animationDrawable = null;
                    }
                    setState(getControlFragmentState());
                    System.gc();
                }
            }
        }

    }

    @Override
    protected void setButtonIdle(boolean isEnabled) {

        // The idle state hides the thinking button and shows the idle button enabled or disabled
        // as asked, then gives it focus.
        reco_thinkingBtn.setVisibility(View.GONE);
        reco_idleBtn.setVisibility(View.VISIBLE);
        reco_idleBtn.setEnabled(isEnabled);
        reco_idleBtn.requestFocus();
    }

    protected void setButtonListening() {
        // In the listening state both image buttons are hidden; reco_listeningBtn is not touched
        // here.
        reco_thinkingBtn.setVisibility(View.GONE);
        reco_idleBtn.setVisibility(View.GONE);
    }

    protected void setButtonThinking() {
        reco_thinkingBtn.setVisibility(View.VISIBLE);
        reco_idleBtn.setVisibility(View.GONE);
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
    protected void enableHelpWidgetButton() {
        if (this.isActivityCreated()) {
            FragmentActivity fa = this.getActivity();
            if (fa != null) {
                if (!(fa instanceof ConversationActivity)) {

                }
            }
        }
    }

    @Override
    protected void disableHelpWidgetButton() {
        if (this.isActivityCreated()) {
            FragmentActivity fa = this.getActivity();
            if (fa != null) {
                if (!(fa instanceof ConversationActivity)) {

                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Listeners are cleared and the mic view reference is dropped before super.onDestroy, so
        // the views keep no callback into this fragment.
        reco_thinkingBtn.setOnClickListener(null);
        reco_idleBtn.setOnClickListener(null);
        reco_listeningBtn = null;
        super.onDestroy();
    }

    @Override
    public boolean performClickFromDriveControl() {
        return false;
    }

    @Override
    public void setBlueHeight(int height) {

    }

    abstract int getThninkingMicAnimationList();
    abstract int getThninkingBtnOver();

    /**
     * The Handler uses the Looper of the thread that constructs the fragment. A message with what
     * equal to 1 finishes the host activity if the fragment is still attached; other values are
     * ignored.
     */
    Handler mCloseActivityHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if(getActivity() != null)
                        getActivity().finish();
                    break;
            }
        }
    };

}
