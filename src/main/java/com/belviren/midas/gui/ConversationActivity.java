package com.belviren.midas.gui;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.belviren.core.internal.audio.AudioFocusManager;
import com.belviren.core.internal.audio.MicAnimationListener;
import com.belviren.core.internal.audio.MicAnimationUtils;
import com.belviren.core.internal.bluetooth.BluetoothManager;
import com.belviren.core.internal.bluetooth.BluetoothManager.CloseType;
import com.belviren.core.internal.bluetooth.BluetoothManagerListener;
import com.belviren.core.internal.dialogmanager.DialogFlow;
import com.belviren.core.internal.dialogmanager.DialogFlow.DialogFlowState;
import com.belviren.core.internal.dialogmanager.DialogFlowListener;
import com.belviren.core.internal.dialogmanager.FieldIds;
import com.belviren.core.internal.dialogmanager.grammar.GrammarContext;
import com.belviren.core.internal.domain.DomainName;
import com.belviren.core.internal.logging.EventLog;
import com.belviren.core.internal.notification.NotificationPopUpManagerValues;
import com.belviren.core.internal.settings.Settings;
import com.belviren.core.internal.util.ClientSuppliedValues;
import com.belviren.midas.BelvirenApplication;
import com.belviren.midas.R;
import com.belviren.midas.ServiceManager;
import com.belviren.midas.drivingmode.DrivingModeUtil;
import com.belviren.midas.gui.ControlFragment.ControlState;
import com.belviren.midas.samsungutils.SamsungPackageInfoProvider;
import com.belviren.midas.samsungutils.utils.memo.KMemoUtil;
import com.belviren.midas.iux.IUXManagerHelp;
import com.belviren.midas.notification.MidasNotificationPopUpFactory;
import com.belviren.midas.notification.NotificationPopUpManager;
import com.belviren.midas.uifocus.UiFocusActivity;
import com.belviren.midas.uifocus.UiFocusUtil;
import com.belviren.midas.util.PermissionRequestActivity;
import com.belviren.midas.gui.DialogBubble.BubbleType;
import com.belviren.midas.settings.MidasSettings;
import com.belviren.midas.settings.SettingsScreen;
import com.belviren.midas.ui.HomeKeyListener;
import com.belviren.midas.ui.VLActivity;
import com.belviren.midas.util.ErrorCodeUtils;
import com.belviren.midas.gui.cocktail.CocktailEventHandler;
import com.belviren.midas.gui.cocktail.CocktailViewManager;
import com.belviren.sdk.recognition.NBestData;
import com.belviren.sdk.recognition.VLAction;
import com.belviren.sdk.recognition.VLRecognitionErrors;
import com.belviren.sdk.recognition.VLRecognitionStates;
import com.belviren.sdk.recognition.VLRecognitionWarnings;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The conversation screen, the app's main screen: the dialog above, the microphone control below. It owns the
 * dialog flow while it is shown: the flow's turns come back here as bubbles and widgets.
 */
