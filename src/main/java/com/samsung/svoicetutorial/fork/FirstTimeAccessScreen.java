/*
 * Runs the first-use flow inside the introduction_content container: the terms disclaimer comes
 * first, then the tutorial. When the tutorial fragment attaches and MidasSettings.hasLSIChipset()
 * is true, an always-on wake-up screen takes its place until the IS_DONE preference reads 1.
 * AlwaysOnSetting then puts the tutorial back. mCurrentFragment records the fragment most recently
 * attached or committed, and back navigation depends on it. Leaving the screen without accepted
 * terms clears the disclaimer and notification flags.
 */
package com.samsung.svoicetutorial.fork;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.belviren.core.internal.logging.Logger;
import com.belviren.midas.R;
import com.belviren.midas.gui.AlwaysOnSettingsFragment;
import com.belviren.midas.gui.DisclaimerFragment;
import com.belviren.midas.gui.SVoiceTutorialScreenFragment;
import com.belviren.midas.gui.WelcomePage;
import com.belviren.midas.iux.IUXManager;
import com.belviren.midas.settings.MidasSettings;
import com.belviren.midas.ui.VLActivity;

public class FirstTimeAccessScreen extends VLActivity implements DisclaimerFragment.TOSAcceptListener,
        AlwaysOnSettingsFragment.AlwaysOnSettingListener {

    private static final Logger log = Logger.getLogger(FirstTimeAccessScreen.class);

    public static final String LANGUAGE_CHANGED = "com.belviren.LANGUAGE_CHANGED";

    private int mTheme;
    private Fragment mCurrentFragment;
    private static final String TAG = FirstTimeAccessScreen.class.getSimpleName();
    /**
     * Key in the always-on preferences file; only a stored 1 skips the always-on screen, and the
     * default 0 does not.
     */
    public static final String IS_DONE = "is_done";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, which is why they come before
        // setContentView.
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // The status bar color only takes effect because FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS was
        // added just above.
        getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color_dark_blue));
        if(MidasSettings.isKitkatTabletGUI()) {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        ActionBar mTitleBar = this.getActionBar();
        // The action bar is read before super.onCreate, so a null result is allowed for and the
        // title is simply skipped.
        if(mTitleBar!=null) {
            mTitleBar.setTitle(getResources().getString(R.string.app_name));
            mTitleBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
        }

        super.onCreate(savedInstanceState);

        if(MidasSettings.isKitkatPhoneGUI()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.introduction_screen_k);

        MidasSettings.disableMultiWindowFeature(this);

        showTOSDisclaimerScreen();
    }

    private void showTOSDisclaimerScreen()
    {
        boolean isFromApplicationSettings = getIntent().getBooleanExtra("isFromApplicationSettings", false);
        IUXManager.setLaunchedFromGlobalSettings(isFromApplicationSettings);//Mark if it has been launched from global settings
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        mCurrentFragment = new DisclaimerFragment();
        // commitAllowingStateLoss does not throw if the state is already saved, but the
        // replacement can be lost on restore.
        ft.replace(R.id.introduction_content, mCurrentFragment).commitAllowingStateLoss();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        System.gc();
    }

    @Override
    public void onBackPressed() {
        if ( !MidasSettings.isTOSAccepted()) {
            MidasSettings.setSamsungDisclaimerAccepted(false);
        }

        // Back from the tutorial returns to the disclaimer; back from the disclaimer or the
        // always-on screen closes the whole task.
        if(mCurrentFragment.getClass().equals(SVoiceTutorialScreenFragment.class)){
            showTOSDisclaimerScreen();
        }
        else {
            MidasSettings.setBoolean("all_notifications_accepted", false);
            finishAffinity();
        }
    }

    @Override
    protected void onStop() {
        // Stopping without accepted terms counts as declining, so both flags are cleared here as
        // well.
        if ( !MidasSettings.isTOSAccepted()) {
            MidasSettings.setSamsungDisclaimerAccepted(false);
            MidasSettings.setBoolean("all_notifications_accepted", false);
        }
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if ( !MidasSettings.isTOSAccepted()) {
            MidasSettings.setSamsungDisclaimerAccepted(false);
        }
        // Unlike onStop, the notifications flag is cleared here even when the terms are accepted.
        MidasSettings.setBoolean("all_notifications_accepted", false);

        Intent intent = new Intent(getApplicationContext(), WelcomePage.class);
        startActivity(intent);
        finish();

        return true;
    }

    @Override
    public void TOSAccepted() {
        Log.e(TAG, "TOSAccepted called");
    }

    /**
     * After the terms, a device with the DSP wake-up (Exynos) asks once about the always-on wake-up
     * (AlwaysOnSettingsFragment) before the tutorial.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Runs for every attached fragment, so mCurrentFragment stays current after commits made
        // elsewhere.
        mCurrentFragment = fragment;
        // The tutorial that AlwaysOnSetting commits passes through here again, so it is only left
        // in place once IS_DONE reads 1 or the chipset check fails.
        if (fragment instanceof SVoiceTutorialScreenFragment && MidasSettings.hasLSIChipset()
                && getSharedPreferences(AlwaysOnSettingsFragment.ALWAYS_ON_SETTINGS, Context.MODE_PRIVATE).getInt(IS_DONE, 0) != 1) {
            mCurrentFragment = new AlwaysOnSettingsFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.introduction_content, mCurrentFragment)
                    .commitAllowingStateLoss();
        }
    }

    /** The always-on choice is made: the tutorial follows. */
    @Override
    public void AlwaysOnSetting() {
        mCurrentFragment = new SVoiceTutorialScreenFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.introduction_content, mCurrentFragment)
                .commitAllowingStateLoss();
    }
}
