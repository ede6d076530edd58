/*
 * Runs a timed, step-by-step tutorial that shows the user how to edit recognized text, drawn as
 * overlays on top of the regular voice dialog screen. onCreate builds the dialog and control
 * fragments and both the portrait and landscape copies of every guide step, then posts the first
 * READY step to TutorialHandler after 1.5 seconds. From there, onEditStarted, onEditFinished,
 * onEditCanceled and a global layout listener that measures the soft keypad move the guide through
 * READY, EDIT, DONE and FINISH, and FINISH closes the activity. mGuideState is the shared step
 * marker: setOrientationDrivingMode rebuilds the layout after a rotation and replays the current
 * step, so the overlays are recomputed for the new orientation. Alongside the guide, the activity
 * takes part in the DialogFlow lifecycle (init or steal on resume, cancel on pause, release on
 * destroy), mirrors recognition and flow states on the control fragment, and keeps a static
 * TextToSpeech and a static latest widget that other code reads.
 */
package com.belviren.midas.gui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.os.RemoteException;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.IWindowManager;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.Surface;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belviren.core.internal.audio.AudioFocusManager;
import com.belviren.core.internal.audio.MicAnimationListener;
import com.belviren.core.internal.audio.MicAnimationUtils;
import com.belviren.core.internal.audio.TTSCache;
import com.belviren.core.internal.bluetooth.BluetoothManager;
import com.belviren.core.internal.bluetooth.BluetoothManager.CloseType;
import com.belviren.core.internal.bluetooth.BluetoothManagerListener;
import com.belviren.core.internal.dialogmanager.DialogFlow;
import com.belviren.core.internal.dialogmanager.DialogFlow.DialogFlowState;
import com.belviren.core.internal.dialogmanager.DialogFlowListener;
import com.belviren.core.internal.dialogmanager.grammar.GrammarContext;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionKey;
import com.belviren.core.internal.dialogmanager.vvs.VVSDispatcher;
import com.belviren.core.internal.dialogmanager.vvs.handlers.ListenHandler;
import com.belviren.core.internal.domain.DomainName;
import com.belviren.core.internal.logging.EventLog;
import com.belviren.core.internal.safereader.SafeReaderProxy;
import com.belviren.core.internal.settings.Settings;
import com.belviren.core.internal.util.ActivityUtil;
import com.belviren.core.internal.util.ClientSuppliedValues;
import com.belviren.midas.R;
import com.belviren.midas.ServiceManager;
import com.belviren.midas.BelvirenApplication;
import com.belviren.midas.drivingmode.DrivingModeUtil;
import com.belviren.midas.gui.ControlFragmentEWYSHelp.ControlState;
import com.belviren.midas.gui.DialogBubble.BubbleType;
import com.belviren.midas.iux.IUXManager;
import com.belviren.midas.iux.IUXManagerHelp;
import com.belviren.midas.settings.MidasSettings;
import com.belviren.midas.settings.SettingsScreen;
import com.belviren.midas.settings.debug.DebugSettings;
import com.belviren.midas.tos.TermsOfServiceManager;
import com.belviren.midas.ui.HomeKeyListener;
import com.belviren.midas.ui.VLActivity;
import com.belviren.midas.util.ErrorCodeUtils;
import com.belviren.midas.util.log.AsrEventLogUtil;
import com.belviren.midas.util.log.NLUEventLogUtil;
import com.belviren.sdk.recognition.NBestData;
import com.belviren.sdk.recognition.VLAction;
import com.belviren.sdk.recognition.VLRecognitionErrors;
import com.belviren.sdk.recognition.VLRecognitionStates;
import com.belviren.sdk.recognition.VLRecognitionWarnings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Tutorial screen that guides the user through editing what was recognized.
 */
