/*
 * Runs the first-launch welcome screen: on first entry it plays a bundled video under a
 * WelcomeFragment, and later entries show a still image with a DisclaimerFragment. The stored flag
 * "welcome from conversation" chooses the branch, and it is cleared once the disclaimer has been
 * shown. WelcomeFragment reports its Next tap through onNextClicked, which either shows the
 * disclaimer or moves on to FirstTimeAccessScreen. If terms were already accepted,
 * afterTOSAccepted enables location, starts local services and records acceptance before leaving.
 * The video view is stopped on pause, resumed on resume and detached on destroy.
 */
package com.belviren.midas.gui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.samsung.svoicetutorial.fork.FirstTimeAccessScreen;
import com.belviren.core.internal.settings.Settings;
import com.belviren.midas.R;
import com.belviren.midas.ServiceManager;
import com.belviren.midas.BelvirenApplication;
import com.belviren.midas.associatedapp.settings.SettingsUtils;
import com.belviren.midas.settings.MidasSettings;
import com.belviren.midas.ui.VLActivity;
import com.belviren.midas.util.Typefaces;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WelcomePage extends VLActivity implements WelcomeFragment.onNext {
    public static final String LANGUAGE_CHANGED = "com.belviren.LANGUAGE_CHANGED";
    /**
     * False while the animated welcome is still due, and true once the disclaimer has been
     * reached; it picks the branch in init and whether loadDislaimerFragment replaces the
     * fragment.
     */
    private boolean welcomeDone = false;
    private TextView mSvoiceTitle = null;
    private VideoView mWelcomeVideo = null;
    private Bundle mSaveInstanceState = null;
    SharedPreferences prefForWishesEventAlert;
    public static final String IS_FIRST_LAUNCH = "IS_FIRST_LAUNCH";
    private Fragment mCurrentFragment;
    private SharedPreferences mDefaultSharedPrefs;
    /**
     * Codes WelcomeFragment passes to onNextClicked; the phone code always leaves for
     * FirstTimeAccessScreen, while the tablet code first checks the accepted terms.
     */
    public static final int LOAD_DISCLAIMER_FOR_PHONE = 1;
    public static final int LOAD_DISCLAIMER_FOR_TABLET = 2;


    /**
     * Hides the status and navigation bars, and the layout flags keep content sized as if they
     * were already gone so nothing jumps. It is reapplied in onResume as well as onCreate.
     */
    private void hideSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(
             View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Called when the activity is first created. This is where you should do all of your normal
     * static set up: create views, bind data to lists, and so on. This method is passed a
     * Bundle object containing the activity's previous state, if that state was captured.
     * Always followed by onStart().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The stored flag defaults to true, so a first install with nothing saved gets welcomeDone
        // false and plays the video.
        mSaveInstanceState = savedInstanceState;
        mDefaultSharedPrefs = PreferenceManager.getDefaultSharedPreferences(this
                .getApplicationContext());
        if (mDefaultSharedPrefs.getBoolean("welcome from conversation", true)) {
            welcomeDone = false;
        } else {
            welcomeDone = true;
        }
        // Window features must be requested before any content is set, so this stays ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        hideSystemUI();
        super.onCreate(savedInstanceState);
        if (MidasSettings.isKitkatPhoneGUI()) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.welcome_page_for_svoice);
        init();
        // The title font is loaded from a file path on the system partition rather than from app
        // assets.
        Typeface samsungSans = Typefaces.getTypeface("system/fonts/SamsungSans-Bold.ttf");
        if (mSvoiceTitle != null) {
            mSvoiceTitle.setTypeface(samsungSans);
        }
        MidasSettings.disableMultiWindowFeature(this);
    }


    @Override
    protected void onPause() {
        Log.d("WelcomePage", "onPause");
        super.onPause();
        // Playback is stopped only if it is running, but suspend is called either way to release
        // the player; onResume calls resume to bring it back.
        if (mWelcomeVideo != null) {
            if (mWelcomeVideo.isPlaying()) {
                mWelcomeVideo.stopPlayback();
            }
            mWelcomeVideo.suspend();
        }

    }

    /**
     * Shows a static welcome image on the video view, the portrait variant on tablets in
     * portrait orientation.
     */
    private void setBackgroundForKitkat() {
        final Configuration config = getResources().getConfiguration();
        if (MidasSettings.isKitkatTabletGUI()
                && config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mWelcomeVideo.setBackground(getResources().getDrawable(R.drawable.welcome_page_img_v));
        } else if (mWelcomeVideo != null) {
            mWelcomeVideo.setBackground(getResources().getDrawable(R.drawable.welcome_page_img));
        }
    }

    /**
     * The returned delegate reports every accessibility action as handled without passing it on,
     * so actions sent to the video view have no effect.
     */
    private View.AccessibilityDelegate setCustomAccessibilityDelegate() {

        return new View.AccessibilityDelegate() {
            @Override
            public boolean performAccessibilityAction(View host, int action,
                  Bundle args) {

                return true;
            }
        };
    }

    private void init() {
        Log.d("WelcomePage", "init");
        // Builds an android.resource URI that points at the raw video packaged with this app.
        Uri video = Uri.parse("android.resource://" + this.getPackageName() + "/"
              + R.raw.svoice_welcomepage);
        mWelcomeVideo = (VideoView) findViewById(R.id.welcome_video);
            final FrameLayout placeholder = (FrameLayout) findViewById(R.id.placeHolder);
               // Called before the URI is set, so the extra player options are in place before
               // playback is prepared.
               setWFDTcpDisable(mWelcomeVideo);
        mWelcomeVideo.setVideoURI(video);
        mWelcomeVideo.setFocusable(false);
        mWelcomeVideo.setFocusableInTouchMode(false);
        mSvoiceTitle = (TextView) findViewById(R.id.svoice_title_welcomepage);
        mSvoiceTitle.requestFocus();

        if (!welcomeDone) {

            // Playback starts only once the player has prepared the video; on the phone layout the
            // placeholder covering it is hidden 100 ms after start.
            mWelcomeVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {

                    Log.d("WelcomePage", "Video Prepared to Play");
                    mWelcomeVideo.start();
                    if (MidasSettings.isKitkatPhoneGUI()) {
                        mWelcomeVideo.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("WelcomePage", "Blank View made Gone");
                                placeholder.setVisibility(View.GONE);

                            }
                        }, 100);

                    }

                }
            });
            // Returning true marks the error as handled, so the still image replaces the video
            // instead of any default error handling.
            mWelcomeVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {

                    setBackgroundForKitkat();
                    return true;
                }
            });
            // TalkBack users get the delegate that swallows actions, so accessibility gestures on
            // the video do not act on it.
            loadWelcomeFragment();
            if (MidasSettings.isTalkBackOn(this)) {
                if (mWelcomeVideo != null) {
                    mWelcomeVideo.setAccessibilityDelegate(setCustomAccessibilityDelegate());
                }
            }

        } else {
            setBackgroundForKitkat();
            // A view left fully transparent (alpha 0) is made opaque so the still image can be
            // seen.
            if (mWelcomeVideo.getAlpha() == 0) {
                mWelcomeVideo.setAlpha(1.0f);
            }
            loadDislaimerFragment();

        }

    }

    private void loadWelcomeFragment() {
        mCurrentFragment = new WelcomeFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.welcome_page_container,
              mCurrentFragment).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // Closes this activity and the ones beneath it in the task with the same affinity, so Back
        // leaves the flow instead of going to an earlier screen.
        finishAffinity();
    }

    @Override
    protected void onDestroy() {
        if (mWelcomeVideo != null) {
            // Removing the listeners keeps the anonymous classes, which reference this activity,
            // from being called after it is destroyed.
            mWelcomeVideo.setOnPreparedListener(null);
            mWelcomeVideo.setOnErrorListener(null);
            // Clear the background and fall back to solid black.
            mWelcomeVideo.setBackground(null);
            mWelcomeVideo.setBackgroundColor(getResources().getColor(R.color.solid_black));
            mWelcomeVideo = null;
        }
        super.onDestroy();
    }

    private void LaunchFirstTimeScreen() {
        Intent intent = new Intent(getApplicationContext(), FirstTimeAccessScreen.class);
        // When terms are already accepted, the post-acceptance setup runs first; the next screen
        // is still started and this activity finished either way.
        final boolean isTOSAccepted = MidasSettings.isTOSAccepted();
        if (isTOSAccepted) {
            afterTOSAccepted();
        }
        startActivity(intent);
        finish();

    }

    private void afterTOSAccepted() {
        MidasSettings.setLocationEnabled(true);
        Intent local = new Intent(LANGUAGE_CHANGED);
        sendBroadcast(local);
        ServiceManager.getInstance().startLocalServices();
        // The drive-link flag is read here and again below; it is cleared only at the end, so both
        // checks see the same value.
        if (ConversationActivity.isSvoiceLaunchedFromDriveLink) {
            startOtherAppAfterAccept();
        }
        MidasSettings.setSamsungDisclaimerAccepted(true);
        MidasSettings.setBoolean("all_notifications_accepted", false);
        // getInt returns 0 when no version is stored, so the first-launch marker is written only
        // while no accepted version is recorded.
        if (MidasSettings.getInt("tos_accepted_version", 0) == 0) {
            prefForWishesEventAlert = getSharedPreferences("prefForWishesEventAlert",
                  MODE_PRIVATE);
            SharedPreferences.Editor editor3 = prefForWishesEventAlert.edit();
            editor3.putString(IS_FIRST_LAUNCH, "0000-00-00");
            editor3.commit();
        }
        // The drive-link path closes the task after handing off to the other app; the normal path
        // clears the other-app request and marks that no reminder is needed.
        if (ConversationActivity.isSvoiceLaunchedFromDriveLink) {
            finishAffinity();
            ConversationActivity.isSvoiceLaunchedFromDriveLink = false;
        } else {
            SettingsUtils.setLaunchedForTosAcceptOtherApp(false);
            Settings.setString("former_tos_acceptance_state", "reminder_not_needed");
        }
    }

    private void loadDislaimerFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Skipping the replace when a DisclaimerFragment is already in the container means a
        // recreated activity does not add it twice or replay the slide-in animation.
        if (!welcomeDone || !(getSupportFragmentManager()
                .findFragmentById(R.id.welcome_page_container) instanceof DisclaimerFragment)) {
            ft.setCustomAnimations(R.animator.slide_in_right, R.animator.slide_out_left);
            mCurrentFragment = new DisclaimerFragment();
            ft.replace(R.id.welcome_page_container, mCurrentFragment).commitAllowingStateLoss();
        }
        // commit writes the flag synchronously, so the next onCreate goes straight to the
        // disclaimer branch.
        welcomeDone = true;
        SharedPreferences.Editor editor = mDefaultSharedPrefs.edit();
        editor.putBoolean("welcome from conversation", false);
        editor.commit();
    }

    @Override
    public void onNextClicked(int what) {

        switch (what) {
            case LOAD_DISCLAIMER_FOR_PHONE:
                LaunchFirstTimeScreen();
                break;
            case LOAD_DISCLAIMER_FOR_TABLET:
                // On tablets the disclaimer is shown inside this activity until terms are
                // accepted; after that the tablet follows the phone path.
                if (MidasSettings.isTOSAccepted()) {
                    LaunchFirstTimeScreen();
                } else {
                    loadDislaimerFragment();
                }
                break;

        }

    }

    private void startOtherAppAfterAccept() {
        try {
            Intent i = new Intent();
            i.setAction("com.belviren.midas.action.TOS_ACCEPTED");
            // NEW_TASK is required because the intent is started from the application context,
            // which is not an activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BelvirenApplication.getInstance().getApplicationContext().startActivity(i);
        } catch (ActivityNotFoundException e) {

        }
    }
    @Override
    protected void onResume () {
        super.onResume();
        hideSystemUI();
        Log.d("WelcomePage", "onResume()");
        if (mWelcomeVideo != null) {
            // Any failure on resume is logged and ignored, so the screen still comes back without
            // its video.
            try {
                mWelcomeVideo.resume();
            } catch (Exception e) {
                Log.d("WelcomePage", "Resume()");
            }
        }
    }

   /**
    * Both methods are looked up by name through reflection; where VideoView lacks them, the
    * exception is printed and playback proceeds without them.
    */
   private void setWFDTcpDisable(VideoView videoView) {
     Class mJavaReflectionObj = null;
     try {
        mJavaReflectionObj = Class.forName("android.widget.VideoView");
        Method setWFDTcpDisable = mJavaReflectionObj.getMethod("setWFDTcpDisable", boolean.class);
        setWFDTcpDisable.invoke(videoView, true);
        // The second option is set only on API level 18 (JELLY_BEAN_MR2) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
           Method setMusicStop = mJavaReflectionObj.getMethod("setStopMusic", boolean.class);
           setMusicStop.invoke(videoView, false);
        }
     } catch (ClassNotFoundException e) {
        e.printStackTrace();
     } catch (NoSuchMethodException e) {
        e.printStackTrace();
     } catch (IllegalAccessException e) {
        e.printStackTrace();
     } catch (IllegalArgumentException e) {
        e.printStackTrace();
     } catch (InvocationTargetException e) {
        e.printStackTrace();
      }
    }

}