public class ConversationActivity extends VLActivity implements DialogFlowListener, BluetoothManagerListener,
        MicAnimationListener {

    public static final String RESUME_FROM_BACKGROUND = "resumeFromBackground";
    public static final String DISPLAY_FROM_BACKGROUND = "displayFromBackground";
    public static final String PRESENT_EDITOR = "PRESENT_EDITOR";

    public static ControlFragment controlFragment;
    public static boolean isSvoiceLaunchedFromDriveLink = false;
    public static boolean isAfterTutorial = false;
    /** Whether the app may write the system settings' own keys (mini mode); apps may not since Android 6. */
    public static boolean can_write = false;

    private static final int MSG_START_RECORDING = 2;
    private static final long LOCATION_UPDATE_TIMEOUT = 60000;

    private boolean autoStartOnResume;
    private boolean displayFromBackground;
    private boolean handleTextReqeust;

    private RelativeLayout normal_layout;
    private View dialogContainer;
    private int mOrientation;
    private HomeKeyListener homeKeyDetector;

    private DialogFragment dialogFragment;
    private RegularControlFragment regularControlFragment;
    private LandRegularControlFragment landRegularControlFragment;
    private ContentFragment contentFragment;

    private WidgetBuilder mWB;
    private static LocationListener locationListener;

    private ConversationActivityHandler mHandler = new ConversationActivityHandler(this);

    public enum AppCarMode {
        None,
        Driving,
        Regular
    }

    ControlFragment.ControlFragmentCallback controlFragmentCallback = new ControlFragment.ControlFragmentCallback() {
        @Override
        public void onStartSpotting() {
        }

        @Override
        public void onStopSpotting() {
        }

        @Override
        public void onRecognitionStarted() {
            if (latestWidget != null) {
                latestWidget.onRecognitionStarted();
            }
        }
    };

    public static ControlFragment getControlFragment() {
        return controlFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        mOrientation = getResources().getConfiguration().orientation;
        homeKeyDetector = HomeKeyListener.onHomePressed(new Runnable() {
            public void run() {
                onHomePressed();
            }
        });

        BluetoothManager.bluetoothManagerInit();
        BluetoothManager.addListener(this);

        setContentView(R.layout.main);
        MidasSettings.disableMultiWindowFeature(this);
        initFragments();

        mWB = new WidgetBuilder(this);
        NotificationPopUpManagerValues.setNotificationPopUpManager(
                new NotificationPopUpManager(this, mHandler, new MidasNotificationPopUpFactory()));
        MicAnimationUtils.addListener(this);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        if (!isPassedAllInitSteps()) {
            return;
        }
        ServiceManager.getInstance().startLocalServices();
        showEdgePanel();
        handleIntent(getIntent());
    }

    /**
     * The Edge screen shows the conversation's microphone while this screen lives (gui.cocktail): its taps come
     * back here through CocktailEventHandler, the control's states go to it from ControlFragment.
     */
    private void showEdgePanel() {
        CocktailViewManager.initialize(getApplicationContext());
        IntentFilter edgeActions = new IntentFilter(CocktailViewManager.ACTION_EDGE_MIC_CLICK);
        edgeActions.addAction(CocktailViewManager.ACTION_EDGE_EXPAND_BTN_CLICK);
        CocktailEventHandler.getInstance().registerCocktailCommand(this, edgeActions);
        CocktailViewManager.getInstance().getHandler().sendEmptyMessage(CocktailViewManager.ACTION_SHOW_COCKTAIL_GUI);
    }

    /** The Edge panel's expand button: the conversation screen comes back to the front. */
    public void switchToFullScreen() {
        startActivity(new Intent(this, ConversationActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }

    /**
     * The start-up checks that come before the conversation: runtime permissions (util.PermissionRequestActivity),
     * the first run (iux.IUXManager: welcome, terms and disclaimer, tutorial), the background-data check
     * (DataCheckActivity) and the notification pop-ups (core NotificationPopUpManagerValues with
     * notification.NotificationPopUpManager and MidasNotificationPopUpFactory). A step that is not passed starts
     * its screen in place of this one, which then closes; the tutorial's own start skips the first run.
     */
    public boolean isPassedAllInitSteps() {
        if (isFinishing()) {
            return false;
        }
        Intent intent = getIntent();
        if (!intent.getBooleanExtra("skip_permission_checking", false)) {
            for (String permission : askablePermissions()) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    startActivity(new Intent(this, PermissionRequestActivity.class).putExtra("permission_type", 1));
                    finish();
                    return false;
                }
            }
        }
        // after a completed first run, terms turned off by new ones from the server show as the terms pop-up
        if (!intent.getBooleanExtra("isLaunchFromTutorialIUX", false) && IUXManagerHelp.requiresIUX()
                && !IUXManagerHelp.isIUXComplete()) {
            IUXManagerHelp.processIUX(this);
            return false;
        }
        if (!intent.getBooleanExtra(DataCheckActivity.DIALOG_PROCESSED, false)
                && MidasSettings.getBoolean("show_again_background_data", true)
                && ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getRestrictBackgroundStatus()
                        == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED) {
            startActivity(new Intent(this, DataCheckActivity.class).putExtra("intent", intent));
            finish();
            return false;
        }
        // the pop-ups show over the conversation; declining one that must be accepted closes it (CANCELED)
        if (NotificationPopUpManagerValues.needNotifications() && !NotificationPopUpManagerValues.existDialog()) {
            NotificationPopUpManagerValues.showNextNotification(this);
        }
        return true;
    }

    /** The permissions PermissionRequestActivity asks on this device: SMS, calls and memos only where their apps are. */
    private static List<String> askablePermissions() {
        List<String> permissions = new ArrayList<String>(Arrays.asList(PermissionRequestActivity.PERMISSIONS_SVOICE));
        if (!SamsungPackageInfoProvider.hasMessaging()) {
            permissions.remove(android.Manifest.permission.SEND_SMS);
        }
        if (!SamsungPackageInfoProvider.hasDialing()) {
            permissions.remove(android.Manifest.permission.CALL_PHONE);
        }
        if (KMemoUtil.isInstalled()) {
            permissions.add("com.samsung.android.memo.READ");
            permissions.add("com.samsung.android.memo.WRITE");
        }
        return permissions;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * The voice-command actions (and the wake-up launchers) start listening once the screen is shown; a text
     * request is run as a typed turn, or put in an editable bubble when it asks for the editor.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // after its OK, the data check hands the start's own request back as the extra "intent"
        Intent request = intent.getParcelableExtra("intent");
        if (request != null) {
            intent.removeExtra("intent");
            intent.setAction(request.getAction()).putExtras(request);
        }
        String action = intent.getAction();
        autoStartOnResume = "android.intent.action.VOICE_COMMAND".equals(action)
                || "com.sec.action.SVOICE".equals(action)
                || "android.speech.action.VOICE_SEARCH_HANDS_FREE".equals(action)
                || intent.getBooleanExtra("from_always_mic_on", false)
                || intent.getBooleanExtra("custom.wakeup.screen", false);
        displayFromBackground = RESUME_FROM_BACKGROUND.equals(action) || DISPLAY_FROM_BACKGROUND.equals(action);
        isAfterTutorial = intent.getBooleanExtra("isLaunchFromTutorialIUX", isAfterTutorial);
        handleTextReqeust = intent.getStringExtra(Intent.EXTRA_TEXT) != null;
        if (handleTextReqeust) {
            autoStartOnResume = false;
        }
        if ("android.speech.action.VOICE_SEARCH_HANDS_FREE".equals(action)
                || intent.getBooleanExtra("isThisComeFromHomeKeyDoubleClickConcept", false)) {
            setTurnScreenOn(true);
        }
        KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        if (!intent.getBooleanExtra("isSecure", false) && km.isKeyguardLocked()) {
            km.requestDismissKeyguard(this, null);
        }
    }

    public void handleTextRequestIntent(Intent intent) {
        handleTextReqeust = false;
        if (intent == null) {
            return;
        }
        boolean present_editor = intent.getBooleanExtra(PRESENT_EDITOR, false);
        String textRequest = intent.getStringExtra(Intent.EXTRA_TEXT);
        intent.removeExtra(Intent.EXTRA_TEXT);
        if (textRequest == null) {
            return;
        }
        if (present_editor) {
            DialogBubble db = contentFragment.addDialogBubble(BubbleType.USER, textRequest, true, false);
            if (db != null) {
                db.setReplaceAvailable(true);
            }
        } else if (FieldIds.DEFAULT.getValue().equalsIgnoreCase(DialogFlow.getInstance().getFieldID().toString())) {
            DialogFlow.getInstance().startUserFlow(textRequest, null);
        }
    }

    private void initFragments() {
        boolean isPortrait = mOrientation != Configuration.ORIENTATION_LANDSCAPE;
        FragmentManager fm = getSupportFragmentManager();

        if (normal_layout == null) {
            View.inflate(this, R.layout.main_normal, (ViewGroup) findViewById(R.id.full_container));
            normal_layout = (RelativeLayout) findViewById(R.id.normal_layout);
            dialogContainer = normal_layout.findViewById(R.id.dialog_view);
            dialogFragment = (DialogFragment) fm.findFragmentById(R.id.dialog_view);
            contentFragment = dialogFragment;
        }

        FragmentTransaction transaction = fm.beginTransaction();
        int controlId;
        if (isPortrait) {
            if (regularControlFragment == null) {
                View.inflate(this, R.layout.main_normal_control_view, normal_layout);
                regularControlFragment = (RegularControlFragment) fm.findFragmentById(R.id.regular_control_view);
            }
            if (landRegularControlFragment != null) {
                transaction.hide(landRegularControlFragment);
            }
            transaction.show(regularControlFragment);
            controlFragment = regularControlFragment;
            controlId = R.id.regular_control_view;
        } else {
            if (landRegularControlFragment == null) {
                View.inflate(this, R.layout.main_land_control_view, normal_layout);
                landRegularControlFragment = (LandRegularControlFragment) fm.findFragmentById(R.id.land_control_view);
            }
            if (regularControlFragment != null) {
                transaction.hide(regularControlFragment);
            }
            transaction.show(landRegularControlFragment);
            controlFragment = landRegularControlFragment;
            controlId = R.id.land_control_view;
        }
        transaction.commitAllowingStateLoss();
        controlFragment.setCallback(controlFragmentCallback);

        RelativeLayout.LayoutParams dialogParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        dialogParams.addRule(RelativeLayout.ABOVE, controlId);
        dialogParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        dialogContainer.setLayoutParams(dialogParams);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ControlState state = controlFragment.getCurrentState();
        mOrientation = newConfig.orientation;
        initFragments();
        getSupportFragmentManager().executePendingTransactions();
        controlFragment.setState(state);
    }

    @Override
    protected void onStart() {
        super.onStart();
        BelvirenApplication.getInstance().setIsInForeground(true);
        if (!isFinishing()) {
            UiFocusUtil.onForegrounded(this, false, new Intent(this, UiFocusActivity.class));
        }
        if (ClientSuppliedValues.shouldIncomingMessagesReadout()) {
            ClientSuppliedValues.getForegroundFocus(DialogFlow.getInstance());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setControlFragmentActivityPaused(false);
        controlFragment.setState(ControlState.IDLE);
        AudioFocusManager.getInstance(getBaseContext()).abandonAudioFocus();

        if (displayFromBackground == false) {
            DialogFlow.getInstance().initFlow(this, this, null, mWB);
        } else {
            // shown again from the background: take the flow over from the screen that had it
            DialogFlow.getInstance().stealFlow(this, this, null, mWB);
        }
        MidasSettings.updateCurrentLocale();
        DialogFlow.getInstance().sendPendingEvents();
        contentFragment.removeWakeupBubble();
        checkFragmentLanguage();

        if (isPassedAllInitSteps()) {
            if (handleTextReqeust) {
                handleTextRequestIntent(getIntent());
            } else if (autoStartOnResume) {
                autoStartOnResume = false;
                mHandler.removeMessages(MSG_START_RECORDING);
                if (!ClientSuppliedValues.isTalkbackOn()) {
                    mHandler.sendEmptyMessage(MSG_START_RECORDING);
                }
            }
        }
    }

    private void checkFragmentLanguage() {
        String newLanguageApplication = Settings.getString("language", Settings.LANGUAGE_DEFAULT);
        if (contentFragment.getFragmentLanguage() != null
                && !contentFragment.getFragmentLanguage().equals(newLanguageApplication)) {
            contentFragment.onLanguageChanged();
            controlFragment.onLanguageChanged();
        }
    }

    @Override
    protected void onPause() {
        homeKeyDetector.onPause();
        super.onPause();
        mHandler.removeMessages(MSG_START_RECORDING);
        displayFromBackground = false;
        DialogFlow.getInstance().cancelTurn();
        setControlFragmentActivityPaused(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BelvirenApplication.getInstance().setIsInForeground(false);
        UiFocusUtil.onBackgrounded(false);
        if (ClientSuppliedValues.shouldIncomingMessagesReadout() == false) {
            ClientSuppliedValues.releaseForegroundFocus(DialogFlow.getInstance());
        }
        controlFragment.cancelTTS();
        if (latestWidget != null) {
            latestWidget.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        BluetoothManager.removeListener(this);
        MicAnimationUtils.removeListener(this);
        mHandler.removeMessages(MSG_START_RECORDING);
        latestWidget = null;
        DialogFlow.getInstance().releaseFlow(this);
        CocktailEventHandler.getInstance().unregisterCocktailCommands();
        CocktailViewManager.getInstance().getHandler().removeMessages(CocktailViewManager.ACTION_SHOW_COCKTAIL_GUI);
        if (CocktailViewManager.getInstance().isCocktailGUIShown()) {
            CocktailViewManager.getInstance().closeCocktail();
        }
        if (controlFragment == regularControlFragment || controlFragment == landRegularControlFragment) {
            controlFragment = null;
        }
        super.onDestroy();
    }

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

    /** Back during a turn cancels the turn; back when idle leaves the screen. */
    @Override
    public void onBackPressed() {
        if (controlFragment.getControlFragmentState() != ControlState.IDLE) {
            DialogFlow.getInstance().cancelTurn();
            return;
        }
        BluetoothManager.appCloseType(CloseType.NORMAL);
        super.onBackPressed();
    }

    public void onHomePressed() {
        DialogFlow.getInstance().cancelTurn();
    }

    /** The menu key opens the settings. */
    @Override
    protected void showSettings() {
        startActivity(new Intent(this, SettingsScreen.class));
    }

    @Override
    public void startActivity(Intent intent) {
        homeKeyDetector.startActivity(intent);
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        homeKeyDetector.startActivityForResult(intent, requestCode);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityFromChild(Activity child, Intent intent, int requestCode) {
        homeKeyDetector.startActivityFromChild(child, intent, requestCode);
        super.startActivityFromChild(child, intent, requestCode);
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode) {
        homeKeyDetector.startActivityIfNeeded(intent, requestCode);
        return super.startActivityIfNeeded(intent, requestCode);
    }

    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        homeKeyDetector.startActivityFromFragment(fragment, intent, requestCode);
        super.startActivityFromFragment(fragment, intent, requestCode);
    }

    public AppCarMode isDrivingMode() {
        return DrivingModeUtil.isAppCarModeEnabled() ? AppCarMode.Driving : AppCarMode.Regular;
    }

    /**
     * Asks the enabled location providers for one fresh fix, so that location answers have a recent last location.
     * Works on any instance: it uses the application's context.
     */
    public void requestLocationUpdate() {
        final LocationManager lm = (LocationManager) BelvirenApplication.getInstance().getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
        synchronized (ConversationActivity.class) {
            if (locationListener != null) {
                return;
            }
            locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    removeLocationListener(lm);
                }
            };
        }
        try {
            for (String provider : lm.getProviders(true)) {
                lm.requestLocationUpdates(provider, 0, 0, locationListener, Looper.getMainLooper());
            }
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    removeLocationListener(lm);
                }
            }, LOCATION_UPDATE_TIMEOUT);
        } catch (SecurityException e) {
            removeLocationListener(lm);
        }
    }

    private static synchronized void removeLocationListener(LocationManager lm) {
        if (locationListener != null) {
            lm.removeUpdates(locationListener);
            locationListener = null;
        }
    }

    public void showControlFragment() {
        getSupportFragmentManager().beginTransaction().show(controlFragment).commitAllowingStateLoss();
    }

    public void setControlFragmentActivityPaused(boolean value) {
        if (landRegularControlFragment != null) {
            landRegularControlFragment.setActivityPaused(value);
        }
        if (regularControlFragment != null) {
            regularControlFragment.setActivityPaused(value);
        }
    }

    // ---- DialogFlowListener: the flow's turns as they show on the screen

    public void showBelvirenText(String text) {
        contentFragment.addDialogBubble(BubbleType.BELVIREN, text, true, false);
    }

    public void showUserText(String text, NBestData nBestData) {
        MidasSettings.setString("last_asr_result", text);
        DialogBubble db = contentFragment.addDialogBubble(BubbleType.USER, text, true, false);
        if (db != null) {
            db.setTag(DialogFlow.getInstance().getPreservedState());
        }
    }

    public void showError(VLRecognitionErrors error, String errorMsg) {
        String localizedMessage = ErrorCodeUtils.getLocalizedMessageForErrorCode(error, this);
        if (shouldReportError(error)) {
            contentFragment.addDialogBubble(BubbleType.ERROR, localizedMessage, true, false);
            controlFragment.announceTTS(localizedMessage);
        }
        controlFragment.setState(ControlState.IDLE);
    }

    public static boolean shouldReportError(VLRecognitionErrors error) {
        return VLRecognitionErrors.ERROR_SPEECH_TIMEOUT != error
                && VLRecognitionErrors.ERROR_NO_MATCH != error;
    }

    public ShowWarningResult showWarning(VLRecognitionWarnings warning, String warningMsg) {
        ShowWarningResult result = ShowWarningResult.Noop;
        if (warning != VLRecognitionWarnings.WARNING_NOTHING_RECOGNIZED) {
            contentFragment.addDialogBubble(BubbleType.WARNING, warningMsg, true, false);
            controlFragment.announceTTS(warningMsg);
            result = ShowWarningResult.ShowedWarning;
        }
        return result;
    }

    public void enteredDomain(DomainName domain) {
    }

    public boolean shouldProcessActionList(List<VLAction> actionList) {
        return false;
    }

    public void showRecoStateChange(VLRecognitionStates newState) {
        switch (newState) {
            case LISTENING:
                contentFragment.removeWakeupBubble();
                controlFragment.setState(ControlState.ASR_LISTENING);
                break;
            case THINKING:
                controlFragment.setState(ControlState.ASR_THINKING);
                break;
            default:
                break;
        }
    }

    public void showDialogFlowStateChange(DialogFlowState newState) {
        switch (newState) {
            case IDLE:
                controlFragment.setState(ControlState.IDLE);
                contentFragment.onIdle();
                break;
            case BUSY:
                contentFragment.removeWakeupBubble();
                controlFragment.setState(ControlState.DIALOG_BUSY);
                break;
            default:
                break;
        }
    }

    public void showRMSChange(int rmsValue) {
        controlFragment.showRMSChange(rmsValue);
    }

    public void showReceivedResults(EventLog logEvent) {
        controlFragment.setState(ControlState.ASR_POST_RESPONSE);
    }

    public void onRecoCancelled() {
        if (controlFragment.getControlFragmentState() != ControlState.IDLE) {
            showDialogFlowStateChange(DialogFlowState.BUSY);
        }
    }

    public long onRecoToneStarting(boolean reStart) {
        return 0;
    }

    public void onRecoToneStopped(boolean isRestart) {
    }

    public void onResultsNoAction() {
    }

    @Override
    public void userCancel() {
        contentFragment.onUserCancel();
    }

    public GrammarContext getGrammarContext() {
        return null;
    }

    public void onASRRecorderOpened() {
    }

    public void onASRRecorderClosed() {
    }

    public boolean onInterceptStartReco() {
        return false;
    }

    // ---- widgets

    static Widget<?> latestWidget = null;

    public static void setLatestWidget(Widget<?> latestWidget) {
        ConversationActivity.latestWidget = latestWidget;
    }

    public static Widget<?> getLatestWidget() {
        return latestWidget;
    }

    public <T> void addWidget(Widget<T> widget) {
        setLatestWidget(widget);
        contentFragment.addWidget(widget);
    }

    // ---- Bluetooth and microphone animation

    public void onScoConnected() {
        setVolumeControlStream(AudioManager.STREAM_BLUETOOTH_SCO);
    }

    public void onScoDisconnected() {
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        if (!BluetoothManager.disconnectScoByIdle()) {
            DialogFlow.getInstance().interruptTurn();
            DialogFlow.getInstance().cancelAudio();
            DialogFlow.getInstance().cancelTurn();
        }
    }

    public void onHeadsetConnected() {
    }

    public void onHeadsetDisconnected() {
    }

    public void onBluetoothServiceConnected() {
    }

    public void onMicAnimationData(int[] data) {
        controlFragment.showSpectrum(data);
    }

    private static class ConversationActivityHandler extends Handler {
        private final WeakReference<ConversationActivity> outer;

        ConversationActivityHandler(ConversationActivity out) {
            outer = new WeakReference<>(out);
        }

        @Override
        public void handleMessage(Message msg) {
            ConversationActivity activity = outer.get();
            if (activity != null && msg.what == MSG_START_RECORDING) {
                ConversationActivity.controlFragment.startRecognition(null);
            } else if (activity != null && msg.what == NotificationPopUpManager.CANCELED) {
                activity.finish();
            }
        }
    }
}
