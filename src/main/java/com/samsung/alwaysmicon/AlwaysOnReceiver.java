/*
 * Reacts to broadcasts that affect always-on voice wakeup by switching the audio parameter
 * voice_wakeup_mic on or off and rebuilding the combined wakeup model that the DSP loads. Most
 * settings and language broadcasts end in setLanguageModelForWakeUp. It turns the mic off,
 * combines the enabled model files on a worker thread and, on success, points the audio parameters
 * at the combined files and may turn the mic back on. Delayed work runs through mHandler:
 * re-checking the call state, cycling the mic after a call, and polling the GSA preference every
 * 2000 ms until it stops changing. Query and delete broadcasts answer through the
 * ordered-broadcast result extras. The static flags callFromSVoice and GSAPreferenceCheckStart
 * carry state between receiver instances.
 */
package com.samsung.alwaysmicon;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.belsatia.fluentvsg.SensoryUDTSIDEngineWrapper;
import com.belviren.core.internal.phrasespotter.PhraseSpotter;
import com.belviren.core.internal.settings.Settings;
import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.midas.R;
import com.belviren.midas.settings.MidasSettings;
import com.belviren.midas.util.log.NuanceLog;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class AlwaysOnReceiver extends BroadcastReceiver {
	
	private static final String TAG = "Always";
    /**
     * Set by the delayed call-state check when a call is active just after the mic was turned on.
     * A later PHONE_STATE broadcast that finds the line idle clears it and schedules the mic
     * off/on cycle. It is static, so every instance of the receiver sees the same value.
     */
    public static boolean callFromSVoice = false;

	/**
	 * NORMAL_TYPE lets setLanguageModelForWakeUp turn the mic back on after a successful combine;
	 * SETTING_OFF_TYPE leaves it off.
	 */
	private static final int NORMAL_TYPE = 0;
	private static final int SETTING_OFF_TYPE = 1;

	/**
	 * systemPath holds per-language default model files; localPath holds local model files and is
	 * also where the combined output is written and read back.
	 */
	private static final String systemPath = "/system/wakeupdata/sensory/";
	private static final String localPath = "/data/data/com.belviren.midas/";
    private static final String ACTION_PHONE_STATE = "android.intent.action.PHONE_STATE";
	private static final String SAMSUNG_QUERY_DSP_INFO_REQUEST = "com.sec.action.QUERY_DSP_INFO";
	private static final String SAMSUNG_DELETE_VOICE_MODEL_INTENT = "com.sec.action.GOOGLE_HOTWORD_DELETE";
	private static final String SAMSUNG_HOTWORD_DELETED_BOOLEAN_EXTRA = "hotwordDeleted";
	private static final String SAMSUNG_KEYWORD_EXTRA = "keyword";
	private static final String SAMSUNG_DSP_HOTWORD_SUPPORTED = "dspSupported";
	private static final String SAMSUNG_DSP_LANGUAGE_SUPPORTED = "languageSupported";
	private static final String SAMSUNG_SPEAKER_MODEL_PRESENT = "speakerModelPresent";
	private static final String SAMSUNG_DSP_PREFERENCE_ENABLED = "preferenceEnabled";
	public static final String SAMSUNG_DSP_WAKEUP_SETTING_CHANGED = "com.samsung.wakeupsettings.SVOICE_DSP_SETTING_CHANGED";
    private static final String ACTION_CHANGE_GSA_LANGUAGE = "com.google.android.googlequicksearchbox.CHANGE_VOICESEARCH_LANGUAGE";
	private static final String ACTION_GSA_ALWAYS_ON_PREFERENCE_CHANGED = "com.google.android.googlequicksearchbox.CHANGE_ALWAYS_ON_PREFERENCE";
	private static final String SAMSUNG_CHANGE_ALWAYS_ON_PREFERENCE_VALUE = "enabled";
	private static final String SAMSUNG_VOICESEARCH_EXTRA_VOICESEARCH_LANGUAGE = "language";
	private static final String EXTRA_GSA_LANGUAGE = "language";

	/**
	 * Matched exactly with contains, so tags must use this case and a hyphen; "en_US" or "en-AU"
	 * count as unsupported.
	 */
	private static final List<String> SUPPORTED_LANGUAGE_FOR_GSA = Arrays.asList(new String[]{
		"en-US", "en-GB", "fr-FR", "de-DE", "ru-RU"});

	/**
	 * Both managers are fetched from the application context when the receiver is constructed, not
	 * from the context passed to onReceive.
	 */
	private TelephonyManager telephonyManager = (TelephonyManager)ApplicationAdapter.getInstance().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
	private AudioManager audioManager = (AudioManager)ApplicationAdapter.getInstance().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

    private static final int MSG_DELAYED_VOICEWAKEUP_ON = 0;
    private static final int MSG_CALLSTATE_CHECK_START = 1;
    private static final int MSG_DELAYED_VOICEWAKEUP_ON_FOR_CALL = 2;
	private static final int MSG_GSA_PREFERENCE_CHECK_START = 3;
	/**
	 * Each branch is reached only through delayed messages sent from onReceive or from this
	 * handler itself.
	 */
	final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == MSG_DELAYED_VOICEWAKEUP_ON) {
                audioManager.setParameters("voice_wakeup_mic=on");
                NuanceLog.d(TAG, "setParameters, voice_wakeup_mic=on");
            } else if (msg.what == MSG_CALLSTATE_CHECK_START) {
                // Runs 2000 ms after the mic was switched on (4000 ms after a drivelink car-mode
                // change). It only raises the flag; the PHONE_STATE branch does the rest once the
                // call ends.
                if (telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
                    callFromSVoice = true;
                    NuanceLog.d(TAG, "S Voice is waiting to do the 'voice_wakeup_mic=on', until Call is finished" );
                }
            } else if (msg.what == MSG_DELAYED_VOICEWAKEUP_ON_FOR_CALL) {
                // Cycles the mic: off now, on 2000 ms later. Removing any pending ON message first
                // keeps two ON messages from stacking.
                audioManager.setParameters("voice_wakeup_mic=off");
                NuanceLog.d(TAG, "setParameters, voice_wakeup_mic=off");
                mHandler.removeMessages(MSG_DELAYED_VOICEWAKEUP_ON);
                mHandler.sendEmptyMessageDelayed(MSG_DELAYED_VOICEWAKEUP_ON, 2000);
            } else if (msg.what == MSG_GSA_PREFERENCE_CHECK_START){
				// Polling loop: while the stored preference differs from the last sample, record
				// it, rebuild the model and poll again in 2000 ms. Once two samples match, both
				// flags are cleared so the next preference broadcast can start a new loop.
				if (wasGSADSPSettingEnabled != isGSADSPSettingEnabled()){
					wasGSADSPSettingEnabled = isGSADSPSettingEnabled();
					setLanguageModelForWakeUp(NORMAL_TYPE);
					mHandler.sendEmptyMessageDelayed(MSG_GSA_PREFERENCE_CHECK_START, 2000);
				}else{
					GSAPreferenceCheckStart = false;
					wasGSADSPSettingEnabled = false;
				}
			}
		}
	};    


	/**
	 * Guard that keeps the preference broadcast from starting a second polling chain while one is
	 * running.
	 */
	private static boolean GSAPreferenceCheckStart = false;
	private static boolean wasGSADSPSettingEnabled = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		// A null intent or action leaves action null, and the broadcast is ignored.
		String action = null;

		if (intent != null){
			action = intent.getAction();
		}

		if (action != null){
			if("com.samsung.CUSTOM_COMMAND_CHANGED".equals(action) || "com.belviren.LANGUAGE_CHANGED".equals(action)) {
				setLanguageModelForWakeUp(NORMAL_TYPE);
			} else if(SAMSUNG_DSP_WAKEUP_SETTING_CHANGED.equals(action)) {
				setLanguageModelForWakeUp(NORMAL_TYPE);
				// The rebuild runs on its own thread, so this notification can go out before the
				// combined model is in place.
				AlwaysMicOnProvider.notifyChange();
			} else if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
                // Notify if AlwaysOn-related information is changed here.
                AlwaysMicOnProvider.notifyChange();
			} else if ("android.settings.CAR_MODE_CHANGED".equals(action)) {
                // If phrase spotting is active it is only stopped. Otherwise the model is rebuilt
                // with SETTING_OFF_TYPE, which leaves the mic off.
                if (PhraseSpotter.getInstance().isListening()) {
                    NuanceLog.d(TAG, "stopPhraseSpotting() in AlwaysOnReciver");
                    PhraseSpotter.getInstance().stopPhraseSpotting();
                } else {
                    setLanguageModelForWakeUp(SETTING_OFF_TYPE);
                }
			} else if ("com.belviren.midas.ACTION_VOICEWAKEUP_START".equals(action)) {
                // The mic goes on at once. The call-state check is queued 2000 ms later to find
                // out whether a call is in progress.
                audioManager.setParameters("voice_wakeup_mic=on");
                NuanceLog.d(TAG, "setParameters, voice_wakeup_mic=on");
                mHandler.removeMessages(MSG_CALLSTATE_CHECK_START);
                mHandler.sendEmptyMessageDelayed(MSG_CALLSTATE_CHECK_START, 2000);
			} else if("com.sec.android.automotive.drivelink.CAR_MODE_CHANGED".equals(action)){
            	// Only when a DSP wakeup is enabled: the mic goes on at 2000 ms and the call check
            	// runs at 4000 ms, so the check always follows the mic.
            	if(MidasSettings.isAnyDSPWakeupEnabled()){
	                mHandler.removeMessages(MSG_DELAYED_VOICEWAKEUP_ON);
	                mHandler.sendEmptyMessageDelayed(MSG_DELAYED_VOICEWAKEUP_ON, 2000);
					mHandler.removeMessages(MSG_CALLSTATE_CHECK_START);
					mHandler.sendEmptyMessageDelayed(MSG_CALLSTATE_CHECK_START, 4000);
				}
			} else if(SAMSUNG_DELETE_VOICE_MODEL_INTENT.equals(action)) {
				// getResultExtras(true) creates the bundle if none exists. The reply is true only
				// if both model files were found and deleted.
				Bundle result = getResultExtras(true);
				result.putBoolean(SAMSUNG_HOTWORD_DELETED_BOOLEAN_EXTRA, deleteOkGoogleModels());
			}else if(SAMSUNG_QUERY_DSP_INFO_REQUEST.equals(action)){
				String language = intent.getStringExtra(SAMSUNG_VOICESEARCH_EXTRA_VOICESEARCH_LANGUAGE);
				String keyword = intent.getStringExtra(SAMSUNG_KEYWORD_EXTRA);
				// Only the "okgoogle" keyword gets an answer. The language is stored first so the
				// language-support extra reflects the requested language; this call may also start
				// the service. Other keywords leave the extras untouched.
				if ("okgoogle".equals(keyword)){
					setGSALanguageSupportable(language);
					Bundle result = getResultExtras(true);
					result.putBoolean(SAMSUNG_DSP_HOTWORD_SUPPORTED, isDSPSupported());
					result.putBoolean(SAMSUNG_DSP_LANGUAGE_SUPPORTED, isGSALanguageSupportable());
					result.putBoolean(SAMSUNG_SPEAKER_MODEL_PRESENT, isOkGoogleModelPresent());
					result.putBoolean(SAMSUNG_DSP_PREFERENCE_ENABLED, isGSADSPSettingEnabled());	
					NuanceLog.d(TAG, "Feedback Intent has sent");
				}
			}else if (ACTION_GSA_ALWAYS_ON_PREFERENCE_CHANGED.equals(action)){
				// A missing extra counts as false.
				setGSAPreference(intent.getBooleanExtra(SAMSUNG_CHANGE_ALWAYS_ON_PREFERENCE_VALUE, false));

				// A polling chain starts only if none is running and the sound detector is off.
				// The current value is recorded first, so the first poll compares against it.
				if (GSAPreferenceCheckStart != true && !MidasSettings.isSoundDetectorSettingOn()){
					GSAPreferenceCheckStart = true;
					wasGSADSPSettingEnabled = isGSADSPSettingEnabled();
					setLanguageModelForWakeUp(NORMAL_TYPE);
					mHandler.sendEmptyMessageDelayed(MSG_GSA_PREFERENCE_CHECK_START, 2000);
				}
			}else if (ACTION_CHANGE_GSA_LANGUAGE.equals(action)){
				String language = intent.getStringExtra(EXTRA_GSA_LANGUAGE);
				setGSALanguageSupportable(language);
				setLanguageModelForWakeUp(NORMAL_TYPE);
            } else if (ACTION_PHONE_STATE.equals(action)) {
                // The flag is cleared only when a DSP wakeup is enabled and the line is idle. A
                // broadcast that still shows a call, for example ringing to off-hook, keeps it
                // waiting.
                if (callFromSVoice == true) {
                    if (MidasSettings.isAnyDSPWakeupEnabled() && telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
                        mHandler.removeMessages(MSG_DELAYED_VOICEWAKEUP_ON_FOR_CALL);
                        mHandler.sendEmptyMessageDelayed(MSG_DELAYED_VOICEWAKEUP_ON_FOR_CALL, 2000);
                        callFromSVoice = false;
                    }
                }
			} else if("com.samsung.alwaysmicon.VOICEWAKEUP_SETTING_FOR_LPSD".equals(action) &&
					intent.getBooleanExtra("turnoff", false)) {
				/* SoundDetector service is started, so we'll set the Always ON to OFF */
				MidasSettings.setInt("preferences_voice_wake_up_time", 1);
				// Passing false takes the else branch of setGSAPreference: the preference is
				// stored as false and no service is started.
				setGSAPreference(false);

				/* Turn off the Always mic */
				audioManager.setParameters("voice_wakeup_mic=off");
                NuanceLog.d(TAG, "Sound Detector is started, setParameters, voice_wakeup_mic=off");
			}
		}
	}

    /**
     * Short-circuit order: nothing is deleted unless both files exist. If the first delete
     * succeeds and the second fails, the first file is already gone and the result is false.
     */
    private boolean deleteOkGoogleModels() {
		boolean fileDeleteSucceeded;
		if(isOkGoogleModelPresent() && (fileDeleteSucceeded = deleteData(localPath+"GoogleNow_AP_recog.raw")) 
				&& (fileDeleteSucceeded = deleteData(localPath+"GoogleNow_AP_search.raw"))){
			return fileDeleteSucceeded;
		}else{
			return false;
		}
	}

	/**
	 * Returns false when the file does not exist, so a missing file is reported like a failed
	 * delete.
	 */
	public boolean deleteData(String path) {
		File mFile = new File(path);
		Boolean fileDeleteSucceeded = false;
		if(mFile.exists()){
			fileDeleteSucceeded = mFile.delete();
		}
		return fileDeleteSucceeded;
	}

	/**
	 * Both AP model files must exist; one alone counts as absent.
	 */
	private boolean isOkGoogleModelPresent() {
		return isFileExist(localPath+"GoogleNow_AP_recog.raw") && isFileExist(localPath+"GoogleNow_AP_search.raw");
	}

	private boolean isFileExist(String mFilePath) {
		File mFile = new File(mFilePath);
		return mFile.exists();
	}

	private boolean isDSPSupported() {
		return MidasSettings.isTPhoneGUI();
	}

	/**
	 * Turning the preference on while the sound detector is on is refused: a toast is shown and
	 * false is stored. Otherwise the service may be started (only when enabling with a supported
	 * language), and then the requested value is stored.
	 */
	private void setGSAPreference(boolean preferenceSetting){
		if (preferenceSetting && MidasSettings.isSoundDetectorSettingOn()){
			Context context = ApplicationAdapter.getInstance().getApplicationContext();
			Locale systemLocale = Locale.getDefault();
			
			// Reads the system-wide configuration locale by reflection through
			// ActivityManagerNative.getDefault().getConfiguration(). Any exception leaves
			// Locale.getDefault() in place.
			try {
				Class amnClass = Class.forName("android.app.ActivityManagerNative");
				Method methodGetDefault = amnClass.getMethod("getDefault");
				methodGetDefault.setAccessible(true);
				Object amn = methodGetDefault.invoke(amnClass);
				Method methodGetConfiguration = amnClass.getMethod("getConfiguration");
				methodGetConfiguration.setAccessible(true);
				Configuration config = (Configuration)methodGetConfiguration.invoke(amn);
				systemLocale = config.locale;
			}catch (Exception e){
				e.printStackTrace();
			}

			// A configuration context carrying that locale is built so the toast string resolves
			// in the system language rather than the app's.
			Configuration svoiceConfig = context.getResources().getConfiguration();
			svoiceConfig.locale = systemLocale;
			Context systemLocaleContext = context.createConfigurationContext(svoiceConfig);

			Toast.makeText(context, systemLocaleContext.getResources().getString(R.string.toast_while_running_sound_detector_for_gsa), Toast.LENGTH_LONG).show();
			Settings.setBoolean("gsa_alwayson_preference_enabled", false);
		}else{
			if (preferenceSetting && isGSALanguageSupportable()){
				startAlwaysMicOnserviceIfNeeded();
			}
			Settings.setBoolean("gsa_alwayson_preference_enabled", preferenceSetting);
		}
	}

	private boolean isGSADSPSettingEnabled(){
		return Settings.getBoolean("gsa_alwayson_preference_enabled", false);
	}

	/**
	 * The raw language is stored even when null. contains(null) is false, so a null language marks
	 * GSA as unsupported.
	 */
	private void setGSALanguageSupportable(String language){
		Settings.setString("current_gsa_language", language);
		if (SUPPORTED_LANGUAGE_FOR_GSA.contains(language)){
			// The service is started only if the preference was already on; a language change
			// alone does not enable anything.
			if (isGSADSPSettingEnabled()){
				startAlwaysMicOnserviceIfNeeded();
			}

			Settings.setBoolean("gsa_alwayson_language_support", true);

		}else{
			Settings.setBoolean("gsa_alwayson_language_support", false);
		}
	}

	private boolean isGSALanguageSupportable(){
		return Settings.getBoolean("gsa_alwayson_language_support", false);
	}

	/**
	 * The service starts only when no DSP wakeup setting is on and no AlwaysMicOnService is
	 * already running.
	 */
	public static void startAlwaysMicOnserviceIfNeeded(){
		/* Start the AlwaysMicOnService */
		if (!MidasSettings.isAnyDSPWakeupEnabled() && !isAlwayOnServiceRunning()) {
			Intent startIntent = new Intent(ApplicationAdapter.getInstance().getApplicationContext(), AlwaysMicOnService.class);
			ApplicationAdapter.getInstance().getApplicationContext().startService(startIntent);
			NuanceLog.d(TAG, "Always service started in AlwaysOnReceiver. Because There was no Always On Settings which was turned on.");
		}
	}

    /**
     * Passing Integer.MAX_VALUE puts no cap on the running-services list, and the service is
     * matched by its fully qualified class name.
     */
    public static boolean isAlwayOnServiceRunning() {
        final ActivityManager activityManager = (ActivityManager)ApplicationAdapter.getInstance().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo service : services) {
                if (AlwaysMicOnService.class.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Normalises the stored tag into a file-name fragment. For example "en-US" becomes "en_us",
     * and "v-es-la" becomes "v_es_la" and is then mapped to "es_la". If nothing is stored,
     * languageSupportListCheck runs and the value is re-read with "en-US" as the fallback.
     */
    private String getLanguageString() {
        String language = Settings.getString("language", null);
        if (language == null) {
            NuanceLog.d(TAG, "Entering the null string");
            MidasSettings.languageSupportListCheck();
            language = Settings.getString("language", "en-US");
        }
        language = language.replace("-", "_").toLowerCase();
        if ("v_es_la".equals(language)) {
            language = "es_la";
        }
        return language;
    }

	private void setLanguageModelForWakeUp(final int idleType) {
		// check whether Samsung or Google DSP voice wakeup is enabled
		final Boolean isSamsungDSPWakeupEnabled = (MidasSettings.isSamsungDSPWakeupEnabled() || MidasSettings.isCarModeEnabled());
		final Boolean isGoogleDSPWakeupEnabled = MidasSettings.isGoogleDSPWakeupEnabled();
		final Context context = ApplicationAdapter.getInstance().getApplicationContext();

		// Re-fetched in case the manager was not available when the field was initialised.
		if (audioManager == null) {
			audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		}

		// Turn off voice wakeup mic
		audioManager.setParameters("voice_wakeup_mic=off");
		NuanceLog.d(TAG, "setParameters, voice_wakeup_mic=off");

		// The mic was already switched off above, so when neither source is enabled it stays off
		// and no combine runs.
		if (isSamsungDSPWakeupEnabled || isGoogleDSPWakeupEnabled) {
			// The language is resolved on the calling thread before the worker starts.
			final String language = getLanguageString();
			// combine the enabled wakeup models on a background thread
			new Thread(new Runnable() {
	            public void run() {
					int result = 0;
					try {
						// For an enabled first source, each file is chosen independently: the
						// local UDT file if it exists, otherwise the language-named system
						// default, e.g. ..._quiet_en_us_v2.raw. A disabled source passes nulls. A
						// NoSuchMethodError leaves result at 0, which is logged as a failure.
						result = SensoryUDTSIDEngineWrapper.getInstance().doCombineModel(
								isSamsungDSPWakeupEnabled ?(isFileExist(localPath+"UDT_Always_AP_recog.raw") ? localPath+"UDT_Always_AP_recog.raw" : systemPath+"samsung_wakeup_am_quiet_"+language+"_v2.raw"): null,
								isSamsungDSPWakeupEnabled ? (isFileExist(localPath+"UDT_Always_AP_search.raw") ? localPath+"UDT_Always_AP_search.raw" : systemPath+"samsung_wakeup_grammar_quiet_"+language+"_v2.raw") : null,
								isGoogleDSPWakeupEnabled ? localPath+"GoogleNow_AP_recog.raw" : null,
								isGoogleDSPWakeupEnabled ? localPath+"GoogleNow_AP_search.raw" : null,
								localPath);
					} catch (NoSuchMethodError e) {
						e.printStackTrace();
					}

	                // A result of 1 means success; any other value leaves the mic off.
	                if (result == 1) {
						NuanceLog.d(TAG, "doCombineModel Success samsung(" + isSamsungDSPWakeupEnabled+"("+(isFileExist(localPath+"UDT_Always_AP_recog.raw") ? "UDT" : language  )+"))" + " && Google(" + isGoogleDSPWakeupEnabled + ")");

						// set combined model to DSP
						audioManager.setParameters(String.format("voice_keyword_path=%s", (localPath+"COMBINED_Deep_recog.bin")));
						audioManager.setParameters(String.format("keyword_grammar_path=%s", (localPath+"COMBINED_Deep_search.bin")));
						NuanceLog.d(TAG, "setParameters, voice_keyword_path="+(localPath+"COMBINED_Deep_recog.bin"));
						NuanceLog.d(TAG, "setParameters, keyword_grammar_path="+(localPath+"COMBINED_Deep_search.bin"));

						// voice_trig is 150 when both local UDT Deep files exist or the device is
						// a zero device, and 1200 otherwise.
						if ((isFileExist(localPath+"UDT_Always_Deep_recog.bin") && isFileExist(localPath+"UDT_Always_Deep_search.bin")) || MidasSettings.isZeroDevice()) {
	                        audioManager.setParameters("voice_trig=150");
						  NuanceLog.d(TAG, "setParameters, voice_trig=150");
						} else {
	                        audioManager.setParameters("voice_trig=1200");
						  NuanceLog.d(TAG, "setParameters, voice_trig=1200");
						}
						
						// turn on voice wakeup
						if(idleType == NORMAL_TYPE){
							audioManager.setParameters("voice_wakeup_mic=on");
							NuanceLog.d(TAG, "setParameters, voice_wakeup_mic=on");
						}

					} else {
						NuanceLog.d(TAG, "doCombineModel failed");
					}
				}
			}).start();
		}
	}

}
