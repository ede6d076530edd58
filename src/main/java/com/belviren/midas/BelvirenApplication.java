package com.belviren.midas;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.util.Log;

import com.belviren.core.api.ota.IOtaDownloadListener;
import com.belviren.core.api.ota.IOtaListener;
import com.belviren.core.facade.CoreRegistrar;
import com.belviren.core.internal.CoreAdapterRegistrar;
import com.belviren.core.internal.BelvirenAndroidCore;
import com.belviren.core.internal.associatedservice.UiFocusManager;
import com.belviren.core.internal.ota.OtaManager;
import com.belviren.core.internal.dialogmanager.DMActionType;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionKey;
import com.belviren.core.internal.dialogmanager.vvs.handlers.clientdriven.PlayMusicHandler;
import com.belviren.core.internal.settings.Settings;
import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.core.internal.util.BelvirenApplicationInterface;
import com.belviren.core.internal.util.CoreServerInfo;
import com.belviren.midas.gui.ConversationActivity;
import com.belviren.midas.dialogmanager.actions.LocateCarAction;
import com.belviren.midas.dialogmanager.actions.PlayTitleAction;
import com.belviren.midas.dialogmanager.actions.RecordVoiceAction;
import com.belviren.midas.dialogmanager.actions.SamsungLaunchActivityAction;
import com.belviren.midas.dialogmanager.actions.SamsungNotiChangeAction;
import com.belviren.midas.dialogmanager.actions.SamsungOpenAppAction;
import com.belviren.midas.dialogmanager.actions.SamsungVoiceDialAction;
import com.belviren.midas.dialogmanager.actions.SamsungVideoDialAction;
import com.belviren.midas.dialogmanager.vvs.SamsungVVSActionKey;
import com.belviren.midas.dialogmanager.vvs.handlers.CarModeHandler;
import com.belviren.midas.dialogmanager.vvs.handlers.EmergencyCallHandler;
import com.belviren.midas.dialogmanager.vvs.handlers.EmergencyLocationSharingHandler;
import com.belviren.midas.dialogmanager.vvs.handlers.LocateCarHandler;
import com.belviren.midas.dialogmanager.vvs.handlers.SamsungAnswerQuestionHandler;
import com.belviren.midas.dialogmanager.vvs.handlers.RecordVoiceHandler;
import com.belviren.midas.dialogmanager.vvs.handlers.SamsungContactLookupHandler;
import com.belviren.midas.dialogmanager.vvs.handlers.SamsungExecuteIntentAction;
import com.belviren.midas.dialogmanager.vvs.handlers.SamsungLaunchAppHandler;
import com.belviren.midas.dialogmanager.vvs.handlers.SamsungNavigateHomeHandler;
import com.belviren.midas.dialogmanager.vvs.handlers.SamsungNavigateWorkeHandler;
import com.belviren.midas.dialogmanager.vvs.handlers.SamsungNotiChangeHandler;
import com.belviren.midas.dialogmanager.vvs.handlers.SamsungAlertReadbackHandler;
import com.belviren.midas.dialogmanager.vvs.handlers.SamsungResolveContactHandler;
import com.belviren.midas.dialogmanager.vvs.handlers.SamsungSettingsHandler;
import com.belviren.midas.dialogmanager.vvs.handlers.SamsungVolumeHandler;
import com.belviren.midas.dialogmanager.vvs.handlers.clientdriven.ChatbotSing;
import com.belviren.midas.dialogmanager.vvs.handlers.clientdriven.ChinaBaiduMapHandler;
import com.belviren.midas.dialogmanager.vvs.handlers.clientdriven.ConfirmHandler;
import com.belviren.midas.dialogmanager.vvs.handlers.clientdriven.ENaviNavHandler;
import com.belviren.midas.dialogmanager.vvs.handlers.clientdriven.JPCMAWeatherLookupHandler;
import com.belviren.midas.dialogmanager.vvs.handlers.clientdriven.JPWeatherLookupHandler;
import com.belviren.midas.dialogmanager.vvs.handlers.clientdriven.SamsungOneRoundWeatherHandler;
import com.belviren.midas.dialogmanager.vvs.handlers.clientdriven.SamsungShowOpenAppWidgetHandler;
import com.belviren.midas.dialogmanager.vvs.handlers.clientdriven.SamsungShowWCISWidget;
import com.belviren.midas.dialogmanager.vvs.handlers.clientdriven.ShowBatteryLevelHandler;
import com.belviren.midas.dialogmanager.vvs.handlers.clientdriven.ShowMessagesWidgetHandler;
import com.belviren.midas.dialogmanager.vvs.handlers.clientdriven.ShowNavWidgetHandler;
import com.belviren.midas.dialogmanager.vvs.handlers.clientdriven.WorldTimeHandler;
import com.belviren.midas.dialogmanager.vvs.handlers.clientdriven.SocialUpdateHandler;
import com.belviren.midas.phrasespotter.SamsungPhraseSpotter;
import com.belviren.midas.samsungutils.BelvirenConfigProviderConstants;
import com.belviren.midas.samsungutils.utils.music.SamsungMusicPlusUtil;
import com.samsung.alwaysmicon.AlwaysOnReceiver;
import com.samsung.speech.enhance.SamsungEndPointAdapter;
import com.belviren.midas.dialogmanager.actions.DeleteMemoAction;
import com.belviren.midas.dialogmanager.actions.DeleteTaskAction;
import com.belviren.midas.dialogmanager.vvs.handlers.ShowAlarmsHandler;
import com.belviren.midas.dialogmanager.vvs.handlers.ShowAppointmentsHandler;
import com.belviren.midas.dialogmanager.vvs.handlers.ShowCreateAlarmHandler;
import com.belviren.midas.dialogmanager.vvs.handlers.ShowTaskChoicesHandler;
import com.belviren.midas.dialogmanager.vvs.handlers.ShowTasksHandler;
import com.belviren.midas.dialogmanager.vvs.handlers.clientdriven.AddTaskPageHandler;
import com.belviren.midas.dialogmanager.vvs.handlers.clientdriven.ShowComposeMemoHandler;
import com.belviren.midas.dialogmanager.vvs.handlers.clientdriven.ShowMemoLookupWidgetHandler;
import com.belviren.midas.dialogmanager.vvs.handlers.resolve.ResolveAlarmHandler;
import com.belviren.midas.dialogmanager.vvs.handlers.resolve.ResolveAppointmentHandler;
import com.belviren.midas.dialogmanager.vvs.handlers.resolve.ResolveTaskHandler;
import com.belviren.midas.dialogmanager.vvs.handlers.resolve.ShowAlarmChoicesHandler;
import com.belviren.midas.samsungutils.vvs.actions.SaveMemoAction;

