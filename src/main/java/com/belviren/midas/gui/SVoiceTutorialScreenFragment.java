/*
 * Shows the first-run tutorial screen and records the user's choice in the default shared
 * preferences and in MidasSettings. When ClientConfiguration reports associated-service-only
 * support, onAttach skips the screen: it writes the flags, marks the intro complete, opens
 * SettingsScreen and finishes the activity. Otherwise onActivityCreated binds the views from the
 * layout inflated in onCreateView. The move-to-tutorial button launches the main activity with
 * launch extras, and the next button marks the intro complete and ends the intro flow through
 * IUXManager. On the Kitkat tablet GUI, the side containers are shown only in landscape.
 */
package com.belviren.midas.gui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belviren.midas.ClientConfiguration;
import com.belviren.midas.R;
import com.belviren.midas.BelvirenApplication;
import com.belviren.midas.iux.IUXManager;
import com.belviren.midas.settings.MidasSettings;
import com.belviren.midas.settings.SettingsScreen;

public class SVoiceTutorialScreenFragment extends Fragment implements View.OnClickListener {
    SharedPreferences prefForWishesEventAlert;
    private SharedPreferences mDefaultSharedPrefs = null;
    public static final String IS_FIRST_LAUNCH = "IS_FIRST_LAUNCH";
    public static final String LANGUAGE_CHANGED = "com.belviren.LANGUAGE_CHANGED";
    private RelativeLayout main_layout = null;
    private RelativeLayout mDisclaimerTOSLayout = null;
    private CheckBox mCheckBox = null;
    private LinearLayout mButtonLayout = null;
    private RelativeLayout mWayForSVoiceTutorialLayout = null;
    private LinearLayout nextBtn = null;
    private ImageView nextBtnImg = null;
    private LinearLayout previousBtn = null;
    private TextView rightBtnText = null;
    private TextView mDisclaimerContent = null;
    private TextView mTOSContent = null;
    private TextView mTOSTitle = null;
    private ActionBar mTitleBar = null;
    private boolean isDeclineChecked = true;
    private boolean isAgreeBtnChecked = false;
    private RelativeLayout root_layout = null;
    private int mTheme;

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        // This runs in onAttach, before any view exists, and finishes the host activity, so the
        // tutorial views are never built on this path.
        if(ClientConfiguration.supportsSVoiceAssociatedServiceOnly()){
            showPreferences();
        }
    }

    private void showPreferences(){
        // The default preferences are opened from the application context, not the activity.
        mDefaultSharedPrefs = PreferenceManager.getDefaultSharedPreferences(this.getActivity().getApplicationContext());
        SharedPreferences.Editor editor = mDefaultSharedPrefs.edit();
        editor.putBoolean("is_move_to_svoice", true);
        // commit writes synchronously, so the flag is stored before the settings screen starts and
        // this activity finishes.
        editor.commit();
        setForNointroductionScreenOnNxtLaunch();
        Intent i = new Intent(getActivity(),SettingsScreen.class);
        i.putExtra("is_start_option_menu", true);
        startActivity(i);
        getActivity().finish();
    }

    /**
     * Marks the intro as done: notifications are not shown and count as all accepted, IUX is
     * complete, and the intro is no longer required. Both the associated-service-only path and the
     * next button call this.
     */
    private void setForNointroductionScreenOnNxtLaunch(){
        MidasSettings.setBoolean("showing_notifications", false);
        MidasSettings.setBoolean("all_notifications_accepted", true);
        IUXManager.setIUXComplete(true);
        IUXManager.setIUXIntroRequired(false);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        // init runs before super.onActivityCreated and depends on root_layout, which onCreateView
        // has already set.
        init();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only the Kitkat tablet GUI changes the containers: portrait hides both and landscape
        // shows both. Any other orientation value, or a null config, leaves them as they are.
        if (MidasSettings.isKitkatTabletGUI()) {

            RelativeLayout leftContainer = (RelativeLayout) findViewById(R.id.left_container);
            RelativeLayout rightContainer = (RelativeLayout) findViewById(R.id.right_container);

            if (newConfig != null) {
                if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

                    leftContainer.setVisibility(View.GONE);
                    rightContainer.setVisibility(View.GONE);

                } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    leftContainer.setVisibility(View.VISIBLE);
                    rightContainer.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        root_layout = (RelativeLayout)inflater.inflate(R.layout.tutorial_screen_k, container,false);
        return root_layout;
    }

    private void init(){

        main_layout = (RelativeLayout)findViewById(R.id.main_layout_tutorial);
        // layoutToDisplayIfTOSAccepted later sets a color background on main_layout, which
        // replaces this tile.
        main_layout.setBackground(getResources().getDrawable(R.drawable.voice_talk_bg_tile));

        mWayForSVoiceTutorialLayout = (RelativeLayout)findViewById(R.id.svoice_tutorial);
        mButtonLayout = (LinearLayout)root_layout.findViewById(R.id.button_layout);

        nextBtn = (LinearLayout)root_layout.findViewById(R.id.next_btn);
        // The next button is the only view routed to this fragment's onClick.
        nextBtn.setOnClickListener(this);

        layoutToDisplayIfTOSAccepted();
    }

    private void layoutToDisplayIfTOSAccepted() {

        // The layout is looked up here but not shown or hidden in this method.
        mDisclaimerTOSLayout = (RelativeLayout)findViewById(R.id.samsung_disclaimer_tos_layout);

        svoiceTutorialScreen();


        if ((mTitleBar != null)) {
            mTitleBar.show();
        }
        if (main_layout != null) {
            main_layout.setBackgroundResource(R.color.help_about_bg_color);
        }

        if (MidasSettings.isKitkatTabletGUI()){
            final View mTutorialScreenK = findViewById(R.id.main_layout_k);
            // The null check lets layouts without main_layout_k pass without error.
            if (mTutorialScreenK != null) {
                mTutorialScreenK.setVisibility(View.VISIBLE);
            }
        }

        if (mWayForSVoiceTutorialLayout != null) {
            mWayForSVoiceTutorialLayout.setVisibility(View.VISIBLE);
        }
        if (mButtonLayout != null) {
            mButtonLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @param id
     *            resource id of the view to be obtained
     * @return View
     */
    private View findViewById(int id) {
        // All lookups go through root_layout, so any call before onCreateView throws a
        // NullPointerException.
        return root_layout.findViewById(id);
    }

    private void svoiceTutorialScreen(){
        Button moveToTutorial = (Button)findViewById(R.id.move_to_tutorial);

        moveToTutorial.setOnClickListener(new View.OnClickListener(){

            public void onClick(View v) {
                // Unlike the next button, this path turns notifications on, stores the move flag
                // as false and the tutorial as not completed. It then starts the application's
                // main activity with the tutorial-launch and dialog-processed extras and leaves
                // this activity running.
                mDefaultSharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
                SharedPreferences.Editor editor = mDefaultSharedPrefs.edit();
                MidasSettings.setBoolean("showing_notifications", true);
                editor.putBoolean("is_move_to_svoice", false);
                editor.putBoolean("is_tutorial_completed", false);
                editor.commit();

                MidasSettings.setBoolean("all_notifications_accepted", true);
                Intent i = new Intent(getActivity(), BelvirenApplication.getInstance().getMainActivityClass());
                i.putExtra("isLaunchFromTutorialIUX", true);
                i.putExtra(DataCheckActivity.DIALOG_PROCESSED, true);
                MidasSettings.setShowAgainBackgroundData(false);
                startActivity(i);
            }
        });
    }

    public void onClick(View view) {
        // The clicked view is not inspected, because the next button is the only view using this
        // listener.
        MidasSettings.checkVoiceWakeupFeature();

        mDefaultSharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        SharedPreferences.Editor editor = mDefaultSharedPrefs.edit();
        editor.putBoolean("is_move_to_svoice", true);
        editor.commit();
        setForNointroductionScreenOnNxtLaunch();

        // The intro flow ends only after the preference commit and the intro flags are written.
        IUXManager.finishIUX(getActivity());
    }

}
