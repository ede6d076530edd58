/*
 * Landscape control panel fragment. It inflates the landscape layout and, once the activity
 * exists, binds the recognition and menu views: KitKat phone and KitKat tablet modes get different
 * view sets. It then calls setNormalPanel. It also toggles the voice prompt: the on-click handler
 * switches a prompt that is on to off, and the off-click handler switches a prompt that is off to
 * on. Each handler registers its lazily created listener before the switch. The inherited prompt
 * field is shared by the click handlers and the lifecycle methods, which add the listener matching
 * the current prompt state on creation and configuration change and remove both on destroy.
 */
package com.belviren.midas.gui;

import android.content.res.Configuration;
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

public class LandRegularControlFragment extends RegularControlFragmentBase implements View.OnClickListener {

    String LOG_TAG = "LandRegularControlFragment";

    /**
     * Listener paired with the prompt-on state; created lazily by onPromptOnClick or
     * onActivityCreated and added to the prompt before it is switched off.
     */
    private VoicePrompt.Listener onChangeListenerLand = null;
    /**
     * Counterpart listener for the prompt-off state, added before the prompt is switched on.
     */
    private VoicePrompt.Listener onChangeOffListenerLand = null;

    /**
     * ContentFragment held in the R.id.dialog_view slot, looked up in onCreate.
     */
    private ContentFragment dialogFragment;
    

    @Override
    public void onPromptOnClick(boolean manually) {
        // Stores the prompt in the inherited field; onActivityCreated, onConfigurationChanged and
        // onDestroy check that field for null before adding or removing listeners.
        prompt = getVoicePrompt();
        // Acts only while the prompt is on: it clears the talkback manual-on flag, records whether
        // a user made the switch, then turns the prompt off.
        if (VoicePrompt.isOn()) {
            MidasSettings.setBoolean("manually_prompt_on_in_talkback", false);
            prompt.setManually(manually);
            if(onChangeListenerLand == null){
                onChangeListenerLand = new OnChangeLandListener();
            }
            // addListener comes before off() in the same chain, so the listener is already
            // registered when the state changes.
            prompt.addListener(onChangeListenerLand).off();
        }
    }