import java.io.File;

/**
 * The application: starts the core with this app's resources, servers and OTA folder.
 */
public class BelvirenApplication extends Application implements BelvirenApplicationInterface {
    private static final String TAG = "BelvirenApplication";

    /** The servers' host when their settings (SERVER_NAME, SERVICES_HOST_NAME, ...) are unset: this machine. */
    private static final String LOCAL_HOST = "localhost";

    private static BelvirenApplication instance;
    private boolean isInForeground;
    /** A social network login screen is up (a turn then ends without cancelling the safe reader). */
    private boolean socialLogin;

    /** New OTA files from the server are downloaded and installed as they come (after the cloud terms). */
    private final IOtaListener otaListener = new IOtaListener() {
        @Override
        public void updateInstallAvailable() {
            if (BelvirenAndroidCore.getTermsManager().isTermsCloudAccepted()) {
                OtaManager.getInstance().installUpdates();
            }
        }

        @Override
        public void updateDownloadAvailable() {
            if (BelvirenAndroidCore.getTermsManager().isTermsCloudAccepted()) {
                OtaManager.getInstance().downloadUpdates(new IOtaDownloadListener() {
                    @Override
                    public void downloadSuccessful() {
                        Log.i(TAG, "OTA download done");
                    }

                    @Override
                    public void downloadFailed() {
                        Log.w(TAG, "OTA download failed");
                    }
                });
            }
        }

        @Override
        public void updateCompleted() {
            Log.i(TAG, "OTA update completed");
        }
    };