public class EditWhatYouSaidHelpActivity extends VLActivity implements TextToSpeech.OnInitListener,
        MicAnimationListener, BluetoothManagerListener, DialogFlowListener {

    public static boolean DBG = false;
    public static String LOG_TAG = "EditWhatYouSaidHelpActivity";

    /**
     * TTS instance
     * For TTS release.
     */
    private static TextToSpeech tts = null;

    private final String TAG = "EditWhatYouSaidHelpActivity";

    /**
     * Intent actions checked by configureAutoStart. Either one sets displayFromBackground, which
     * makes onResume steal the existing dialog flow instead of starting a new one.
     */
    public static final String RESUME_FROM_BACKGROUND = "resumeFromBackground";
    public static final String DISPLAY_FROM_BACKGROUND = "displayFromBackground";
    public static String SPACE = " ";
    public static final String IS_FIRST_LAUNCH = "IS_FIRST_LAUNCH";
    /**
     * Boolean extra read by handleTextRequestIntent. When it is true, the text request is stored
     * but is not sent to the dialog flow.
     */
    public static final String PRESENT_EDITOR = "PRESENT_EDITOR";

    /**
     * Static, so the value outlives the instance and isDialogMode reads whatever the most recent
     * onCreate chose. onCreate picks it before super.onCreate so that the matching theme and
     * window features are applied in time.
     */
    private static int mTheme = R.style.CustomNoActionBar;
    public static int dayType;

    private boolean customTitleSupported = false;
    /**
     * In this class it is only written to and read from the saved instance state bundle.
     */
    private volatile boolean startedWithCarDock;
    /**
     * configureAutoStart always sets this to false. It can come back as true only through
     * onRestoreInstanceState, which runs before onResume. It is cleared again by
     * MSG_START_RECORDING, by the SCO runnable in onResume, and in onPause when the activity is
     * finishing.
     */
    private boolean autoStartOnResume;
    /**
     * When true, onResume waits for Bluetooth SCO audio focus before it updates the app state,
     * instead of starting recording directly.
     */
    private boolean startRecoBySCO = false;
    /**
     * Chooses between DialogFlow initFlow (false) and stealFlow (true) in onResume. onPause resets
     * it to false, so a later resume starts a fresh flow.
     */
    private boolean displayFromBackground;
    /**
     * When true at onResume and IUX is complete, handleTextRequestIntent(null) replays the
     * textRequest stored earlier instead of auto-starting recording.
     */
    private boolean handleTextReqeust;
    private String textRequest;
    /**
     * When true, the next onPause skips cancelling the current dialog turn. It is reset to false
     * at the end of every onPause, so it covers one pause only.
     */
    private boolean releaseKeyguardByMsg = false;
    private boolean present_editor = false;
    private AlertDialog tosDialog = null;
    /**
     * Because this is true, the condition in onResume always takes the language-check branch, and
     * the TOS dialog is never scheduled from there.
     */
    private boolean FEATURE_DO_NOT_SHOW_DISCLAIMER_POPUP = true;

    /**
     * Request code for startActivityForResult. It has the same value as MSG_START_SPOTTING, but
     * the two are used in separate channels (activity results and mHandler messages), so they
     * never collide.
     */
    private static final int FILE_PICKER_RESULT = 1;
    /**
     * Message codes for mHandler. They share values with the HELP_MSG_* codes, but those go to
     * mTutorialHandler, which is a separate queue.
     */
    private static final int MSG_START_SPOTTING = 1;

    private AsrEventLogUtil asrEventLogUtil;
    private NLUEventLogUtil nluEventLogUtil;

    /**
     * Both stay null until initFragments inflates them. Their null checks act as "already
     * inflated" guards, so repeated initFragments calls do not add duplicate views.
     */
    private RelativeLayout help_layout, normal_layout;
    private LinearLayout fullContainer;
    private GestureDetector gestures;
    private HomeKeyListener homeKeyDetector;
    /**
     * Read by initFragments to choose the portrait or landscape branch. It is refreshed from the
     * resources configuration in onCreate and in onConfigurationChanged.
     */
    private int mOrientation;

    private View controlViewContainer;
    private View controlContainer;
    private View dialogContainer;
    private View helpContainer;
    /**
     * Static pointer to the resumed instance. onPause and onDestroy act on it only when it still
     * points to this instance, so destroying an older instance does not clear a newer instance's
     * registration.
     */
    private static EditWhatYouSaidHelpActivity smCurrentActivity;

    private DialogFragmentEWYSHelp dialogFragment;
    private RegularControlFragmentEWYSHelp regularControlFragment;
    private LandRegularControlFragmentEWYSHelp landRegularControlFragment;
    private HelpFragment helpFragment;
    /**
     * Points at either regularControlFragment or landRegularControlFragment, depending on
     * orientation. It is reassigned by initFragments and changeToDriveMode, and every state update
     * goes through it.
     */
    private ControlFragmentEWYSHelp controlFragment;
    /**
     * Set to dialogFragment the first time initFragments runs, and set again in changeToDriveMode.
     * All bubbles and widgets are added through it.
     */
    private ContentFragment contentFragment;

    /**
     * Message codes for mTutorialHandler, one for each visible guide step. FINISH closes the
     * activity.
     */
    public static final int HELP_MSG_READY_S = 1;
    public static final int HELP_MSG_EDIT_S = 2;
    public static final int HELP_MSG_DONE_S = 3;
    public static final int HELP_MSG_FINISH_S = 4;

    /**
     * Codes for mHandler. MSG_REMOVE_LOCATION_LISTENER has no case in the handler and only has its
     * pending copies removed in onDestroy.
     */
    private static final int MSG_START_RECORDING = 2;
    private static final int MSG_CLEAR_DISMISS_KEYGUARD_FLAG = 3;
    private static final int MSG_REMOVE_LOCATION_LISTENER = 4;
    private static final int MSG_NAVI_OFF_FULLSCREEN = 7;

    /**
     * Static and loaded in onStart, so any instance that has started can read it. The first guide
     * step is posted 1.5 seconds after onCreate and needs both animations to be loaded by then.
     */
    public static Animation mBlinkAnimation;
    private Animation mScaleAnimation;
    /**
     * Static flag. When it is true, onCreate skips starting local services and onPause finishes
     * the activity. onPause clears it when doneTosAndIux is still false.
     */
    private static boolean mIsStartedCustomWakeUpSetting = false;
    /**
     * Set once a wake lock has been taken. After that, the home-key double-click extra alone no
     * longer wakes the screen; a headset or the hands-free action still does.
     */
    private boolean isWakeLockChanged = false;
    /**
     * Used to convert dp to pixels as dp * dpi / 160. For example, 356 dp at 320 dpi gives 356 * 2
     * = 712 px.
     */
    private float screenDensityDPI;

    /**
     * onCreate sets this to SANTOS_10 for the two tablet device types. It selects the tablet
     * layout branches in initFragments, which add a help panel and use fixed dp widths.
     */
    private TabletType currentTablet = TabletType.OTHERS;

    /**
     * Static, so other classes can reach them. initHelpResources binds the edit tap icons again on
     * each layout build.
     */
    public static ImageView mHelpEditTapIvLand;
    public static ImageView mHelpEditTapIv;
    public static ImageView mHelpKeypadTapIvLand;
    public static ImageView mHelpKeypadTapIv;

    /**
     * Pixel threshold loaded from a dimension resource in onCreate. In portrait, a visible-frame
     * shrink larger than this value is treated as the soft keypad being shown.
     */
    public int KEYPAD_DETECT_VALUE_PORT;
    /**
     * Starting value of mKeypadHeight until the layout listener measures a real keypad.
     */
    public static final int DEFAULT_KEYPAD_HEIGHT = 843;
    /**
     * Added to the keypad height when placing the portrait keypad bubble on non-KitKat phones. For
     * example, 843 + 105 gives a bottom margin of 948 px.
     */
    public static final int DEFAULT_PREDICTION_HEIGHT = 105;

    public static final int KEYPAD_DETECT_VALUE_PORT_J = 700;
    public static final int KEYPAD_DETECT_VALUE_PORT_H = 700;
    public static final int KEYPAD_DETECT_VALUE_LAND_J = 500;
    public static final int KEYPAD_DETECT_VALUE_LAND_H = 500;

    /**
     * Landscape counterpart of KEYPAD_DETECT_VALUE_PORT, also loaded from a dimension resource in
     * onCreate.
     */
    public int KEYPAD_DETECT_VALUE_LAND;
    /**
     * Last measured keypad height in pixels. AdjustHelpPosition uses it as the bottom margin of
     * the keypad bubble in the EDIT step.
     */
    public int mKeypadHeight = DEFAULT_KEYPAD_HEIGHT;
    /**
     * Root height read in onCreate and onConfigurationChanged. If the root has not been laid out
     * yet when it is read, getHeight returns 0.
     */
    public int mWindowHeight;

    /**
     * The portrait and landscape copies of each step's overlay. All six are inflated at once, and
     * AdjustHelpVisibility shows at most one of them.
     */
    public RelativeLayout mHelpEditLayout, mHelpKeypadLayout, mHelpDoneLayout;
    public RelativeLayout mHelpEditLayoutLand, mHelpKeypadLayoutLand, mHelpDoneLayoutLand;
    public RelativeLayout mHelpEditBubbleLayout, mHelpEditBubbleLayoutLand;
    private TextView mHelpEditBubbleTv, mHelpEditBubbleTvLand;
    private TextView mHelpKeypadBubbleTv, mHelpKeypadBubbleTvLand;
    private TextView mHelpDoneBubbleTv, mHelpDoneBubbleTvLand;

    private ImageView mHelpKeypadTipIv, mHelpKeypadTipIvLand;

    public InputMethodManager mInputMethodService;
    /**
     * onActivityResult calls this for FILE_PICKER_RESULT without a null check, so a listener must
     * be in place before such a request is started.
     */
    private FilePickerResultListener mFilePickerResultListener;

    public WidgetBuilder mWB;

    private BroadcastReceiver helpWidgetBroadcastReceiver;

    /**
     * Set when TOS or IUX still has to run. onPause reads it to decide whether to clear
     * mIsStartedCustomWakeUpSetting.
     */
    private boolean doneTosAndIux;

    /**
     * Wake-up phrase progress: 0 means nothing, 1 means a phrase is pending a check, and 2 means
     * it was confirmed. CONNECTING moves 1 to 2 on a match or to 0 on a mismatch. Resume and the
     * IDLE flow state reset it to 0, and addHelpChoiceWidget shows the wake-up bubble only at 2.
     */
    private int mPhraseSpottedDone = 0;

    /**
     * Guide steps in the order the tutorial walks them. NONE is the state before the first READY
     * message arrives.
     */
    public enum GuideState {
        NONE,
        READY,
        EDIT,
        DONE,
        FINISH
    }

    /**
     * Current step, written only through setGuideState. The layout listener, the edit callbacks
     * and setOrientationDrivingMode all read it to decide what to post next.
     */
    public GuideState mGuideState = GuideState.NONE;

    /**
     * Created during field initialisation, so it binds to the looper of the thread constructing
     * the activity, and guide steps run on that thread.
     */
    public TutorialHandler mTutorialHandler = new TutorialHandler(this);

    /**
     * Separate queue for recording, spotting and keyguard messages, so tutorial removeMessages
     * calls never touch them and the reverse.
     */
    private EWYSHelpActivityHandler mHandler = new EWYSHelpActivityHandler(this);

    /**
     * Handed to both control fragments. The spotting start and stop callbacks end in onBoth, which
     * has an empty body. The recognition-start callback is forwarded to the static latestWidget
     * when there is one.
     */
    ControlFragmentEWYSHelp.ControlFragmentCallback controlFragmentCallback = new ControlFragmentEWYSHelp.ControlFragmentCallback() {

        private void onBoth(boolean shouldShow) {
        }

        @Override
        public void onStartSpotting() {
            onBoth(true);
        }

        @Override
        public void onStopSpotting() {
            onBoth(false);
        }

        @Override
        public void onRecognitionStarted() {
            // latestWidget is static and is cleared in onDestroy, so it can be null here.
            if (latestWidget != null) {
                latestWidget.onRecognitionStarted();
            }
        }
    };

    @Override
    protected void onRestart() {
        // The activity closes when the cover is not reported open. super.onRestart still runs, as
        // the lifecycle requires.
        if(!MidasSettings.isCoverOpened()) {
            finish();
        }
        super.onRestart();
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        // The density is captured first because initFragments, called later in onCreate, converts
        // its dp widths with it.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenDensityDPI = metrics.densityDpi;
        // finish() only marks the activity to close. The rest of onCreate still runs to the end,
        // so everything below must tolerate a closing activity.
        if(!MidasSettings.isCoverOpened()) {
            finish();
        }
        // Settings writes made during onCreate go into this batch editor and are committed
        // together at the end of onCreate. A return before that point would drop them.
        SharedPreferences.Editor editor = MidasSettings.startBatchEdit();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        TTSCache.purgeCache(this, true);

        // The theme is chosen by an exact match of density, width-plus-height and both dpi values
        // against two fixed display profiles. The float subtractions equal zero only on exact
        // equality, so any other display falls through to the device-type check.
        if (dm.density == (1.0) && ((dm.heightPixels + dm.widthPixels) == 2032)
                && (((dm.xdpi) - 149.82489f) == (0.0f))
                && (((dm.ydpi) - 150.51852f) == (0.0f)) ||
                dm.density == (1.0) && ((dm.heightPixels + dm.widthPixels) == 2080)
                && (((dm.xdpi) - 149.824f) == (0.0f))
                && (((dm.ydpi) - 150.518f) == (0.0f))) {
            mTheme = R.style.DialogSlideAnim;
        } else {
            // Tablets get the action-bar theme. setTheme is called before super.onCreate so the
            // window is created with it.
            if (MidasSettings.getDeviceType() == MidasSettings.DeviceType.TABLET_HIGH_RESOLUTION
                    || MidasSettings.getDeviceType() == MidasSettings.DeviceType.TABLET_LOW_RESOLUTION) {
                currentTablet = TabletType.SANTOS_10;
                mTheme = R.style.actionBarStyle;
                setTheme(R.style.actionBarStyle);
            } else {
                mTheme = R.style.CustomNoActionBar;
            }
        }
        // super.onCreate runs only after the theme is fixed, because the theme has to be set
        // before the window and its features are created.
        super.onCreate(savedInstance);
        mOrientation = getResources().getConfiguration().orientation;
        // The detector calls onHomePressed through this runnable. Many lifecycle and startActivity
        // overrides below forward to it first so that it can tell a Home press apart from in-app
        // navigation.
        homeKeyDetector = HomeKeyListener.onHomePressed(new Runnable() {

            public void run() {
                onHomePressed();
            }
        });

        DebugSettings.SHOW_DEBUG = false;
        final Intent intent = getIntent();
        // Hands the launch intent to the parent's onNewIntent handling, in the same way a later
        // intent would be handled.
        super.onNewIntent(intent);

        handleTextReqeust = false;

        // register Bluetooth State change
        BluetoothManager.bluetoothManagerInit();
        // Registers for Bluetooth callbacks such as SCO connect and disconnect. onDestroy removes
        // the listener.
        BluetoothManager.addListener(this);

        // Window features have to be requested before setContentView, so this order must be kept.
        customTitleSupported = requestWindowFeature(Window.FEATURE_ACTION_BAR);
        // The full-screen theme also drops the title and turns on hardware acceleration for the
        // window.
        if (mTheme == R.style.CustomNoActionBar) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                            | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

        setContentView(R.layout.main);
        // If is tablet & action bar type, change titlebar design.
        if (mTheme == R.style.actionBarStyle) {
            // Only the action-bar theme gets a title. KitKat tablet GUI shows the title alone;
            // other tablets also show home and up.
            ActionBar titlebar = getActionBar();
            titlebar.setTitle(getString(R.string.wcis_edit_what_you_said));
            if (MidasSettings.isKitkatTabletGUI()) {
                if (titlebar != null) {
                    titlebar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
                }
            } else {
                if (titlebar != null) {
                    titlebar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME
                            | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
                }
            }
        }
        MidasSettings.disableMultiWindowFeature(this);
        // Builds the fragments and overlays and sets controlFragment. This has to happen before
        // controlFragment.setState and before the onConfigurationChanged call below.
        initFragments(DrivingModeUtil.isAppCarModeEnabled());

        // Make landscape view is shown
        // when Activity is on creating At Auto rotation on state
        if (getWindowManager().getDefaultDisplay().getRotation() == Surface.ROTATION_90
                || getWindowManager().getDefaultDisplay().getRotation() == Surface.ROTATION_270) {
            // When created already rotated to 90 or 270 degrees, this refreshes the orientation
            // and rebuilds for landscape. Passing null skips super.onConfigurationChanged, which
            // expects a real configuration.
            onConfigurationChanged(null);
        }

        editor.putBoolean("key_popup_window_opened", false);

        asrEventLogUtil = new AsrEventLogUtil();
        nluEventLogUtil = new NLUEventLogUtil();

        startRecoBySCO = false;

        // The keyguard is dismissed unless the launcher marked the launch as secure with the
        // isSecure extra.
        if (intent != null) {
            boolean isSecure = intent.getBooleanExtra("isSecure", false);
            if (IUXManagerHelp.isIUXComplete()
                    && intent.getAction() != null
                    && (!"android.intent.action.VOICE_COMMAND".equals(intent.getAction()) || intent
                            .getBooleanExtra("isThisComeFromHomeKeyDoubleClickConcept", false))
                    && !"com.sec.action.SVOICE".equals(intent.getAction())
                    && "android.speech.action.VOICE_SEARCH_HANDS_FREE".equals(intent.getAction())) {
                // this is valid case. So proceed next step without bail out.
            }

            if (!isSecure) {
                doDismissKeyguard();
            }
        }

        // Each log utility records whether it is enabled through the shared batch editor.
        asrEventLogUtil.enabled(editor);
        nluEventLogUtil.enabled(editor);

        IntentFilter screenoff = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        screenoff.addAction("com.samsung.cover.OPEN");

        registerReceiver(helpWidgetBroadcastReceiver, new IntentFilter(
                "com.belviren.midas.gui.widgets.HelpChoiceWidget"));

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);

        editor.putBoolean("barge_in_enabled", false);

        try {
            Process mLanguage = Runtime.getRuntime().exec("getprop persist.sys.language");
            Process mCountry = Runtime.getRuntime().exec("getprop persist.sys.country");

            BufferedReader bLangueage = new BufferedReader(new InputStreamReader(
                    mLanguage.getInputStream()));
            BufferedReader bCountry = new BufferedReader(new InputStreamReader(
                    mCountry.getInputStream()));

            bLangueage.close();
            bCountry.close();

        } catch (IOException e) {
        }

        // Local services start only when not launched for custom wake-up and no TOS is required.
        // doneTosAndIux is set when IUX is still required or not yet complete.
        if (!mIsStartedCustomWakeUpSetting) {
            if (!TermsOfServiceManager.isTOSRequired()) {
                ServiceManager.getInstance().startLocalServices();

                if (IUXManagerHelp.requiresIUX() || !IUXManagerHelp.isIUXComplete()) {
                    doneTosAndIux = true;
                }
            }
        }
        // Must run after the launch intent is read. It decides displayFromBackground, which
        // onResume uses to choose between initFlow and stealFlow.
        configureAutoStart(intent);

        // player Tone player control
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Adding MicAnimationListener
        MicAnimationUtils.addListener(this);

        // Outside car mode, a connected headset triggers a toast when the system setting reads 0.
        // The default of 0 means a missing setting also shows the toast.
        if (!ClientSuppliedValues.isAppCarModeEnabled()) {
            if (BluetoothManager.isHeadsetConnected()
                    && android.provider.Settings.System.getInt(getContentResolver(),
                            "supported_bvra", 0) == 0) {
                Toast toast = Toast.makeText(getBaseContext(), R.string.bvra_unsupported_toast,
                        Toast.LENGTH_LONG);
                toast.show();
            }

            editor.putInt("widget_display_max", 5);
        }

        // The LISTEN action handler is registered only while talkback is off.
        if (!ClientSuppliedValues.isTalkbackOn()) {
            VVSDispatcher.registerHandler(VVSActionKey.LISTEN, ListenHandler.class);
        }

        // The control starts idle, and the first guide step is posted 1500 ms later, which leaves
        // time for the first layout pass before positions are measured.
        controlFragment.setState(ControlFragmentEWYSHelp.ControlState.IDLE);
        mTutorialHandler.sendEmptyMessageDelayed(HELP_MSG_READY_S, 1500);
        // Pixel thresholds for keypad detection, one per orientation, read by the layout listener
        // below.
        KEYPAD_DETECT_VALUE_PORT = getResources().getDimensionPixelSize(
                R.dimen.keypad_detect_value_port);
        KEYPAD_DETECT_VALUE_LAND = getResources().getDimensionPixelSize(
                R.dimen.keypad_detect_value_land);
        final View root = findViewById(R.id.help_layout_parent);
        // At this point the root has usually not been measured yet. The layout listener reads the
        // live height again on every pass.
        mWindowHeight = root.getHeight();

        // On every layout pass, the keypad height is taken as the root height minus the visible
        // frame height. For example, 1920 - 1077 = 843. Above the orientation threshold it counts
        // as a keypad. If the guide is in EDIT and the height changed, the EDIT step is re-posted
        // at once so the bubble moves above the new keypad.
        root.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // Measurements are taken only while the configuration reports
                        // KEYBOARDHIDDEN_NO. Otherwise mKeypadHeight keeps its last value.
                        if (getResources().getConfiguration().keyboardHidden == Configuration.KEYBOARDHIDDEN_NO) {
                            Rect r = new Rect();
                            root.getWindowVisibleDisplayFrame(r);
                            int heightDiff = root.getHeight() - r.height();
                            int keypadHeight = heightDiff;

                            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                                if (keypadHeight > KEYPAD_DETECT_VALUE_PORT) {
                                    if (getCurrGuideState() == GuideState.EDIT
                                            && mKeypadHeight != keypadHeight) {
                                        // Any pending EDIT message is removed first, so only one
                                        // repositioning runs per change.
                                        mTutorialHandler.removeMessages(HELP_MSG_EDIT_S);
                                        mTutorialHandler.sendEmptyMessage(HELP_MSG_EDIT_S);
                                    }
                                    mKeypadHeight = keypadHeight;
                                } else {
                                    if (MidasSettings.isKitkatPhoneGUI()) {
                                        // Even though the Keypad is hidden, we set the keypadHeight variable.
                                        // In PORT case, HelpKeypadLayout is located above the keypad.
                                        // in the KK, help bubble should be located above IME predictions.
                                        // To match that high, HelpKeypadLayout must be located above keypadHeight.
                                        mKeypadHeight = keypadHeight;
                                    }

                                }
                            } else {
                                // In landscape, values at or below the threshold are ignored, so
                                // mKeypadHeight keeps the last larger reading.
                                if (keypadHeight > KEYPAD_DETECT_VALUE_LAND) {
                                    if (getCurrGuideState() == GuideState.EDIT
                                            && mKeypadHeight != keypadHeight) {
                                        mTutorialHandler.removeMessages(HELP_MSG_EDIT_S);
                                        mTutorialHandler.sendEmptyMessage(HELP_MSG_EDIT_S);
                                    }
                                    mKeypadHeight = keypadHeight;
                                }
                            }
                        }
                    }
                });

        mInputMethodService = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // The KitKat phone GUI is locked to portrait on every device.
        if (MidasSettings.isKitkatPhoneGUI()) {
            getResources().getConfiguration();
            // We forced to use a Phone UI.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Commits every value put into the editor since the batch was opened at the start of
        // onCreate.
        MidasSettings.commitBatchEdit(editor);
    }

    /**
     * A dismiss request is made only while the keyguard is locked. The null callback means the
     * outcome is not reported back.
     */
    private void doDismissKeyguard() {
        android.app.KeyguardManager km = (android.app.KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        if (km.isKeyguardLocked()) {
            km.requestDismissKeyguard(this, null);
        }
    }

    /**
     * With a null intent, both flags are left untouched. Otherwise home_auto_listen is turned on
     * once IUX is complete, and autoStartOnResume is forced to false, so displayFromBackground
     * depends only on the action. For example, RESUME_FROM_BACKGROUND gives true.
     */
    private void configureAutoStart(Intent intent) {
        if (intent != null) {
            if (IUXManagerHelp.isIUXComplete()) {
                Settings.setBoolean("home_auto_listen", true);
            }

            autoStartOnResume = false;

            displayFromBackground = (RESUME_FROM_BACKGROUND.equals(intent.getAction()) || DISPLAY_FROM_BACKGROUND
                    .equals(intent.getAction())) && !autoStartOnResume;
        }
    }

    /**
     * Slides the dialog in from the top and the controls in from the bottom, but only once both
     * containers exist. AnimationUtils here is the unqualified one, not
     * android.view.animation.AnimationUtils, which this file always writes out in full.
     */
    void afterViews() {
        if (dialogContainer != null && controlContainer != null) {
            dialogContainer.startAnimation(AnimationUtils.inFromTopAnimation());
            controlContainer.startAnimation(AnimationUtils.inFromBottomAnimation());
        }
    }

    /**
     * Only these two flags survive recreation. unpackSavedInstanceState restores them before
     * onResume reads autoStartOnResume.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putBoolean("startedWithCarDock", startedWithCarDock);
        savedInstanceState.putBoolean("autoStartOnResume", autoStartOnResume);

        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        unpackSavedInstanceState(savedInstanceState);

        super.onRestoreInstanceState(savedInstanceState);

    }

    /**
     * True for the slide-dialog and action-bar themes. Because mTheme is static, this reflects the
     * most recent onCreate of any instance.
     */
    public boolean isDialogMode() {
        return (mTheme != R.style.CustomNoActionBar);
    }

    /**
     * A null bundle leaves both flags at their current values.
     */
    private void unpackSavedInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            startedWithCarDock = savedInstanceState.getBoolean("startedWithCarDock", false);
            autoStartOnResume = savedInstanceState.getBoolean("autoStartOnResume", false);
        }
    }

    /**
     * Also called from onCreate with null. The orientation is read from the resources rather than
     * from newConfig, and setOrientationDrivingMode then rebuilds the layout and replays the
     * current guide step.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig != null)
            super.onConfigurationChanged(newConfig);

        mOrientation = getResources().getConfiguration().orientation;
        final View root = findViewById(R.id.help_layout_parent);
        mWindowHeight = root.getHeight();
        setOrientationDrivingMode();
    }

    /**
     * The current turn is cancelled before the flow is released, so no turn is left running on a
     * flow this activity no longer owns.
     */
    public void initFlow() {
        DialogFlow.getInstance().cancelTurn();
        DialogFlow.getInstance().releaseFlow(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume starts clean: the control is idle, any existing help screen is removed, and
        // wake-up phrase progress is back to 0.
        controlFragment.setState(ControlState.IDLE);
        dialogFragment.removeAlreadyExistingHelpScreen();
        mPhraseSpottedDone = 0;

        setControlFragmentActivityPaused(false);
        // Any audio focus still held is given up before a new flow is attached.
        AudioFocusManager.getInstance(EditWhatYouSaidHelpActivity.this.getBaseContext())
                .abandonAudioFocus();

        // Dialog Flow Handling
        if (displayFromBackground == false) {
            // A normal launch starts a new flow owned by this activity. A launch from the
            // background takes over the flow that is already running.
            DialogFlow.getInstance().initFlow(this, this, null, null);
        } else {
            /*
             * Only a Dialog Flow Activity to release previous Dialog Flow
             * activity to use the CursorList. Other Activity just uses the
             * status of Dialog Flow Activity.
             */
            DialogFlow.getInstance().stealFlow(this, this, null, null);
        }

        // Because FEATURE_DO_NOT_SHOW_DISCLAIMER_POPUP is true, this branch is always taken. The
        // else branch would show TOS after 120 ms unless the dialog is already on screen.
        if (MidasSettings.isSamsungDisclaimerAccepted() && MidasSettings.isTOSAccepted()
                || FEATURE_DO_NOT_SHOW_DISCLAIMER_POPUP) {
            MidasSettings.languageSupportListCheck();
        } else {
            ActivityUtil.scheduleOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (tosDialog == null) {
                        showTOS();
                    } else if (!tosDialog.isShowing()) {
                        showTOS();
                    }

                }
            }, 120);
            doneTosAndIux = true;
        }

        smCurrentActivity = this;
        MidasSettings.updateCurrentLocale();

        boolean isDrivingMode = DrivingModeUtil.isPhoneDrivingModeEnabled();

        // Auto-start applies only when IUX is complete, the activity is not finishing, and
        // autoStartOnResume is set. The && binds before ||, so the block runs either for a headset
        // outside driving mode or whenever startRecoBySCO is true.
        if (IUXManagerHelp.isIUXComplete()) {
            try {
                if (this.isFinishing() != true) {
                    if (autoStartOnResume == true) {
                        boolean isBtHeadsetConnected = BluetoothManager.isHeadsetConnected();
                        if (isBtHeadsetConnected && !isDrivingMode || startRecoBySCO) {
                            Runnable r = new Runnable() {
                                public void run() {
                                    if (controlFragment != null && !controlFragment.isPaused()) {
                                        BluetoothManager.onAppStateChanged(true);
                                        startRecoBySCO = false;
                                        autoStartOnResume = false;
                                    }
                                }
                            };
                            // The runnable runs only once transient SCO audio focus is granted,
                            // and only when startRecoBySCO is set. It then clears both auto-start
                            // flags.
                            if (startRecoBySCO) {
                                AudioFocusManager.getInstance(EditWhatYouSaidHelpActivity.this)
                                        .setTaskOnGetAudioFocus(AudioManager.STREAM_BLUETOOTH_SCO,
                                                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, r);
                            }
                        }
                    }
                }
            } catch (Exception ignored) {

            }
        }

        // onNewIntent Handling
        Intent intent = getIntent();
        // Uses getIntent(), so the wake lock decision is based on the intent that launched or last
        // resumed the activity.
        acquireWakeLock(intent);

        // Pending flow events are sent only after the flow has been initialised or taken over
        // above.
        DialogFlow.getInstance().sendPendingEvents();
        contentFragment.removeWakeupBubble();
        // The callback is attached again to whichever control fragment matches the current
        // orientation. Dialog mode always uses the portrait fragment.
        if (!DrivingModeUtil.isAppCarModeEnabled()) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                    || isDialogMode() == true) {
                if (regularControlFragment != null) {
                    regularControlFragment.setCallback(controlFragmentCallback);
                }
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (landRegularControlFragment != null) {
                    landRegularControlFragment.setCallback(controlFragmentCallback);
                }
            }
        }

        // A stored text request takes priority over auto-start. Otherwise recording is requested
        // through MSG_START_RECORDING, and any pending copy is removed first so at most one is
        // queued.
        if (IUXManagerHelp.isIUXComplete()) {
            if (handleTextReqeust) {
                handleTextRequestIntent(null);
            } else {
                if (autoStartOnResume == true && startRecoBySCO != true) {
                    boolean isBtHeadsetConnected = BluetoothManager.isHeadsetConnected();

                    // With a headset outside driving mode, recording waits for SCO audio focus and
                    // is skipped under talkback or car mode. Otherwise it is posted at once unless
                    // talkback is on.
                    if (isBtHeadsetConnected == true && isDrivingMode != true) {
                        AudioFocusManager.getInstance(EditWhatYouSaidHelpActivity.this)
                                .setTaskOnGetAudioFocus(AudioManager.STREAM_BLUETOOTH_SCO,
                                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT,
                                        new Runnable() {
                                            public void run() {
                                                mHandler.removeMessages(MSG_START_RECORDING);
                                                if (!ClientSuppliedValues.isTalkbackOn()
                                                        && !ClientSuppliedValues
                                                                .isAppCarModeEnabled()) {
                                                    mHandler.sendEmptyMessage(MSG_START_RECORDING);
                                                }
                                            }
                                        });
                    } else {
                        mHandler.removeMessages(MSG_START_RECORDING);
                        if (!ClientSuppliedValues.isTalkbackOn()) {
                            mHandler.sendEmptyMessage(MSG_START_RECORDING);
                        }
                    }
                }
            }
        }
        // Catches a language change made while the activity was in the background.
        checkFragmentLanguage();

        ViewGroup mainControlLL = (ViewGroup) this.findViewById(R.id.mainControlLL);

        // Rebuilds the layout for the current orientation and re-posts the current guide step. For
        // example, a resume in READY shows the READY overlay again after 100 ms.
        setOrientationDrivingMode();


        if (mainControlLL != null) {
            mainControlLL.invalidate();
        }
        ((BelvirenApplication) getApplication()).setSocialLogin(false);
        Debug.stopMethodTracing();

        // Until TOS is accepted, each resume shuts down the previous static engine and creates a
        // new one. onInit then sets its language.
        if (!IUXManager.isTOSAccepted()) {
            if (tts != null) {
                tts.shutdown();
            }
            tts = new TextToSpeech(this, this);
        }

    }


    /**
     * Only the language key reaches resetAllContent. Other keys and a null key are ignored.
     */
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key != null && "language".equals(key)) {
            contentFragment.resetAllContent();
        }
    }

    /**
     * When the fragment's language differs from the setting, both fragments are notified and the
     * custom title is reset. For example, "en-US" against "ko-KR" triggers the update. A null
     * fragment language never triggers it.
     */
    private void checkFragmentLanguage() {
        String newLanguageApplication = Settings.getString("language",
                Settings.LANGUAGE_DEFAULT);
        if (contentFragment.getFragmentLanguage() != null
                && !contentFragment.getFragmentLanguage().equals(newLanguageApplication)) {
            contentFragment.onLanguageChanged();
            controlFragment.onLanguageChanged();

            TextView actionBarTitle = (TextView) findViewById(R.id.myTitle);

            if (actionBarTitle != null) {
                actionBarTitle.setText(R.string.app_name);
            }
        }
    }

    protected void setOrientationDrivingMode() {
        // The state is saved first because changeToDriveMode can swap controlFragment to the other
        // orientation's instance. The state is then copied onto whichever fragment is current.
        ControlFragmentEWYSHelp.ControlState state = controlFragment.getCurrentState();
        changeToDriveMode(false);
        controlFragment.setState(state);

        // Replays the current step so overlays are placed for the new layout. READY waits 100 ms,
        // the others are posted at once, and NONE posts nothing because the first READY is still
        // pending from onCreate.
        switch (getCurrGuideState()) {
            case READY:
                mTutorialHandler.sendEmptyMessageDelayed(HELP_MSG_READY_S, 100);
                break;
            case EDIT:
                mTutorialHandler.sendEmptyMessage(HELP_MSG_EDIT_S);
                break;
            case DONE:
                mTutorialHandler.sendEmptyMessage(HELP_MSG_DONE_S);
                break;
            case FINISH:
                mTutorialHandler.sendEmptyMessage(HELP_MSG_FINISH_S);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        // The home key detector is notified before super.onPause, in the same way the other
        // lifecycle hooks forward to it.
        homeKeyDetector.onPause();
        super.onPause();
        // Pending start messages are dropped so recognition or spotting cannot start while the
        // activity is paused.
        mHandler.removeMessages(MSG_START_RECORDING);
        mHandler.removeMessages(MSG_START_SPOTTING);
        displayFromBackground = false;
        if (isFinishing()) {
            this.autoStartOnResume = false;
        }
        // The turn is cancelled only by the current instance, and not when keyguard release was
        // requested for this pause. The social-login state is passed along with the cancel.
        if (this == smCurrentActivity) {
            if (releaseKeyguardByMsg != true) {
                DialogFlow.getInstance().cancelTurn(
                        ((BelvirenApplication) this.getApplication()).isSocialLogin());
            }
        }
        releaseKeyguardByMsg = false;
        // An activity launched for custom wake-up setting closes as soon as it pauses.
        if (mIsStartedCustomWakeUpSetting) {
            this.finish();
        }
        if (!doneTosAndIux && mIsStartedCustomWakeUpSetting) {
            mIsStartedCustomWakeUpSetting = false;
        }
        // Both control fragments are told the activity is paused. onResume clears this again.
        setControlFragmentActivityPaused(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Both animations are loaded here, before the first guide step can be posted.
        // mBlinkAnimation is static, so the most recently started instance's copy is the one
        // shared.
        mBlinkAnimation = android.view.animation.AnimationUtils.loadAnimation(this,
                R.anim.blinker);
        mScaleAnimation = android.view.animation.AnimationUtils.loadAnimation(this,
                R.anim.scale_tool_tip);
        // Marks the application as in the foreground and, when readouts are on and IUX is
        // complete, gives the dialog flow foreground focus.
        BelvirenApplication.getInstance().setIsInForeground(true);

        if (ClientSuppliedValues.shouldIncomingMessagesReadout() && IUXManagerHelp.isIUXComplete()) {
            ClientSuppliedValues.getForegroundFocus(DialogFlow.getInstance());
        }
        // A restart within 300 ms of onStop cancels the pending keyguard-flag clear, so
        // FLAG_DISMISS_KEYGUARD survives a quick stop and start.
        mHandler.removeMessages(MSG_CLEAR_DISMISS_KEYGUARD_FLAG);
    }

    @Override
    protected void onStop() {
        // An open TOS dialog is dismissed before the activity stops.
        if (tosDialog != null && tosDialog.isShowing()) {
            tosDialog.dismiss();
        }

        super.onStop();
        BelvirenApplication.getInstance().setIsInForeground(false);

        if (ClientSuppliedValues.shouldIncomingMessagesReadout() == false) {
            ClientSuppliedValues.releaseForegroundFocus(DialogFlow.getInstance());
            SafeReaderProxy.stopSafeReading();
        }

        controlFragment.cancelTTS();
        // FLAG_DISMISS_KEYGUARD is cleared 300 ms after stopping, unless onStart removes the
        // message first.
        mHandler.sendEmptyMessageDelayed(MSG_CLEAR_DISMISS_KEYGUARD_FLAG, 300);

        // The latest widget gets its own stop callback after the activity stops.
        if (latestWidget != null) {
            latestWidget.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        BluetoothManager.removeListener(this);
        if (this == smCurrentActivity) {
            smCurrentActivity = null;
        }

        // latestWidget is static, so it is cleared here to drop the reference to a widget from
        // this instance.
        latestWidget = null;
        super.onDestroy();
        mHandler.removeMessages(MSG_REMOVE_LOCATION_LISTENER);
        mHandler.removeMessages(MSG_NAVI_OFF_FULLSCREEN);

        DialogFlow.getInstance().releaseFlow(this);
        // The receiver is unregistered only when the field is non-null.
        if (helpWidgetBroadcastReceiver != null)
            unregisterReceiver(helpWidgetBroadcastReceiver);

        if (fullContainer != null) {
            fullContainer.setBackgroundColor(this.getResources().getColor(R.color.solid_black));
        }
        System.gc();
        MicAnimationUtils.removeListener(this);

        // The static engine is stopped, shut down and set to null, so getInstance returns null
        // afterwards.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
            tts = null;
        }

    }

    /**
     * Forwarded so the detector can see the user leaving, which it uses in its Home press
     * detection.
     */
    @Override
    protected void onUserLeaveHint() {
        homeKeyDetector.onUserLeaveHint();
        super.onUserLeaveHint();
    }

    @Override
    public CharSequence onCreateDescription() {
        homeKeyDetector.onCreateDescription();
        return super.onCreateDescription();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        homeKeyDetector.onTrimMemory(level);
    }

    /**
     * The close type is recorded before super finishes the activity, and the dialog turn is
     * cancelled afterwards.
     */
    @Override
    public void onBackPressed() {
        BluetoothManager.appCloseType(CloseType.NORMAL);
        super.onBackPressed(); // Calls finish(); when BACK pressed.
        DialogFlow.getInstance().cancelTurn();

    }

    /**
     * Called through the HomeKeyListener runnable. It only cancels the current dialog turn; the
     * activity stays open.
     */
    public void onHomePressed() {
        DialogFlow.getInstance().cancelTurn();
    }

    /**
     * The detector is told about each launch before it happens, so an in-app navigation is not
     * mistaken for a Home press.
     */
    @Override
    public void startActivity(Intent intent) {
        homeKeyDetector.startActivity(intent);
        super.startActivity(intent);
    }

    /**
     * Any exception from the detector or from the launch is caught and dropped, so the caller gets
     * no error and no result callback.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            homeKeyDetector.startActivityForResult(intent, requestCode);
            super.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
        }

    }

    @Override
    public void startActivityFromChild(Activity child, Intent intent, int requestCode) {
        try {
            homeKeyDetector.startActivityFromChild(child, intent, requestCode);
            super.startActivityFromChild(child, intent, requestCode);
        } catch (Exception e) {
        }
    }

    /**
     * Returns false when an exception is caught, and otherwise returns super's answer.
     */
    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode) {
        boolean ret = false;
        try {
            homeKeyDetector.startActivityIfNeeded(intent, requestCode);
            ret = super.startActivityIfNeeded(intent, requestCode);
        } catch (Exception e) {
        }
        return ret;
    }

    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        try {
            homeKeyDetector.startActivityFromFragment(fragment, intent, requestCode);
            super.startActivityFromFragment(fragment, intent, requestCode);
        } catch (Exception e) {
        }
    }

    /**
     * Only FILE_PICKER_RESULT is handled. Success means RESULT_OK, and the path comes from the
     * result Uri. On cancel or failure, the listener receives false and a null path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILE_PICKER_RESULT) {
            boolean success = resultCode == RESULT_OK;

            String absolutePath = null;
            if (success) {
                final Uri uri = data.getData();
                absolutePath = uri.getPath();
            }
            mFilePickerResultListener.onResult(success, absolutePath);
        }
    }

	/**
	 * When a gesture detector is set and consumes the event, the event stops here and views do not
	 * receive it.
	 */
	@Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (gestures != null) {
            if (gestures.onTouchEvent(event))
                return true;
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * Accepting enables location, starts local services, and then runs IUX or opens settings.
     * Declining or cancelling stops the recognition service and closes the activity. The dialog is
     * kept in tosDialog so onResume can avoid showing it twice.
     */
    protected void showTOS() {

        AlertDialog dialog = TermsOfServiceManager.getTOSDialog(this, new OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                MidasSettings.setLocationEnabled(true);
                ServiceManager.getInstance().startLocalServices();

                if (IUXManagerHelp.requiresIUX()) {
                    IUXManagerHelp.processIUX(EditWhatYouSaidHelpActivity.this);

                } else {
                    startSettingsActivity();
                }
            }
        }, new OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                stopService(new Intent("com.belviren.midas.SeamlessRecognition").setPackage(getPackageName()));
                finish();
            }
        }, new OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                stopService(new Intent("com.belviren.midas.SeamlessRecognition").setPackage(getPackageName()));
                finish();
            }
        });
        tosDialog = dialog;
        tosDialog.show();
    }

    @Override
    protected void showSettings() {
    }

    /**
     * Always passes false, so this only rebuilds the normal UI for the current orientation while
     * keeping the control state.
     */
    public void toggleDriveMode() {
        ControlState state = controlFragment.getCurrentState();
        boolean driveFlag = false;

        changeToDriveMode(driveFlag);
        controlFragment.setState(state);
    }

    /**
     * Animates the overlay of the given step for the current orientation. READY also blinks the
     * tap icon. Pivots are taken as left plus half the width, using integer division: a left of 40
     * and a width of 601 give 40 + 300 = 340. FINISH and NONE do nothing. The animations and views
     * must already be loaded by onStart and initHelpResources.
     */
    public void StartHelpAnimation(GuideState guideState) {
        boolean isPortrait;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            isPortrait = true;
        } else {
            isPortrait = false;
        }

        if (isPortrait) {
            switch (guideState) {
                case READY:
                    mHelpEditTapIv.startAnimation(mBlinkAnimation);
                    float editPivotX = mHelpEditBubbleLayout.getLeft()
                            + mHelpEditBubbleLayout.getWidth() / 2;
                    float editPivotY = mHelpEditBubbleLayout.getTop()
                            + mHelpEditBubbleLayout.getHeight() / 2;

                    mHelpEditBubbleLayout.setPivotX(editPivotX);
                    mHelpEditBubbleLayout.setPivotY(editPivotY);
                    mHelpEditBubbleLayout.startAnimation(mScaleAnimation);
                    break;

                case EDIT:
                    float keypadPivotX = mHelpKeypadLayout.getLeft()
                            + mHelpKeypadLayout.getWidth() / 2;
                    float keypadPivotY = mHelpKeypadLayout.getTop()
                            + mHelpKeypadLayout.getHeight() / 2;
                    mHelpKeypadLayout.setPivotX(keypadPivotX);
                    mHelpKeypadLayout.setPivotY(keypadPivotY);
                    mHelpKeypadLayout.startAnimation(mScaleAnimation);
                    break;

                case DONE:
                    float donePivotX = mHelpDoneLayout.getLeft() + mHelpDoneLayout.getWidth() / 2;
                    float donePivotY = mHelpDoneLayout.getTop() + mHelpDoneLayout.getHeight() / 2;
                    mHelpDoneLayout.setPivotX(donePivotX);
                    mHelpDoneLayout.setPivotY(donePivotY);
                    mHelpDoneLayout.startAnimation(mScaleAnimation);
                    break;

                default:
                    break;
            }
        } else {
            switch (guideState) {
                case READY:
                    mHelpEditTapIvLand.startAnimation(mBlinkAnimation);
                    float editPivotX = mHelpEditBubbleLayoutLand.getLeft()
                            + mHelpEditBubbleLayoutLand.getWidth() / 2;
                    float editPivotY = mHelpEditBubbleLayoutLand.getTop()
                            + mHelpEditBubbleLayoutLand.getHeight() / 2;

                    mHelpEditBubbleLayoutLand.setPivotX(editPivotX);
                    mHelpEditBubbleLayoutLand.setPivotY(editPivotY);
                    mHelpEditBubbleLayoutLand.startAnimation(mScaleAnimation);
                    break;

                case EDIT:
                    float keypadPivotX = mHelpKeypadLayoutLand.getLeft()
                            + mHelpKeypadLayoutLand.getWidth() / 2;
                    float keypadPivotY = mHelpKeypadLayoutLand.getTop()
                            + mHelpKeypadLayoutLand.getHeight() / 2;
                    mHelpKeypadLayoutLand.setPivotX(keypadPivotX);
                    mHelpKeypadLayoutLand.setPivotY(keypadPivotY);
                    mHelpKeypadLayoutLand.startAnimation(mScaleAnimation);
                    break;

                case DONE:
                    float donePivotX = mHelpDoneLayoutLand.getLeft()
                            + mHelpDoneLayoutLand.getWidth() / 2;
                    float donePivotY = mHelpDoneLayoutLand.getTop()
                            + mHelpDoneLayoutLand.getHeight() / 2;
                    mHelpDoneLayoutLand.setPivotX(donePivotX);
                    mHelpDoneLayoutLand.setPivotY(donePivotY);
                    mHelpDoneLayoutLand.startAnimation(mScaleAnimation);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * True only for a 1280 by 720 screen in either orientation at exactly 320 dpi. Any other size
     * or density returns false.
     */
    public boolean is_Device() {
        if ((getResources().getDisplayMetrics().heightPixels == 1280 && getResources()
                .getDisplayMetrics().widthPixels == 720)
                || (getResources().getDisplayMetrics().heightPixels == 720 && getResources()
                        .getDisplayMetrics().widthPixels == 1280)) {
            if (getResources().getDisplayMetrics().densityDpi == 320) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Places the overlay of the given step for the current orientation. READY moves the tap icon
     * next to the user's bubble. EDIT lifts the keypad bubble by mKeypadHeight. DONE, FINISH and
     * NONE are not repositioned.
     */
    public void AdjustHelpPosition(GuideState guideState) {
        boolean isPortrait;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            isPortrait = true;
        } else {
            isPortrait = false;
        }

        if (isPortrait) {
            switch (guideState) {
                case READY:
                    // The bottom of the assistant bubble is read first, because the local v is
                    // reused for later lookups.
                    View v = dialogContainer.findViewById(R.id.dialog_bubble_belviren_s);
                    int bottom = v.getBottom();

                    v = dialogContainer.findViewById(R.id.prompt_user_textview);
                    // Plays a click sound on touch-down. Returning false lets the touch continue
                    // to the view's own handling. The EDIT step removes this listener.
                    v.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN)
                                v.playSoundEffect(SoundEffectConstants.CLICK);
                            return false;
                        }
                    });

                    Rect r = new Rect();
                    v.getGlobalVisibleRect(r);

                    int paddingTop = v.getPaddingTop();
                    v = dialogContainer.findViewById(R.id.dialog_bubble_user_s);
                    MarginLayoutParams lp = (MarginLayoutParams) mHelpEditTapIv.getLayoutParams();

                    // On the KitKat tablet GUI, the icon sits below the assistant bubble, offset
                    // by a quarter of the spare height. For example, bottom 200 with a 120 px
                    // bubble and a 40 px icon gives 200 + 20 = 220.
                    if (MidasSettings.isKitkatTabletGUI()) {
                        int topMargin = (v.getMeasuredHeight() - mHelpEditTapIv.getHeight()) / 4;
                        lp.setMargins(lp.leftMargin, bottom + topMargin, lp.rightMargin,
                                lp.bottomMargin);
                    } else {
                        // Otherwise, the icon aligns with the prompt's on-screen top, raised by
                        // half its top padding. For example, a top of 300 with padding 20 gives
                        // 290.
                        int topMargin = (r.top);
                        lp.setMargins(lp.leftMargin, topMargin - (paddingTop / 2), lp.rightMargin,
                                lp.bottomMargin);
                    }
                    mHelpEditTapIv.setLayoutParams(lp);
                    break;

                case EDIT:
                    MarginLayoutParams lp2 = (MarginLayoutParams) mHelpKeypadLayout
                            .getLayoutParams();

                    v = dialogContainer.findViewById(R.id.prompt_user_textview);
                    v.setOnTouchListener(null);

                    // Non-KitKat phones add the prediction bar height, for example 843 + 105 =
                    // 948. The KitKat GUI uses mKeypadHeight alone, because the layout listener
                    // already stores that height even when it is below the threshold.
                    if (MidasSettings.isKitkatPhoneGUI() == false) {
                        lp2.setMargins(lp2.leftMargin, lp2.topMargin, lp2.rightMargin, mKeypadHeight
                                + DEFAULT_PREDICTION_HEIGHT);
                    } else {
                        lp2.setMargins(lp2.leftMargin, lp2.topMargin, lp2.rightMargin, mKeypadHeight);
                    }
                    mHelpKeypadLayout.setLayoutParams(lp2);
                    break;

                default:
                    break;
            }
        } else {
            switch (guideState) {
                case READY:
                    View v = dialogContainer.findViewById(R.id.dialog_bubble_belviren_s);
                    int bottom = v.getBottom();

                    // In landscape, the icon is placed below the assistant bubble, offset by a
                    // quarter (KitKat tablet) or half of the spare height. For example, a 120 px
                    // bubble with a 40 px icon gives bottom + 40 with the half divisor.
                    v = dialogContainer.findViewById(R.id.dialog_bubble_user_s);
                    MarginLayoutParams lp = (MarginLayoutParams) mHelpEditTapIvLand
                            .getLayoutParams();
                    int topMargin = 0;

                    if (MidasSettings.isKitkatTabletGUI()) {
                        topMargin = (v.getMeasuredHeight() - mHelpEditTapIvLand.getHeight()) / 4;
                    } else {
                        topMargin = (v.getMeasuredHeight() - mHelpEditTapIvLand.getHeight()) / 2;
                    }
                    lp.setMargins(lp.leftMargin, bottom + topMargin, lp.rightMargin, lp.bottomMargin);
                    mHelpEditTapIvLand.setLayoutParams(lp);
                    break;

                case EDIT:
                    MarginLayoutParams lp2 = (MarginLayoutParams) mHelpKeypadLayoutLand
                            .getLayoutParams();
                    // The landscape keypad bubble is lifted by the measured keypad height, with no
                    // prediction allowance.
                    lp2.setMargins(lp2.leftMargin, lp2.topMargin, lp2.rightMargin, mKeypadHeight);
                    mHelpKeypadLayoutLand.setLayoutParams(lp2);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Shows at most one of the six overlays: the one for the given step in the current
     * orientation. NONE and FINISH hide all of them. INVISIBLE is used instead of GONE, so each
     * layout keeps its measured position for the left and width reads in StartHelpAnimation.
     */
    public void AdjustHelpVisibility(GuideState guideState) {
        boolean isPortrait;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            isPortrait = true;
        } else {
            isPortrait = false;
        }

        if (isPortrait) {
            switch (guideState) {
                case READY:
                    mHelpEditLayout.setVisibility(View.VISIBLE);
                    mHelpKeypadLayout.setVisibility(View.INVISIBLE);
                    mHelpDoneLayout.setVisibility(View.INVISIBLE);
                    mHelpEditLayoutLand.setVisibility(View.INVISIBLE);
                    mHelpKeypadLayoutLand.setVisibility(View.INVISIBLE);
                    mHelpDoneLayoutLand.setVisibility(View.INVISIBLE);
                    break;

                case EDIT:
                    mHelpEditLayout.setVisibility(View.INVISIBLE);
                    mHelpKeypadLayout.setVisibility(View.VISIBLE);
                    mHelpDoneLayout.setVisibility(View.INVISIBLE);
                    mHelpEditLayoutLand.setVisibility(View.INVISIBLE);
                    mHelpKeypadLayoutLand.setVisibility(View.INVISIBLE);
                    mHelpDoneLayoutLand.setVisibility(View.INVISIBLE);
                    break;

                case DONE:
                    mHelpEditLayout.setVisibility(View.INVISIBLE);
                    mHelpKeypadLayout.setVisibility(View.INVISIBLE);
                    mHelpDoneLayout.setVisibility(View.VISIBLE);
                    mHelpEditLayoutLand.setVisibility(View.INVISIBLE);
                    mHelpKeypadLayoutLand.setVisibility(View.INVISIBLE);
                    mHelpDoneLayoutLand.setVisibility(View.INVISIBLE);
                    break;

                default:
                    mHelpEditLayout.setVisibility(View.INVISIBLE);
                    mHelpKeypadLayout.setVisibility(View.INVISIBLE);
                    mHelpDoneLayout.setVisibility(View.INVISIBLE);
                    mHelpEditLayoutLand.setVisibility(View.INVISIBLE);
                    mHelpKeypadLayoutLand.setVisibility(View.INVISIBLE);
                    mHelpDoneLayoutLand.setVisibility(View.INVISIBLE);
                    break;
            }
        } else {
            switch (guideState) {
                case READY:
                    mHelpEditLayout.setVisibility(View.INVISIBLE);
                    mHelpKeypadLayout.setVisibility(View.INVISIBLE);
                    mHelpDoneLayout.setVisibility(View.INVISIBLE);
                    mHelpEditLayoutLand.setVisibility(View.VISIBLE);
                    mHelpKeypadLayoutLand.setVisibility(View.INVISIBLE);
                    mHelpDoneLayoutLand.setVisibility(View.INVISIBLE);
                    break;

                case EDIT:
                    mHelpEditLayout.setVisibility(View.INVISIBLE);
                    mHelpKeypadLayout.setVisibility(View.INVISIBLE);
                    mHelpDoneLayout.setVisibility(View.INVISIBLE);
                    mHelpEditLayoutLand.setVisibility(View.INVISIBLE);
                    mHelpKeypadLayoutLand.setVisibility(View.VISIBLE);
                    mHelpDoneLayoutLand.setVisibility(View.INVISIBLE);
                    break;

                case DONE:
                    mHelpEditLayout.setVisibility(View.INVISIBLE);
                    mHelpKeypadLayout.setVisibility(View.INVISIBLE);
                    mHelpDoneLayout.setVisibility(View.INVISIBLE);
                    mHelpEditLayoutLand.setVisibility(View.INVISIBLE);
                    mHelpKeypadLayoutLand.setVisibility(View.INVISIBLE);
                    mHelpDoneLayoutLand.setVisibility(View.VISIBLE);
                    break;

                default:
                    mHelpEditLayout.setVisibility(View.INVISIBLE);
                    mHelpKeypadLayout.setVisibility(View.INVISIBLE);
                    mHelpDoneLayout.setVisibility(View.INVISIBLE);
                    mHelpEditLayoutLand.setVisibility(View.INVISIBLE);
                    mHelpKeypadLayoutLand.setVisibility(View.INVISIBLE);
                    mHelpDoneLayoutLand.setVisibility(View.INVISIBLE);
                    break;
            }

        }
    }

    /**
     * Binds the views of both orientations, because both sets of step layouts are inflated
     * together, and sets each bubble's text. It must run after initFragments has inflated the
     * guide layouts, which is why initFragments calls it itself.
     */
    public void initHelpResources() {
        mHelpEditTapIv = (ImageView) findViewById(R.id.help_edit_tap_iv_port);
        mHelpEditLayout = (RelativeLayout) findViewById(R.id.help_edit_layout_port);
        mHelpEditBubbleTv = (TextView) mHelpEditLayout.findViewById(R.id.help_edit_bubble_tv_port);
        mHelpEditBubbleTv.setText(R.string.help_tooltip_edit);
        mHelpEditBubbleLayout = (RelativeLayout) findViewById(R.id.help_edit_bubble_layout_port);

        mHelpKeypadLayout = (RelativeLayout) findViewById(R.id.help_keypad_layout_port);
        mHelpKeypadBubbleTv = (TextView) mHelpKeypadLayout
                .findViewById(R.id.help_keypad_bubble_tv_port);
        mHelpKeypadBubbleTv.setText(R.string.help_tooltip_keypad);
        mHelpKeypadTipIv = (ImageView) mHelpKeypadLayout.findViewById(R.id.help_keypad_tip_iv_port);
        // Raises the tip icon above its sibling views in the keypad overlay so it is drawn on top
        // of the bubble.
        mHelpKeypadTipIv.bringToFront();
        mHelpDoneLayout = (RelativeLayout) findViewById(R.id.help_done_layout_port);
        mHelpDoneBubbleTv = (TextView) mHelpDoneLayout.findViewById(R.id.help_done_bubble_tv_port);
        mHelpDoneBubbleTv.setText(R.string.recognized_wakeup);

        mHelpEditTapIvLand = (ImageView) findViewById(R.id.help_edit_tap_iv_land);
        mHelpEditLayoutLand = (RelativeLayout) findViewById(R.id.help_edit_layout_land);
        mHelpEditBubbleTvLand = (TextView) mHelpEditLayoutLand
                .findViewById(R.id.help_edit_bubble_tv_land);
        mHelpEditBubbleTvLand.setText(R.string.help_tooltip_edit);
        mHelpEditBubbleLayoutLand = (RelativeLayout) findViewById(R.id.help_edit_bubble_layout_land);

        mHelpKeypadLayoutLand = (RelativeLayout) findViewById(R.id.help_keypad_layout_land);
        mHelpKeypadBubbleTvLand = (TextView) mHelpKeypadLayoutLand
                .findViewById(R.id.help_keypad_bubble_tv_land);
        mHelpKeypadBubbleTvLand.setText(R.string.help_tooltip_keypad);
        mHelpKeypadTipIvLand = (ImageView) mHelpKeypadLayoutLand
                .findViewById(R.id.help_keypad_tip_iv_land);
        mHelpKeypadTipIvLand.bringToFront();

        mHelpDoneLayoutLand = (RelativeLayout) findViewById(R.id.help_done_layout_land);
        mHelpDoneBubbleTvLand = (TextView) mHelpDoneLayoutLand
                .findViewById(R.id.help_done_bubble_tv_land);
        mHelpDoneBubbleTvLand.setText(R.string.recognized_wakeup);
    }

    /**
     * Builds the screen from the current mOrientation and device type, and sets controlFragment to
     * the matching control fragment. It runs on every changeToDriveMode call. The null checks make
     * repeated calls add only what is missing; for example, the first rotation to landscape
     * inflates only the landscape control view.
     */
    private void initFragments(boolean driveMode) {
        boolean isPortrait;
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            isPortrait = true;
        } else {
            isPortrait = false;
        }

        boolean isLandscape;
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
        } else {
            isLandscape = false;
        }

        FragmentTransaction mTransaction = null;
        // The drive mode UI is never used on this screen, so the normal section is always set up.
        boolean isLightUI = false;
        if (isLightUI == false || ClientSuppliedValues.isTalkbackOn()) {

            // The main layout, the portrait step 1 (inside the dialog view) and every other step
            // layout are inflated only once, on the first call.
            if (normal_layout == null) {
                View.inflate(this, R.layout.main_normal_ewys_help,
                        ((ViewGroup) findViewById(R.id.full_container)));
                View.inflate(this, R.layout.guide_ewys_step_1_port,
                        ((ViewGroup) findViewById(R.id.dialog_view)));
                View.inflate(this, R.layout.guide_ewys_step_2_port,
                        ((ViewGroup) findViewById(R.id.help_layout_parent)));
                View.inflate(this, R.layout.guide_ewys_step_3_port,
                        ((ViewGroup) findViewById(R.id.help_layout_parent)));
                View.inflate(this, R.layout.guide_ewys_step_1_land,
                        ((ViewGroup) findViewById(R.id.help_layout_parent)));
                View.inflate(this, R.layout.guide_ewys_step_2_land,
                        ((ViewGroup) findViewById(R.id.help_layout_parent)));
                View.inflate(this, R.layout.guide_ewys_step_3_land,
                        ((ViewGroup) findViewById(R.id.help_layout_parent)));
                normal_layout = (RelativeLayout) findViewById(R.id.normal_layout);
            }

            if (dialogContainer == null)
                dialogContainer = normal_layout.findViewById(R.id.dialog_view);

            // The dialog fragment is declared in the inflated layout, so it is looked up by
            // container id rather than created here.
            dialogFragment = (DialogFragmentEWYSHelp) getSupportFragmentManager().findFragmentById(
                    R.id.dialog_view);

            // Landscape on anything except the KitKat phone GUI uses the landscape control
            // fragment. An orientation that is neither portrait nor landscape runs nothing in this
            // branch, and controlFragment keeps its previous value.
            if (isPortrait == false && MidasSettings.isKitkatPhoneGUI() == false) {
                if (isLandscape == true) {
                    // SANTOS_10 tablets in landscape also get a help panel on the right. It is
                    // added with commitAllowingStateLoss, so the commit does not throw if state
                    // was already saved.
                    if (currentTablet == TabletType.SANTOS_10) {
                        if (landRegularControlFragment == null) {
                            View.inflate(this, R.layout.main_land_control_view_ewys_help,
                                    normal_layout);
                            landRegularControlFragment = (LandRegularControlFragmentEWYSHelp) getSupportFragmentManager()
                                    .findFragmentById(R.id.land_control_view);
                            landRegularControlFragment.setCallback(controlFragmentCallback);
                        }

                        if (help_layout == null) {
                            View.inflate(this, R.layout.help_list_view, normal_layout);
                            help_layout = (RelativeLayout) findViewById(R.id.help_layout);
                        }

                        if (helpContainer == null)
                            helpContainer = help_layout.findViewById(R.id.help_layout);

                        if (helpFragment == null) {
                            helpFragment = new HelpFragment();
                            mTransaction = getSupportFragmentManager().beginTransaction();
                            mTransaction.add(R.id.help_layout, helpFragment);
                            mTransaction.commitAllowingStateLoss();
                        }

                        // High-resolution tablets use 356 dp for help and 924 dp for the control
                        // and dialog areas. At 320 dpi these are 712 px and 1848 px.
                        if (MidasSettings.getDeviceType() == MidasSettings.DeviceType.TABLET_HIGH_RESOLUTION) {

                            RelativeLayout.LayoutParams helpParam = new RelativeLayout.LayoutParams(
                                    (int) (356.f * (screenDensityDPI / 160f)), RelativeLayout.LayoutParams.MATCH_PARENT);
                            helpParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            helpParam.addRule(RelativeLayout.RIGHT_OF, R.id.dialog_view);
                            helpContainer.setLayoutParams(helpParam);

                            controlViewContainer = normal_layout.findViewById(R.id.land_control_view);

                            RelativeLayout.LayoutParams controlParam = new RelativeLayout.LayoutParams(
                                    (int) (924.f * (screenDensityDPI / 160f)),
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                            controlParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            controlParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            controlParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                            controlViewContainer.setLayoutParams(controlParam);

                            RelativeLayout.LayoutParams dialogParams = new RelativeLayout.LayoutParams(
                                    (int) (924.f * (screenDensityDPI / 160f)),
                                    RelativeLayout.LayoutParams.MATCH_PARENT);
                            dialogParams.addRule(RelativeLayout.ABOVE, R.id.land_control_view);
                            dialogContainer.setLayoutParams(dialogParams);

                        } else if (MidasSettings.getDeviceType() == MidasSettings.DeviceType.TABLET_LOW_RESOLUTION) {

                            // Low-resolution tablets use 345 dp for help and 615 dp for the
                            // control and dialog, and the control is also pinned to the left of
                            // the help panel.
                            RelativeLayout.LayoutParams helpParam = new RelativeLayout.LayoutParams(
                                    (int) (345.f * (screenDensityDPI / 160f)),
                                    RelativeLayout.LayoutParams.MATCH_PARENT);
                            helpParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            helpParam.addRule(RelativeLayout.RIGHT_OF, R.id.dialog_view);
                            helpContainer.setLayoutParams(helpParam);

                            controlViewContainer = normal_layout.findViewById(R.id.land_control_view);

                            RelativeLayout.LayoutParams controlParam = new RelativeLayout.LayoutParams(
                                    (int) (615.f * (screenDensityDPI / 160f)),
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                            controlParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            controlParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            controlParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                            controlParam.addRule(RelativeLayout.LEFT_OF, R.id.help_layout);
                            controlViewContainer.setLayoutParams(controlParam);

                            RelativeLayout.LayoutParams dialogParams = new RelativeLayout.LayoutParams(
                                    (int) (615.f * (screenDensityDPI / 160f)),
                                    RelativeLayout.LayoutParams.MATCH_PARENT);
                            dialogParams.addRule(RelativeLayout.ABOVE, R.id.land_control_view);
                            dialogContainer.setLayoutParams(dialogParams);
                        }
                    } else {
                        // Landscape phones get only the landscape control fragment, with no help
                        // panel.
                        if (landRegularControlFragment == null) {
                            View.inflate(this, R.layout.main_land_control_view_ewys_help,
                                    normal_layout);
                            landRegularControlFragment = (LandRegularControlFragmentEWYSHelp) getSupportFragmentManager()
                                    .findFragmentById(R.id.land_control_view);
                            landRegularControlFragment.setCallback(controlFragmentCallback);
                        }
                    }
                    // The overlays are bound again after each landscape build, before
                    // controlFragment is switched to the landscape control.
                    initHelpResources();
                    controlFragment = landRegularControlFragment;
                }

            } else {
                // Portrait, and every orientation under the KitKat phone GUI, uses the regular
                // control fragment.
                if (currentTablet == TabletType.SANTOS_10) {

                    if (regularControlFragment == null) {
                        View.inflate(this, R.layout.main_normal_control_view_ewys_help,
                                normal_layout);
                        regularControlFragment = (RegularControlFragmentEWYSHelp) getSupportFragmentManager()
                                .findFragmentById(R.id.regular_control_view);
                        regularControlFragment.setCallback(controlFragmentCallback);
                    }

                    if (help_layout == null) {
                        View mHelpLayoutView = View.inflate(this, R.layout.help_list_view,
                                normal_layout);
                        help_layout = (RelativeLayout) mHelpLayoutView
                                .findViewById(R.id.help_layout);
                    }

                    if (helpContainer == null)
                        helpContainer = help_layout.findViewById(R.id.help_layout);

                    if (helpFragment == null) {
                        helpFragment = new HelpFragment();
                        mTransaction = getSupportFragmentManager().beginTransaction();
                        mTransaction.add(R.id.help_layout, helpFragment);
                        mTransaction.commitAllowingStateLoss();
                    }

                    // When the resource flag allows it, portrait tablets split the width into 314
                    // dp of help and 486 dp for control and dialog. Otherwise the help fragment is
                    // removed and the control and dialog span the full width.
                    if (MidasSettings.getDeviceType() == MidasSettings.DeviceType.TABLET_HIGH_RESOLUTION) {
                        if (getResources().getBoolean(R.bool.help_fragment_supported)) {
                            RelativeLayout.LayoutParams helpParam = new RelativeLayout.LayoutParams(
                                    (int) (314.f * (screenDensityDPI / 160f)),
                                    RelativeLayout.LayoutParams.MATCH_PARENT);
                            helpParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            helpParam.addRule(RelativeLayout.RIGHT_OF, R.id.dialog_view);
                            helpContainer.setLayoutParams(helpParam);

                            controlViewContainer = normal_layout
                                    .findViewById(R.id.regular_control_view);

                            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                                    (int) (486.f * (screenDensityDPI / 160f)),
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                            param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                            param.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            controlViewContainer.setLayoutParams(param);

                            param = new RelativeLayout.LayoutParams(
                                    (int) (486.f * (screenDensityDPI / 160f)),
                                    RelativeLayout.LayoutParams.MATCH_PARENT);
                            param.addRule(RelativeLayout.ABOVE, R.id.regular_control_view);
                            param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                            param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                            dialogContainer.setLayoutParams(param);
                        } else {
                            mTransaction = getSupportFragmentManager().beginTransaction();
                            mTransaction.remove(helpFragment);
                            mTransaction.commitAllowingStateLoss();
                            // Set to null, so the next initFragments call adds a new HelpFragment
                            // before this branch removes it again.
                            helpFragment = null;

                            controlViewContainer = normal_layout
                                    .findViewById(R.id.regular_control_view);

                            RelativeLayout.LayoutParams controlParam = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                            controlParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            controlParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            controlViewContainer.setLayoutParams(controlParam);

                            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.MATCH_PARENT);
                            param.addRule(RelativeLayout.ABOVE, R.id.regular_control_view);
                            param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                            dialogContainer.setLayoutParams(param);
                        }
                    } else if (MidasSettings.getDeviceType() == MidasSettings.DeviceType.TABLET_LOW_RESOLUTION) {
                        // The 0 dp width gives the help container 0 px, leaving 600 dp for the
                        // control and dialog.
                        RelativeLayout.LayoutParams helpParam = new RelativeLayout.LayoutParams(
                                (int) (0.f * (screenDensityDPI / 160f)),
                                RelativeLayout.LayoutParams.MATCH_PARENT);
                        helpParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        helpParam.addRule(RelativeLayout.RIGHT_OF, R.id.dialog_view);
                        helpContainer.setLayoutParams(helpParam);

                        controlViewContainer = normal_layout.findViewById(R.id.regular_control_view);

                        RelativeLayout.LayoutParams controlParam = new RelativeLayout.LayoutParams(
                                (int) (600.f * (screenDensityDPI / 160f)),
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        controlParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        controlParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        controlParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        controlParam.addRule(RelativeLayout.LEFT_OF, R.id.help_layout);
                        controlViewContainer.setLayoutParams(controlParam);

                        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                                (int) (600.f * (screenDensityDPI / 160f)),
                                RelativeLayout.LayoutParams.MATCH_PARENT);
                        param.addRule(RelativeLayout.ABOVE, R.id.regular_control_view);
                        param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        dialogContainer.setLayoutParams(param);
                    }
                } else {
                    // On phones, the dialog is placed above the controls only on the first
                    // inflation. Later calls keep the existing layout params.
                    if (regularControlFragment == null) {
                        View.inflate(this, R.layout.main_normal_control_view_ewys_help,
                                normal_layout);
                        regularControlFragment = (RegularControlFragmentEWYSHelp) getSupportFragmentManager()
                                .findFragmentById(R.id.regular_control_view);
                        regularControlFragment.setCallback(controlFragmentCallback);

                        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT);
                        param.addRule(RelativeLayout.ABOVE, R.id.regular_control_view);
                        dialogContainer.setLayoutParams(param);
                    }
                }
                initHelpResources();
                controlFragment = regularControlFragment;
            }

            // Brings overlay visibility in line with the current step after any rebuild, including
            // a rotation.
            AdjustHelpVisibility(getCurrGuideState());

            if (controlContainer == null)
                controlContainer = findViewById(R.id.regular_control_view);

            // Only the first call assigns the content fragment here. changeToDriveMode assigns it
            // every time.
            if (contentFragment == null) {
                contentFragment = dialogFragment;
            }
        }
    }

    /**
     * Rebuilds the layout through initFragments, then hides the other orientation's control
     * fragment and shows the matching one in a single transaction. The dialog fragment is shown in
     * a second transaction. The matching control fragment must exist, and initFragments creates it
     * just before.
     */
    public void changeToDriveMode(boolean driving) {
        // The drive mode UI is never used on this screen.
        boolean isLightUI = false;

        FragmentTransaction fragmentTransition = null;

        // Must run first, so the control fragment for the current orientation exists before it is
        // shown.
        initFragments(isLightUI);

        fragmentTransition = getSupportFragmentManager().beginTransaction();

        invalidateOptionsMenu();

        if (isLightUI == false || ClientSuppliedValues.isTalkbackOn()) {
            // Set content fragment
            contentFragment = dialogFragment;
            normal_layout.setVisibility(View.VISIBLE);

            // Set control fragment
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                    || MidasSettings.isKitkatPhoneGUI() == true) {
                if (landRegularControlFragment != null) {
                    fragmentTransition.hide(landRegularControlFragment);
                }
                fragmentTransition.show(regularControlFragment).commitAllowingStateLoss();
                controlFragment = regularControlFragment;

            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (regularControlFragment != null) {
                    fragmentTransition.hide(regularControlFragment);
                }
                fragmentTransition.show(landRegularControlFragment).commitAllowingStateLoss();
                controlFragment = landRegularControlFragment;
            }
            fragmentTransition = getSupportFragmentManager().beginTransaction();
            fragmentTransition.show(dialogFragment).commitAllowingStateLoss();
        }
        // Runs after the swap, so the newly shown fragments also pick up a language change.
        checkFragmentLanguage();
    }

    /**
     * Any wake-up bubble is removed before the widget is added. It is added again after the widget
     * only when the wake-up phrase was confirmed (value 2).
     */
    public void addHelpChoiceWidget() {
        contentFragment.removeWakeupBubble();
        contentFragment.addHelpChoiceWidget();
        if (mPhraseSpottedDone == 2) {
            contentFragment.addDialogBubble(DialogBubble.BubbleType.WAKE_UP, getResources()
                    .getString(R.string.recognized_wakeup), true, false);
        }
    }

    /**
     * The wake-up bubble is removed first so the help widget is not placed below a stale one.
     */
    public void addHelpWidget(Intent intent) {
        contentFragment.removeWakeupBubble();
        contentFragment.addHelpWidget(intent);
        addBlueBubble();
    }

    public void addBlueBubble() {
        Settings.getBoolean("car_word_spotter_enabled", true);
    }

    /**
     * The control goes idle before the prompt is spoken, and the prompt is then shown as an
     * assistant bubble.
     */
    public void promptUser(String _msg) {
        controlFragment.setState(ControlState.IDLE);
        controlFragment.announceTTS(_msg);
        showBelvirenText(_msg);
    }

    /**
     * Always moves the control to ASR_THINKING and logs the error. The bubble and TTS appear only
     * for errors other than speech timeout and no match.
     */
    public void showError(VLRecognitionErrors error, String errorMsg) {
        String localizedMessage = ErrorCodeUtils.getLocalizedMessageForErrorCode(error, this);
        if (shouldReportError(error)) {
            contentFragment.addDialogBubble(BubbleType.ERROR, localizedMessage, true, false);
            controlFragment.announceTTS(localizedMessage);
        }
        controlFragment.setState(ControlState.ASR_THINKING);
        asrEventLogUtil.onRecognitionError();
    }

    /**
     * Returns Noop for WARNING_NOTHING_RECOGNIZED. Any other warning is shown, spoken and reported
     * as ShowedWarning.
     */
    public ShowWarningResult showWarning(VLRecognitionWarnings warning, String warningMsg) {

        ShowWarningResult result = ShowWarningResult.Noop;
        if (warning != VLRecognitionWarnings.WARNING_NOTHING_RECOGNIZED) {
            contentFragment.addDialogBubble(BubbleType.WARNING, warningMsg, true, false);
            controlFragment.announceTTS(warningMsg);
            result = ShowWarningResult.ShowedWarning;
        }

        return result;

    }

    public void showRMSChange(int rmsValue) {
        controlFragment.showRMSChange(rmsValue);
    }

    /**
     * LISTENING and THINKING update the control state and the ASR log. CONNECTING confirms a
     * pending wake-up phrase. Any other state is ignored.
     */
    public void showRecoStateChange(VLRecognitionStates newState) {
        switch (newState) {
            case LISTENING:
                contentFragment.removeWakeupBubble();
                controlFragment.setState(ControlState.ASR_LISTENING);
                asrEventLogUtil.onRecognitionStart();
            break;
            case CONNECTING:
                // Only a pending phrase (value 1) is checked, with a case-insensitive comparison
                // to the string resource. A match sets 2 and shows the wake-up bubble; a mismatch
                // resets to 0.
                if (controlFragment.getPhraseSpotted() != null && mPhraseSpottedDone == 1) {
                    if (controlFragment.getPhraseSpotted().equalsIgnoreCase(
                            getString(R.string.custom_wakeup_disabled))) {
                        mPhraseSpottedDone = 2;
                        contentFragment.addDialogBubble(DialogBubble.BubbleType.WAKE_UP, getResources()
                                .getString(R.string.recognized_wakeup), true, false);
                    } else {
                        mPhraseSpottedDone = 0;
                    }
                }
                break;
            case THINKING:
                controlFragment.setState(ControlFragmentEWYSHelp.ControlState.ASR_THINKING);
                asrEventLogUtil.onRecognitionComplete();
                break;
            default:
                break;
        }
    }

    /**
     * IDLE resets the control, the content and wake-up progress. BUSY removes the wake-up bubble
     * and marks the control busy. Other states change nothing.
     */
    public void showDialogFlowStateChange(DialogFlow.DialogFlowState newState) {
        switch (newState) {
            case IDLE:
                controlFragment.setState(ControlState.IDLE);
                contentFragment.onIdle();
                mPhraseSpottedDone = 0;
                break;
            case BUSY:
                contentFragment.removeWakeupBubble();
                controlFragment.setState(ControlState.DIALOG_BUSY);
                break;
            default:
                break;
        }

    }

    /**
     * Always false, so starting recognition is never intercepted.
     */
    public boolean onInterceptStartReco() {
        return false;
    }

    /**
     * Speech timeout and no-match are the only errors kept silent. Every other error is shown and
     * spoken by showError.
     */
    public static boolean shouldReportError(VLRecognitionErrors error) {
        return VLRecognitionErrors.ERROR_SPEECH_TIMEOUT != error
                && VLRecognitionErrors.ERROR_NO_MATCH != error;
    }

    /**
     * The text is also stored as the last ASR result. The bubble is tagged with the flow's
     * preserved state, and tagging is skipped if no bubble was returned.
     */
    public void showUserText(String text, NBestData nBestData) {
        MidasSettings.setString("last_asr_result", text);
        DialogBubble db = contentFragment.addDialogBubble(BubbleType.USER, text, true, false);
        if (db != null) {
            db.setTag(DialogFlow.getInstance().getPreservedState());
        }
    }

    public void showBelvirenText(String text) {
        contentFragment.addDialogBubble(BubbleType.BELVIREN, text, true, false);
    }

    /**
     * The control state is always updated. The ASR and NLU logs get the event's messages only when
     * an event is given.
     */
    public void showReceivedResults(EventLog logEvent) {
        controlFragment.setState(ControlFragmentEWYSHelp.ControlState.ASR_POST_RESPONSE);
        if (logEvent != null) {
            asrEventLogUtil.onRecognitionResult(logEvent.getAsrLogMessage());
            nluEventLogUtil.onRecognitionResult(logEvent.getNluLogMessage());
        }
    }

    /**
     * Both logs record a result with no message when no action followed.
     */
    public void onResultsNoAction() {
        asrEventLogUtil.onRecognitionResult(null);
        nluEventLogUtil.onRecognitionResult(null);
    }

    /**
     * The widget is recorded as the latest before it is added, so recognition and stop callbacks
     * can reach it.
     */
    public <T> void addWidget(Widget<T> widget) {
        setLatestWidget(widget);
        contentFragment.addWidget(widget);
    }

    /**
     * A cancel that arrives while the control is not idle is shown as a busy flow.
     */
    public void onRecoCancelled() {
        if (controlFragment.getControlFragmentState() != ControlState.IDLE) {
            showDialogFlowStateChange(DialogFlowState.BUSY);
        }
    }

    /**
     * Shared by all instances. Set by addWidget and setLatestWidget, read by the control callback
     * and onStop, and cleared in onDestroy.
     */
    static Widget<?> latestWidget = null;

    public static void setLatestWidget(Widget<?> latestWidget) {
        EditWhatYouSaidHelpActivity.latestWidget = latestWidget;
    }

    public static Widget<?> getLatestWidget() {
        return latestWidget;
    }

    /**
     * Static, and it holds only a weak reference, so queued messages do not keep a destroyed
     * activity alive. Messages that arrive after the activity is collected are dropped.
     */
    private static class EWYSHelpActivityHandler extends Handler {
        private final WeakReference<EditWhatYouSaidHelpActivity> outer;

        EWYSHelpActivityHandler(EditWhatYouSaidHelpActivity out) {
            outer = new WeakReference<>(out);
        }

        @Override
        public void handleMessage(Message msg) {
            EditWhatYouSaidHelpActivity activity = outer.get();
            if (activity != null) {
                switch (msg.what) {
                    // Spotting is scheduled 200 ms later, and only if the control is still idle
                    // when the message runs.
                    case MSG_START_SPOTTING:
                        if (activity.controlFragment.getControlFragmentState() == ControlState.IDLE) {
                            activity.controlFragment.scheduleStartSpotter(200);
                        }
                        break;
                    // Auto-start is cleared before recognition starts, so the same resume does not
                    // trigger it again.
                    case MSG_START_RECORDING:
                        if (activity.autoStartOnResume != false)
                            activity.autoStartOnResume = false;

                        activity.controlFragment.startRecognition(null);
                        break;
                    case MSG_CLEAR_DISMISS_KEYGUARD_FLAG:
                        activity.clearDismissKeyguardFlag();
                        break;
                    // Handling one of these only removes any further copies still queued.
                    case MSG_NAVI_OFF_FULLSCREEN:
                        activity.mHandler.removeMessages(MSG_NAVI_OFF_FULLSCREEN);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public boolean isStartedForCustomWakeUpSetting() {
        return mIsStartedCustomWakeUpSetting;
    }

    @Override
    public void onUserInteraction() {
    }

    /**
     * With a null intent, the previously stored request and editor flag are reused. The text goes
     * to the dialog flow only when the editor flag is off, IUX is complete, and the flow's field
     * ID is "dm_main", compared case-insensitively.
     */
    public void handleTextRequestIntent(Intent intent) {
        handleTextReqeust = false;

        if (intent != null) {
            present_editor = intent.getBooleanExtra(PRESENT_EDITOR, false);
            textRequest = intent.getStringExtra(Intent.EXTRA_TEXT);
        }

        if (textRequest != null) {
            if (present_editor == false) {
                if (IUXManagerHelp.isIUXComplete()
                        && DialogFlow.getInstance().getFieldID().toString()
                                .equalsIgnoreCase("dm_main")) {
                    DialogFlow.getInstance().startUserFlow(textRequest, null);
                }
            }
        }
    }

    /**
     * Posted from onStop through MSG_CLEAR_DISMISS_KEYGUARD_FLAG, and skipped if the window is
     * gone.
     */
    private void clearDismissKeyguardFlag() {
        if (getWindow() != null)
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }

    /**
     * Wakes the screen with a timed wake lock: 600 ms normally, or 4000 ms with a headset. The &&
     * binds first, so the lock is taken for a first double-click launch, or with any headset, or
     * for the hands-free action. The intent must be non-null.
     */
    private void acquireWakeLock(Intent intent) {
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);

        long wakeLockTime = 600;
        if (BluetoothManager.isHeadsetConnected()) {
            wakeLockTime = 4000;
        }

        boolean isThisComeFromDoubleClick = intent.getBooleanExtra(
                "isThisComeFromHomeKeyDoubleClickConcept", false);
        if (isThisComeFromDoubleClick && isWakeLockChanged == false || BluetoothManager.isHeadsetConnected()
                || "android.speech.action.VOICE_SEARCH_HANDS_FREE".equals(intent.getAction())) {
            // Turn on the screen for a short time
            WakeLock mWakeLock = pm
                    .newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
                            | PowerManager.ON_AFTER_RELEASE, "VoiceTalkTemp");
            // The timed acquire releases the lock by itself, and ON_AFTER_RELEASE keeps the screen
            // on a little longer after release.
            mWakeLock.acquire(wakeLockTime);
            isWakeLockChanged = true;
        }
    }

    /**
     * While SCO is connected, the volume keys control the Bluetooth SCO stream.
     */
    public void onScoConnected() {
        setVolumeControlStream(AudioManager.STREAM_BLUETOOTH_SCO);
    }

    /**
     * The volume keys go back to the music stream. When the SCO link was not dropped for being
     * idle, the turn is interrupted, its audio cancelled and the turn cancelled, in that order.
     */
    public void onScoDisconnected() {
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        if (!BluetoothManager.disconnectScoByIdle()) {
            DialogFlow.getInstance().interruptTurn();
            DialogFlow.getInstance().cancelAudio();
            DialogFlow.getInstance().cancelTurn();
        }
    }

    /**
     * Shows whichever control fragment is current, without checking saved state.
     */
    public void showControlFragment() {
        getSupportFragmentManager().beginTransaction().show(controlFragment)
                .commitAllowingStateLoss();
    }

    public void onMicAnimationData(int[] data) {
    }

    /**
     * Always true for this screen.
     */
    public boolean isPassedAllInitSteps() {
        return true;
    }

    /**
     * Forwarded to the content fragment, which handles the cancel.
     */
    @Override
    public void userCancel() {
        contentFragment.onUserCancel();
    }

    /**
     * Updates whichever control fragments exist; either one may still be null.
     */
    public void setControlFragmentActivityPaused(boolean value) {
        if (landRegularControlFragment != null) {
            landRegularControlFragment.setActivityPaused(value);
        }
        if (regularControlFragment != null) {
            regularControlFragment.setActivityPaused(value);
        }
    }

    /**
     * The EDIT step is posted 1000 ms later. Any pending EDIT message is removed first, so
     * repeated starts restart the wait. Always returns false.
     */
    public boolean onEditStarted() {
        mTutorialHandler.removeMessages(HELP_MSG_EDIT_S);
        mTutorialHandler.sendEmptyMessageDelayed(HELP_MSG_EDIT_S, 1000);
        return false;
    }

    /**
     * Acts only during EDIT. It hides the overlays, marks the state DONE at once, and posts the
     * DONE step 3000 ms later, which in turn posts FINISH 3500 ms after that. The activity closes
     * about 6.5 s after the edit finishes. Always returns false.
     */
    public boolean onEditFinished() {
        if (getCurrGuideState() == GuideState.EDIT) {
            AdjustHelpVisibility(GuideState.NONE);
            setGuideState(GuideState.DONE);
            mTutorialHandler.removeMessages(HELP_MSG_DONE_S);
            mTutorialHandler.sendEmptyMessageDelayed(HELP_MSG_DONE_S, 3000);
        }
        return false;
    }

    /**
     * Acts only during EDIT. It hides the overlays and goes back to READY after 500 ms. The state
     * stays EDIT until then, so a later edit start still works. Always returns false.
     */
    public boolean onEditCanceled() {
        if (getCurrGuideState() == GuideState.EDIT) {
            AdjustHelpVisibility(GuideState.NONE);
            if (getCurrGuideState() == GuideState.EDIT) {
                mTutorialHandler.removeMessages(HELP_MSG_READY_S);
                mTutorialHandler.sendEmptyMessageDelayed(HELP_MSG_READY_S, 500);
            }
        }
        return false;
    }

    public GuideState getCurrGuideState() {
        return mGuideState;
    }

    /**
     * Only changes the marker. The caller must also update visibility, position and animation.
     */
    public void setGuideState(GuideState guideState) {
        mGuideState = guideState;
    }

    /**
     * Selects the tablet layout branches in initFragments. OTHERS is the default.
     */
    private enum TabletType {
        SANTOS_10,
        OTHERS
    }

    public void onBluetoothServiceConnected() {

    }

    public enum AppCarMode {
        None,
        Driving,
        Regular
    }

    /**
     * Goes through the overridden startActivity, so the home key detector sees this launch too.
     */
    private void startSettingsActivity() {
        Intent intent = new Intent(this, SettingsScreen.class);
        startActivity(intent);
    }

    /**
     * The language is set only when the engine started successfully. It is applied to the static
     * tts, which is the engine created last.
     */
    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            tts.setLanguage(MidasSettings.getCurrentLocale());
        }
    }

    /**
     * An inner class, so it calls the enclosing activity's methods directly, but it still holds a
     * weak reference and skips messages once that reference is gone. Each step sets the state,
     * updates visibility and position, animates, and scrolls the dialog (0 for READY, 1 for EDIT).
     * DONE keeps its position, and FINISH closes the activity.
     */
    public class TutorialHandler extends Handler {
        private final WeakReference<EditWhatYouSaidHelpActivity> outer;

        TutorialHandler(EditWhatYouSaidHelpActivity out) {
            outer = new WeakReference<>(out);
        }

        @Override
        public void handleMessage(Message msg) {
            EditWhatYouSaidHelpActivity activity = outer.get();
            if (activity != null) {
                switch (msg.what) {
                    case HELP_MSG_READY_S:
                        setGuideState(GuideState.READY);
                        AdjustHelpVisibility(GuideState.READY);
                        AdjustHelpPosition(GuideState.READY);
                        StartHelpAnimation(GuideState.READY);
                        activity.dialogFragment.doScrollInEditMode(0);
                        break;
                    case HELP_MSG_EDIT_S:
                        setGuideState(GuideState.EDIT);
                        AdjustHelpVisibility(GuideState.EDIT);
                        AdjustHelpPosition(GuideState.EDIT);
                        StartHelpAnimation(GuideState.EDIT);
                        activity.dialogFragment.doScrollInEditMode(1);
                        break;
                    case HELP_MSG_DONE_S:
                        setGuideState(GuideState.DONE);
                        AdjustHelpVisibility(GuideState.DONE);
                        StartHelpAnimation(GuideState.DONE);
                        // DONE chains to FINISH 3500 ms later, which ends the tutorial.
                        mTutorialHandler.sendEmptyMessageDelayed(HELP_MSG_FINISH_S, 3500);
                        break;
                    case HELP_MSG_FINISH_S:
                        setGuideState(GuideState.FINISH);
                        finish();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Returns the static engine, which is null before onResume creates it and after onDestroy
     * clears it.
     */
    public static TextToSpeech getInstance() {
        return (tts != null) ? tts : null;
    }

    /**
     * Returns 0 for any input.
     */
    public long onRecoToneStarting(boolean reStart) {
        return 0;
    }

    public void onRecoToneStopped(boolean isRestart) {
    }


    public void onASRRecorderOpened() {

    }

    public void onASRRecorderClosed() {

    }

    /**
     * No grammar context is supplied.
     */
    public GrammarContext getGrammarContext() {
        return null;
    }

    /**
     * Drops a pending EDIT step so the keypad overlay does not appear after the keypad is
     * dismissed. The current state is left unchanged.
     */
    public void dismissKeypad() {
        if (mTutorialHandler != null) {
            mTutorialHandler.removeMessages(HELP_MSG_EDIT_S);
        }
    }

    public void onHeadsetConnected() {

    }

    public void onHeadsetDisconnected() {

    }

    public void enteredDomain(DomainName domain) {

    }

    /**
     * Always false, for any action list.
     */
    public boolean shouldProcessActionList(List<VLAction> actionList) {
        return false;
    }

    /**
     * Called once per file picker result. absolutePath is null whenever success is false.
     */
    public interface FilePickerResultListener {
        void onResult(boolean success, String absolutePath);
    }
}