    @Override
    public void onPromptOffClick(boolean manually) {
        prompt = getVoicePrompt();
        // Mirrors the on-click path for a prompt that is off; the manual flag is written true only
        // for a user-made switch, so an automatic switch leaves the stored value unchanged.
        if (!VoicePrompt.isOn()) {
            if (manually) {
                MidasSettings.setBoolean("manually_prompt_on_in_talkback", true);
            }
            prompt.setManually(manually);
            if(onChangeOffListenerLand == null){
                onChangeOffListenerLand = new OnChangeOffLandListener();
            }
            prompt.addListener(onChangeOffListenerLand).on();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing fragment gives null, and a fragment of another type in that slot throws
        // ClassCastException.
        dialogFragment = (ContentFragment)getFragmentManager().findFragmentById(R.id.dialog_view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.land_control_view, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound here rather than in onCreateView, where getView() would still be null;
        // every lookup relies on the id existing in land_control_view.
        fullContainer = (RelativeLayout) getView().findViewById(R.id.control_full_container_land);
        layoutMenuBtn = (LinearLayout) getView().findViewById(R.id.menu_layout_kitkat_land);
        
        // The menu row is visible in KitKat mode and gone otherwise; the tablet check below hides
        // it again even in KitKat mode.
        if (MidasSettings.isKitkatGUI()) {
            layoutMicBtnKitkat = (LinearLayout) getView().findViewById(R.id.mic_btn_layout_kitkat_land);
            micStatusText = (TextView) getView().findViewById(R.id.mic_status_txt);
            layoutMenuBtn.setVisibility(View.VISIBLE);
            layoutMicBtnKitkat.setVisibility(View.VISIBLE);
        } else {
            layoutMenuBtn.setVisibility(View.GONE);
        }
        // Tablets hide the menu button
        if(MidasSettings.isKitkatTabletHighGUI() || MidasSettings.isKitkatTabletLowGUI()){
            layoutMenuBtn.setVisibility(View.GONE);
        }

        // KitKat Phone UI
        if (MidasSettings.isKitkatPhoneGUI()) {
            // In the phone branch the thinking button is bound to the listening-mic image id, and
            // reco_listeningMic, reco_idleMic, reco_thinkingBtnBg and mHourGlassImg are left as
            // they were.
            reco_listeningBtn = (MicViewKK) getView().findViewById(R.id.btn_listening_kitkat_land);
            reco_thinkingBtn = (ImageView) getView().findViewById(R.id.btn_listening_mic_kitkat);
            reco_idleBtn = (ImageView) getView().findViewById(R.id.btn_idle_kitkat_land);
        } else if (MidasSettings.isKitkatTabletGUI()) {
            reco_listeningBtn = (MicViewKK) getView().findViewById(R.id.btn_listening_kitkat_land);
            reco_listeningMic = (ImageView) getView().findViewById(R.id.btn_listening_mic_kitkat);
            reco_thinkingBtn = (ImageView) getView().findViewById(R.id.btn_thinking_kitkat);
            reco_idleBtn = (ImageView) getView().findViewById(R.id.btn_idle_kitkat_land);
            reco_idleMic = (ImageView) getView().findViewById(R.id.mic_idle_kitkat);
            //bg of reco over
            reco_thinkingBtnBg = (RelativeLayout)getView().findViewById(R.id.btn_thinking_kitkat_bg);
            
            mHourGlassImg = (ProgressBar)getView().findViewById(R.id.hour_glass_view);
        }
        menuBtn_Kitkat = (ImageView) getView().findViewById(R.id.btn_menu_kitkat);
        // Marks the views as bound before setNormalPanel runs; the listeners read this flag
        // through isActivityCreated.
        setmActivityCreated(true);
        setNormalPanel();

        // Both listeners are created here so onConfigurationChanged and onDestroy have non-null
        // listeners, but only the one matching the current prompt state is added.
        if (onChangeListenerLand == null) {
            onChangeListenerLand = new OnChangeLandListener();
        }

        if (onChangeOffListenerLand == null) {
            onChangeOffListenerLand = new OnChangeOffLandListener();
        }
        if (prompt != null) {
            if (VoicePrompt.isOn()) {
                prompt.addListener(onChangeListenerLand);
            } else {
                prompt.addListener(onChangeOffListenerLand);
            }
        }
    }
    /**
     * The landscape panel supplies 0 for both thinking-animation resources.
     */
    @Override
    int getThninkingMicAnimationList() {
        return 0;
    }
    @Override
    int getThninkingBtnOver() {
        return 0;
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Adds the listener for the current prompt state again after a configuration change, with
        // the same rule as onActivityCreated.
        if (prompt != null) {
            if (VoicePrompt.isOn()) {
                prompt.addListener(onChangeListenerLand);
            } else {
                prompt.addListener(onChangeOffListenerLand);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Removes both listeners because either one may be registered, depending on the prompt
        // state when it was added.
        if (prompt != null) {
            prompt.removeListener(onChangeListenerLand);
            prompt.removeListener(onChangeOffListenerLand);
        }

        onChangeOffListenerLand = null;
        onChangeOffListenerLand = null;

        // The superclass teardown runs only after the listener cleanup.
        super.onDestroy();
    }
      
    private class OnChangeLandListener implements VoicePrompt.Listener {

        @Override
        public void onChanged(boolean setting) {
            if(isActivityCreated()){
            }
        }
    }
    
    private class OnChangeOffLandListener implements VoicePrompt.Listener {

        @Override
        public void onChanged(boolean setting) {
          if(isActivityCreated()){
          }
        }
    }
}