    public static BelvirenApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ApplicationAdapter.getInstance().init(this);
        Settings.init(this);

        File otaDir = new File(getFilesDir(), "ota");
        otaDir.mkdirs();
        String version;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        CoreServerInfo serverInfo = new CoreServerInfo(Settings.getString("SERVER_NAME", LOCAL_HOST),
                Settings.getString("SERVICES_HOST_NAME", LOCAL_HOST), Settings.getString("EVENTLOG_HOST_NAME", LOCAL_HOST),
                Settings.getString("HELLO_HOST_NAME", LOCAL_HOST));
        BelvirenAndroidCore.init(this, new MidasApplicationInfo(otaListener, otaDir.getAbsolutePath(),
                new MidasResourceIdProvider(this), this, getPackageName(), getApplicationInfo().loadLabel(getPackageManager()).toString(),
                version, serverInfo, Settings.getBoolean("USE_EDM", false), BelvirenConfigProviderConstants.SVOICE_CONTENT_PROVIDER_URI));
        registerDialogHandlers();
        // the other voice apps' UI focus broadcasts are implicit: no manifest receiver gets them
        IntentFilter uiFocus = new IntentFilter(UiFocusManager.ACTION_REQUEST_UIFOCUS);
        uiFocus.addAction(UiFocusManager.ACTION_ACQUIRED_UIFOCUS);
        uiFocus.addAction(UiFocusManager.ACTION_ABANDONED_UIFOCUS);
        registerReceiver(new UiFocusManager.UiFocusBroadcastReceiver(), uiFocus, RECEIVER_EXPORTED);
        registerAlwaysOnReceiver();
    }

    /** The always-on wake-up receiver hears the wake-up, language, car-mode, call and Google hotword broadcasts. */
    private void registerAlwaysOnReceiver() {
        IntentFilter filter = new IntentFilter();
        for (String action : new String[] {"com.samsung.CUSTOM_COMMAND_CHANGED", "com.belviren.LANGUAGE_CHANGED",
                AlwaysOnReceiver.SAMSUNG_DSP_WAKEUP_SETTING_CHANGED, "android.settings.CAR_MODE_CHANGED",
                "com.belviren.midas.ACTION_VOICEWAKEUP_START", "com.sec.android.automotive.drivelink.CAR_MODE_CHANGED",
                "com.sec.action.GOOGLE_HOTWORD_DELETE", "com.sec.action.QUERY_DSP_INFO",
                "com.google.android.googlequicksearchbox.CHANGE_ALWAYS_ON_PREFERENCE",
                "com.google.android.googlequicksearchbox.CHANGE_VOICESEARCH_LANGUAGE",
                "android.intent.action.PHONE_STATE", "com.samsung.alwaysmicon.VOICEWAKEUP_SETTING_FOR_LPSD"}) {
            filter.addAction(action);
        }
        registerReceiver(new AlwaysOnReceiver(), filter, Context.RECEIVER_EXPORTED);
    }

    /**
     * The app's VVS handlers, DM actions and platform adapters, over the core's defaults.
     */
    private static void registerDialogHandlers() {
        CoreRegistrar.registerHandler(SamsungVVSActionKey.CAR_MODE, CarModeHandler.class);
        CoreRegistrar.registerHandler(SamsungVVSActionKey.EMERGENCY_CALL, EmergencyCallHandler.class);
        CoreRegistrar.registerHandler(SamsungVVSActionKey.CAR_LOCATE, LocateCarHandler.class);
        CoreRegistrar.registerHandler(SamsungVVSActionKey.CHINA_BAIDU_MAP, ChinaBaiduMapHandler.class);
        CoreRegistrar.registerHandler(SamsungVVSActionKey.CHINA_NAV_ENAVI, ENaviNavHandler.class);
        CoreRegistrar.registerHandler(SamsungVVSActionKey.CONFIRM, ConfirmHandler.class);
        CoreRegistrar.registerHandler(SamsungVVSActionKey.SHOW_NAVIGATION, ShowNavWidgetHandler.class);
        CoreRegistrar.registerHandler(SamsungVVSActionKey.LOCATION_SHARE, EmergencyLocationSharingHandler.class);
        CoreRegistrar.registerHandler(SamsungVVSActionKey.SHOW_BATTERY, ShowBatteryLevelHandler.class);
        CoreRegistrar.registerHandler(SamsungVVSActionKey.SHOW_WCIS, SamsungShowWCISWidget.class);
        CoreRegistrar.registerHandler(SamsungVVSActionKey.CHATBOT_SING, ChatbotSing.class);
        CoreRegistrar.registerHandler(VVSActionKey.NOTIFICATION_CHANGE, SamsungNotiChangeHandler.class);
        CoreRegistrar.registerHandler(VVSActionKey.CHANGE_VOLUME, SamsungVolumeHandler.class);
        CoreRegistrar.registerHandler(VVSActionKey.SETTING_CHANGE, SamsungSettingsHandler.class);
        CoreRegistrar.registerHandler(VVSActionKey.RESOLVE_CONTACT, SamsungResolveContactHandler.class);
        CoreRegistrar.registerHandler(VVSActionKey.ANSWER_QUESTION, SamsungAnswerQuestionHandler.class);
        CoreRegistrar.registerHandler(VVSActionKey.WEATHER_LOOKUP, ClientConfiguration.isChinesePhone()
                ? JPCMAWeatherLookupHandler.class : JPWeatherLookupHandler.class);
        CoreRegistrar.registerHandler(VVSActionKey.ONE_ROUND_WEATHER_LOOKUP, SamsungOneRoundWeatherHandler.class);
        CoreRegistrar.registerHandler(VVSActionKey.WORLD_TIME_RESPONSE, WorldTimeHandler.class);
        CoreRegistrar.registerHandler(SamsungVVSActionKey.RESOLVE_MESSAGE, SamsungAlertReadbackHandler.class);
        CoreRegistrar.registerHandler(SamsungVVSActionKey.SHOW_UNREAD_MESSAGES, ShowMessagesWidgetHandler.class);
        CoreRegistrar.registerHandler(SamsungVVSActionKey.RECORD_VOICE, RecordVoiceHandler.class);
        CoreRegistrar.registerHandler(VVSActionKey.SHOW_COMPOSE_MEMO, ShowComposeMemoHandler.class);
        CoreRegistrar.registerHandler(VVSActionKey.SHOW_MEMO_LOOKUP, ShowMemoLookupWidgetHandler.class);
        CoreRegistrar.registerHandler(VVSActionKey.SHOW_CREATE_ALARM, ShowCreateAlarmHandler.class);
        CoreRegistrar.registerHandler(VVSActionKey.RESOLVE_ALARM, ResolveAlarmHandler.class);
        CoreRegistrar.registerHandler(VVSActionKey.SHOW_ALARMS, ShowAlarmsHandler.class);
        CoreRegistrar.registerHandler(VVSActionKey.SHOW_ALARM_CHOICES, ShowAlarmChoicesHandler.class);
        CoreRegistrar.registerHandler(SamsungVVSActionKey.RESOLVE_TASK, ResolveTaskHandler.class);
        CoreRegistrar.registerHandler(SamsungVVSActionKey.SHOW_CREATE_TASK, AddTaskPageHandler.class);
        CoreRegistrar.registerHandler(SamsungVVSActionKey.SHOW_TASKS, ShowTasksHandler.class);
        CoreRegistrar.registerHandler(SamsungVVSActionKey.SHOW_TASK_CHOICES, ShowTaskChoicesHandler.class);
        CoreRegistrar.registerHandler(SamsungVVSActionKey.RESOLVE_APPOINTMENT, ResolveAppointmentHandler.class);
        CoreRegistrar.registerHandler(SamsungVVSActionKey.SHOW_APPOINTMENTS_WIDGET, ShowAppointmentsHandler.class);

        CoreRegistrar.registerAction(DMActionType.EXECUTE_INTENT, SamsungExecuteIntentAction.class);
        CoreRegistrar.registerAction(DMActionType.LAUNCH_ACTIVITY, SamsungLaunchActivityAction.class);
        CoreRegistrar.registerAction(DMActionType.OPEN_APP, SamsungOpenAppAction.class);
        CoreRegistrar.registerAction(DMActionType.VOICE_DIAL, SamsungVoiceDialAction.class);
        CoreRegistrar.registerAction(DMActionType.VIDEO_DIAL, SamsungVideoDialAction.class);
        CoreRegistrar.registerAction(DMActionType.LOCATE_CAR, LocateCarAction.class);
        CoreRegistrar.registerAction(DMActionType.RECORD_VOICE, RecordVoiceAction.class);
        CoreRegistrar.registerAction(DMActionType.NOTIFICATION_CHANGE, SamsungNotiChangeAction.class);
        CoreRegistrar.registerAction(DMActionType.SAVE_MEMO, SaveMemoAction.class);
        CoreRegistrar.registerAction(DMActionType.DELETE_MEMO, DeleteMemoAction.class);
        CoreRegistrar.registerAction(DMActionType.DELETE_TASK, DeleteTaskAction.class);

        CoreRegistrar.registerAdapter(CoreAdapterRegistrar.AdapterList.MusicPlusUtil, SamsungMusicPlusUtil.class);

        CoreRegistrar.registerHandler(VVSActionKey.SOCIAL_PAGE, SocialUpdateHandler.class);
        CoreRegistrar.registerAdapter(CoreAdapterRegistrar.AdapterList.PhraseSpotter, SamsungPhraseSpotter.class);
        CoreRegistrar.registerAdapter(CoreAdapterRegistrar.AdapterList.EndpointerAdapter, SamsungEndPointAdapter.class);

        CoreRegistrar.registerHandler(VVSActionKey.CONTACT_LOOKUP, SamsungContactLookupHandler.class);
        CoreRegistrar.registerHandler(VVSActionKey.SHOW_0PEN_APP, SamsungShowOpenAppWidgetHandler.class);
        CoreRegistrar.registerHandler(SamsungVVSActionKey.LAUNCH_APP, SamsungLaunchAppHandler.class);
        CoreRegistrar.registerHandler(VVSActionKey.NAVIGATE_HOME, SamsungNavigateHomeHandler.class);
        CoreRegistrar.registerHandler(SamsungVVSActionKey.NAVIGATE_WORK, SamsungNavigateWorkeHandler.class);
        CoreRegistrar.registerHandler(SamsungVVSActionKey.SHOW_PLAY_MUSIC, PlayMusicHandler.class);
        CoreRegistrar.registerAction(DMActionType.PLAY_MUSIC, PlayTitleAction.class);
    }

    /** The app's main screen, where the tutorials and the other screens return to. */
    public Class<?> getMainActivityClass() {
        return ConversationActivity.class;
    }

    @Override
    public boolean isAppInForeground() {
        return isInForeground;
    }

    public void setIsInForeground(boolean isInForeground) {
        this.isInForeground = isInForeground;
    }

    public boolean isSocialLogin() {
        return socialLogin;
    }

    public void setSocialLogin(boolean socialLogin) {
        this.socialLogin = socialLogin;
    }

    @Override
    public void startMainActivity() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    public void startMainService(boolean closeApplication) {
        // nothing calls it (the interface asks for it); core BelvirenApplicationService closes the app on its own action
    }
}
