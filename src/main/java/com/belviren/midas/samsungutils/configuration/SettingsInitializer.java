/*
 * Copies a fixed list of named settings from a master application's ContentProvider into the local
 * Settings store, and keeps most of them in sync afterwards. initSettings picks the service or
 * application list, reads each entry through ApplicationQueryManager, and converts it with
 * setValue according to its declared type. For entries not marked first-run-only, it also
 * registers a ContentObserver that repeats the read whenever the provider signals a change. The
 * static fields settingsInUse and followType, and the observer stored on each Setting, are shared
 * by all calls, so uninitSettings only works after a successful initSettings. Application callers
 * must also pass the terms check in isReady first.
 */
package com.belviren.midas.samsungutils.configuration;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.belviren.core.facade.dialogflow.RecognitionMode;
import com.belviren.core.internal.BelvirenAndroidCore;
import com.belviren.core.internal.associatedservice.ApplicationQueryManager;
import com.belviren.core.internal.settings.Settings;
import com.belviren.core.internal.terms.TermsManager;

/**
 * This class initializes and observes Settings updates across processes.
 */
public final class SettingsInitializer {

    private final static String TAG = SettingsInitializer.class.getSimpleName();

    /**
     * List chosen by the most recent initSettings call. uninitSettings walks it, so it stays null,
     * and uninitSettings would throw a NullPointerException, until initSettings has got past its
     * terms check.
     */
    private static Setting[] settingsInUse;

    /**
     * Set on every initSettings call and read only to choose between the two setting lists.
     */
    private static FOLLOW_TYPE followType;

    /**
     * Full list used when the caller is a service. Entries whose last argument is true are copied
     * only while the local first-run flag is still true and never get an observer. All other
     * entries are copied on every initSettings call and observed afterwards. Because this array
     * and its Setting objects are static, the observers stored on them outlive a single call.
     */
    private static final Setting[] SETTINGS_FOR_SERVICE = {

            new Setting("language", SETTING_TYPE.STRING, false),
            new Setting("audiofilelog_enabled", SETTING_TYPE.BOOLEAN, false),
            new Setting("phrasespot_waveformlogging_enabled", SETTING_TYPE.BOOLEAN, false),
            new Setting("driving_mode_audio_files", SETTING_TYPE.BOOLEAN, false),
            new Setting("location_enabled", SETTING_TYPE.BOOLEAN, false),
            new Setting("custom_tone_encoding", SETTING_TYPE.STRING, false),
            new Setting("calendar.default_calendar_key", SETTING_TYPE.STRING, false),
            new Setting("dm.username", SETTING_TYPE.STRING, false),
            new Setting("FORCE_NON_DM", SETTING_TYPE.BOOLEAN, false),
            new Setting("use_voice_prompt_confirm_with_user", SETTING_TYPE.BOOLEAN, false),
            new Setting("contacts.use_other_names", SETTING_TYPE.BOOLEAN, false),
            new Setting("auto_dial", SETTING_TYPE.STRING, false),
            new Setting("auto_endpointing", SETTING_TYPE.BOOLEAN, false),
            new Setting("CARRIER", SETTING_TYPE.STRING, false),
            new Setting("CARRIER_COUNTRY", SETTING_TYPE.STRING, false),
            new Setting("SERVER_NAME", SETTING_TYPE.STRING, false),
            new Setting("SERVICES_HOST_NAME", SETTING_TYPE.STRING, false),
            new Setting("EVENTLOG_HOST_NAME", SETTING_TYPE.STRING, false),
            new Setting("HELLO_HOST_NAME", SETTING_TYPE.STRING, false),
            new Setting("LMTT_HOST_NAME", SETTING_TYPE.STRING, false),
            new Setting("https.asr_enabled", SETTING_TYPE.BOOLEAN, false),
            new Setting("https.hello_enabled", SETTING_TYPE.BOOLEAN, false),
            new Setting("https.lmtt_enabled", SETTING_TYPE.BOOLEAN, false),
            new Setting("https.log_enabled", SETTING_TYPE.BOOLEAN, false),
            new Setting("https.tts_enabled", SETTING_TYPE.BOOLEAN, false),
            new Setting("https.vcs_enabled", SETTING_TYPE.BOOLEAN, false),
            new Setting("https.rollout_groupid", SETTING_TYPE.INTEGER, false),
            new Setting("https.rollout_percentage", SETTING_TYPE.INTEGER, false),

            new Setting("calendar.app_package", SETTING_TYPE.STRING, false),
            new Setting("calendar.preference_filename", SETTING_TYPE.STRING, false),
            new Setting("new_contact_match_algo", SETTING_TYPE.BOOLEAN, false),
            new Setting("processing_tone_fadeout_period", SETTING_TYPE.INTEGER, false),
            new Setting("profanity_filter", SETTING_TYPE.BOOLEAN, false),
            new Setting("tos_accepted_version", SETTING_TYPE.INTEGER, false),
            new Setting("iux_complete", SETTING_TYPE.BOOLEAN, false),
            new Setting("samsung_disclaimer_accepted", SETTING_TYPE.BOOLEAN, false),
            new Setting("car_iux_tts_cacheing_required", SETTING_TYPE.BOOLEAN, false),
            new Setting("tts_local_tts_fallback_engine", SETTING_TYPE.STRING, false),
            new Setting("tts_local_ignore_use_speech_rate", SETTING_TYPE.BOOLEAN, false),
            new Setting("tts_local_required_engine", SETTING_TYPE.BOOLEAN, false),
            new Setting("use_audiotrack_tone_player", SETTING_TYPE.BOOLEAN, false),
            new Setting("use_default_phone", SETTING_TYPE.BOOLEAN, false),
            new Setting("use_hidden_calendars", SETTING_TYPE.BOOLEAN, false),
            new Setting("use_mediasync_tone_approach", SETTING_TYPE.BOOLEAN, false),
            new Setting("use_network_tts", SETTING_TYPE.BOOLEAN, false),
            new Setting("use_non_j_audio_sources", SETTING_TYPE.BOOLEAN, false),
            new Setting("validate_launch_intent_version", SETTING_TYPE.BOOLEAN, false),
            new Setting("vcs.timeout.ms", SETTING_TYPE.INTEGER, false),
            new Setting("weather_use_vp_location", SETTING_TYPE.STRING, false),
            new Setting("use_voice_prompt", SETTING_TYPE.BOOLEAN, false),
            new Setting("auto_punctuation", SETTING_TYPE.BOOLEAN, false),
            new Setting("car_nav_home_address", SETTING_TYPE.STRING, false),
            new Setting("tos_launched_for_tos_other_app", SETTING_TYPE.BOOLEAN, false),
            new Setting("former_tos_acceptance_state", SETTING_TYPE.STRING, false),

            new Setting("uuid", SETTING_TYPE.STRING, false),
            new Setting("zip_timestamp_", SETTING_TYPE.STRING, false),
            new Setting("asr.manager", SETTING_TYPE.BOOLEAN, false),
            new Setting("asr.http.keep_alive", SETTING_TYPE.BOOLEAN, false),
            new Setting("asr.http.timeout.connect_ms", SETTING_TYPE.INTEGER, false),
            new Setting("asr.http.timeout.read_ms", SETTING_TYPE.INTEGER, false),
            new Setting("stats.enable", SETTING_TYPE.BOOLEAN, false),
            new Setting("acceptedtext.enable", SETTING_TYPE.BOOLEAN, false),
            new Setting("activitylog.enable", SETTING_TYPE.BOOLEAN, false),

            // The following are copied on the first run only.
            new Setting("appstate.first_run.calypso", SETTING_TYPE.BOOLEAN, true),
            new Setting("DEVICE_MODEL", SETTING_TYPE.STRING, true),
            new Setting("dynamic_config_disabled", SETTING_TYPE.BOOLEAN, true),
            new Setting("endpoint.time.speech.long", SETTING_TYPE.INTEGER, true),
            new Setting("endpoint.time.speech.long.msg", SETTING_TYPE.INTEGER, true),
            new Setting("endpoint.time.speech.medium", SETTING_TYPE.INTEGER, true),
            new Setting("endpoint.time.speech.short", SETTING_TYPE.INTEGER, true),
            new Setting("endpoint.time_withoutspeech", SETTING_TYPE.INTEGER, true),
            new Setting("endpoint.time_withspeech", SETTING_TYPE.INTEGER, true),
            new Setting("hello_request_complete", SETTING_TYPE.BOOLEAN, true),
            new Setting("max_audio_time", SETTING_TYPE.INTEGER, true),
            new Setting("nothing_recognized_reprompt.count", SETTING_TYPE.STRING, true),
            new Setting("nothing_recognized_reprompt.max_value", SETTING_TYPE.STRING, true),
            new Setting("SERVER_RESONSE_FILE", SETTING_TYPE.STRING, true),
            new Setting("SERVER_RESONSE_LOGGGING", SETTING_TYPE.STRING, true),
            new Setting("speex.complexity", SETTING_TYPE.INTEGER, true),
            new Setting("speex.quality", SETTING_TYPE.INTEGER, true),
            new Setting("speex.variable_bitrate", SETTING_TYPE.INTEGER, true),
            new Setting("speex.voice_activity_detection", SETTING_TYPE.INTEGER, true),

    };

    /**
     * Smaller list used by application callers. Its Setting objects are separate instances from
     * those in the service list, even where the names match.
     */
    private static final Setting[] SETTINGS_FOR_APPLICATION_PROPOSED = {

            new Setting("language", SETTING_TYPE.STRING, false),
            new Setting("iux_complete", SETTING_TYPE.BOOLEAN, false),
            new Setting("tos_accepted_version", SETTING_TYPE.INTEGER, false),
            new Setting("processing_tone_fadeout_period", SETTING_TYPE.INTEGER, false),
            new Setting("use_audiotrack_tone_player", SETTING_TYPE.BOOLEAN, false),
            new Setting("use_voice_prompt_confirm_with_user", SETTING_TYPE.BOOLEAN, false),
            new Setting("new_contact_match_algo", SETTING_TYPE.BOOLEAN, false),
            new Setting("car_iux_tts_cacheing_required", SETTING_TYPE.BOOLEAN, false),
            new Setting("tts_local_tts_fallback_engine", SETTING_TYPE.STRING, false),
            new Setting("tts_local_ignore_use_speech_rate", SETTING_TYPE.BOOLEAN, false),
            new Setting("tts_local_required_engine", SETTING_TYPE.BOOLEAN, false),
            new Setting("use_default_phone", SETTING_TYPE.BOOLEAN, false),
            new Setting("audiofilelog_enabled", SETTING_TYPE.BOOLEAN, false),
            new Setting("phrasespot_waveformlogging_enabled", SETTING_TYPE.BOOLEAN, false),
            new Setting("driving_mode_audio_files", SETTING_TYPE.BOOLEAN, false),
            new Setting("CARRIER", SETTING_TYPE.STRING, false),
            new Setting("CARRIER_COUNTRY", SETTING_TYPE.STRING, false),
            new Setting("profanity_filter", SETTING_TYPE.BOOLEAN, false),
            new Setting("car_nav_home_address", SETTING_TYPE.STRING, false),
            new Setting("uuid", SETTING_TYPE.STRING, false),

            new Setting("DEVICE_MODEL", SETTING_TYPE.STRING, true),
            new Setting("SERVER_RESONSE_FILE", SETTING_TYPE.STRING, true),
            new Setting("SERVER_RESONSE_LOGGGING", SETTING_TYPE.STRING, true),

    };

    /**
     * Refers to the same array instance as the proposed list, so both names share the same Setting
     * objects and their observer fields.
     */
    private static final Setting[] SETTINGS_FOR_APPLICATION = SETTINGS_FOR_APPLICATION_PROPOSED;

    /**
     * Chooses which parser setValue applies to the string read from the provider.
     */
    private enum SETTING_TYPE {
        BOOLEAN, INTEGER, LONG, FLOAT, STRING
    }

    /**
     * Records whether the current caller set itself up as a service or as an application.
     */
    private enum FOLLOW_TYPE {
        APPLICATION, SERVICE
    }

    /**
     * One entry to mirror. Everything but contentObserver is fixed at construction.
     * contentObserver holds the observer registered by the last initSettings, so a repeat call or
     * uninitSettings can unregister it.
     */
    private static class Setting {

        private final String name;
        private final String contentProviderPath;
        private final SETTING_TYPE type;
        private final boolean firstRunInitOnly;
        private ContentObserver contentObserver;

        public Setting(String name, SETTING_TYPE type, boolean firstRunInitOnly) {
            this.name = name;
            // Relative provider path, for example "language" becomes "SETTINGS/language". It is
            // used both for queries and, after the caller's base, for the observed Uri.
            this.contentProviderPath = "SETTINGS/" + name;
            this.type = type;
            this.firstRunInitOnly = firstRunInitOnly;
        }
    }

    private SettingsInitializer() {
        // Disallow instantiation
    }

    /**
     * Initializes settings structures, copies them once from the ContentProvider and sets up a
     * ContentObserver for changes to settings.
     * 
     * @param context
     *            Caller application context
     * @param applicationContentProviderBase
     *            Caller application ContentProvider root path
     */

    public static void initSettings(final Context context, final String applicationContentProviderBase) {
        // Defaults to service mode, so no terms check is made and the full service list is used.
        initSettings(context, applicationContentProviderBase, true);
    }

    public static void initSettings(final Context context, final String applicationContentProviderBase,
                                    boolean amAService) {
        // Passes 0 as providerVersion.
        initSettings(context, applicationContentProviderBase, 0, amAService);
    }

    /**
     * The terms check runs before any static state changes. After it, the first-run flag is read
     * and cleared, the list is chosen, and each entry is copied and possibly observed, in that
     * order.
     */
    public static void initSettings(final Context context, final String applicationContentProviderBase, int providerVersion,
                                    boolean amAService) {
        // Controlling the flow
        if (!amAService) {
            // An application may only proceed once the TOS has been accepted.
            if (!isReady(context, applicationContentProviderBase)) {
                // Thrown when isReady reports that terms are not accepted. At this point
                // followType, settingsInUse and the first-run flag are still as they were.
                throw new IllegalStateException(
                                                "applicationQueryManager returned null, ConfigProvider not ready?");
            }
        }

        if (amAService) {
            followType = FOLLOW_TYPE.SERVICE;
        } else {
            followType = FOLLOW_TYPE.APPLICATION;
        }

        // Defaults to true when the key has never been stored, so the first call in a fresh local
        // store is treated as the first run.
        boolean firstRun = Settings.getBoolean("appstate.first_run.calypso", true);
        // Cleared right away, before the loop, so any later call counts as a normal run even if
        // this one fails part way. The service list also contains this key as first-run-only, so
        // on a first service run the master's non-empty value then overwrites the false written
        // here.
        Settings.setBoolean("appstate.first_run.calypso", false);

        // One query manager per call. The observers created below capture it, so later change
        // callbacks query through the base that was passed to this call.
        final ApplicationQueryManager applicationQueryManager = new ApplicationQueryManager(context,
                                                                                           applicationContentProviderBase);

        // This must follow the followType assignment, since the list depends on it.
        if (followType == FOLLOW_TYPE.SERVICE) {
            settingsInUse = SETTINGS_FOR_SERVICE;
        } else {
            settingsInUse = SETTINGS_FOR_APPLICATION;
        }

        // Three cases per entry: first-run-only on the first run is copied once; an ordinary entry
        // is copied and observed; first-run-only on a later run is left as the local store already
        // has it.
        for (final Setting setting : settingsInUse) {
            // No observer is registered in this branch, so later changes to these keys on the
            // master side are not picked up.
            if (firstRun && setting.firstRunInitOnly) {
                final String newSettingValue = applicationQueryManager.getValue(setting.contentProviderPath);
                Log.d(TAG, "First run initializes " + setting.name + " to " + newSettingValue);

                // Copy the setting from the master application to Settings object
                setValue(setting.name, newSettingValue, setting.type);
            } else if (!setting.firstRunInitOnly) {
                // Runs on every initSettings call, so ordinary entries are refreshed even when
                // their observer from an earlier call is still active.
                final String newSettingValue = applicationQueryManager.getValue(setting.contentProviderPath);
                Log.d(TAG, "Initializing " + setting.name + " to " + newSettingValue + " and adding content observer.");

                // Copy the setting from the master application to Settings object
                setValue(setting.name, newSettingValue, setting.type);

                // Add an observer
                if (setting.contentObserver != null) {
                    // Clean up if previously initialized
                    context.getContentResolver().unregisterContentObserver(setting.contentObserver);
                }

                // The observed Uri is the caller's base, a slash, then the relative path, for
                // example base "B" and "language" give "B/SETTINGS/language".
                final Uri uri = Uri.parse(applicationContentProviderBase + '/' + setting.contentProviderPath);
                // A Handler built with no arguments binds to the calling thread's Looper, so
                // onChange runs on that thread. A thread without a Looper makes this constructor
                // throw.
                setting.contentObserver = new ContentObserver(new Handler()) {

                    // The callback ignores which Uri changed and simply queries the current value
                    // of its own setting again. With descendants observed, a change below the
                    // setting's Uri also triggers a refresh.
                    @Override
                    public void onChange(boolean selfChange) {
                        // The same empty and format rules as the first copy apply here, so an
                        // empty or unparsable value leaves the local value unchanged.
                        setValue(setting.name, applicationQueryManager.getValue(setting.contentProviderPath),
                                setting.type);
                        // The base class implementation is still called after the local copy has
                        // been updated.
                        super.onChange(selfChange);
                    }
                };

                // Observe descendants of the setting's Uri as well
                context.getContentResolver().registerContentObserver(uri, true, setting.contentObserver);
            } else {
                // The setting is already initialized during the first run
                Log.d(TAG, "Setting " + setting.name + " is skipped since it's updated on the first run only.");
            }
        }
    }

    /**
     * Unregisters ContentObservers.
     * 
     * @param context
     *            Caller application context
     */
    public static void uninitSettings(final Context context) {
        // Walks only the list chosen by the most recent initSettings. Observers left on Setting
        // objects of the other list are not reached from here.
        for (final Setting setting : settingsInUse) {
            if (setting.contentObserver != null) {
                // Clean up and free the memory
                context.getContentResolver().unregisterContentObserver(setting.contentObserver);
                // Cleared so that a later initSettings does not try to unregister the same
                // observer a second time.
                setting.contentObserver = null;
            }
        }
    }

    /**
     * Converts the provider's string into the declared type and writes it under the same key. A
     * null or empty string writes nothing, so the previous local value remains.
     */
    private static void setValue(final String name, final String value, final SETTING_TYPE type) {
        Log.d(TAG, "Copying value for " + name + ": Value: " + value + " Type: " + type.name());

        // Boolean.valueOf never throws and yields true only for "true" in any letter case, so
        // "yes" stores false. The numeric parsers throw on input such as "12a", or on a value
        // beyond the type's range.
        if (value != null && value.length() > 0) {
            try {
                switch (type) {
                    case BOOLEAN:
                        Settings.setBoolean(name, Boolean.valueOf(value));
                        break;
                    case INTEGER:
                        Settings.setInt(name, Integer.valueOf(value));
                        break;
                    case LONG:
                        Settings.setLong(name, Long.valueOf(value));
                        break;
                    case FLOAT:
                        Settings.setFloat(name, Float.valueOf(value));
                        break;
                    // The default label shares the STRING branch, so a type without its own case
                    // is stored as the raw string.
                    default:
                    case STRING:
                        Settings.setString(name, value);
                        break;
                }
            } catch (final NumberFormatException ex) {
                // The exception is logged and swallowed, so one bad value leaves that key
                // unchanged and does not stop the remaining settings in the loop.
                Log.e(TAG, ex.getMessage());
            }
        } else {
            // Reached for both null and empty values, because the master returned nothing usable
            // for this key.
            Log.d(TAG, "Failed to update from master " + name);
        }
    }

    /**
     * Returns true when the terms manager reports acceptance for either cloud or embedded
     * recognition mode. initSettings relies on this check to let application callers through.
     */
    public static boolean isReady(final Context context, final String applicationContentProviderBase) {
        boolean ready = false;
        boolean tosAcceptedStringValue = false;
        final TermsManager termsManager = BelvirenAndroidCore.getTermsManager();
        // The two modes are combined with a short-circuit or, so the embedded mode is queried only
        // when cloud terms are not accepted.
        tosAcceptedStringValue = termsManager.isTermsAccepted(RecognitionMode.CLOUD)
                || termsManager.isTermsAccepted(RecognitionMode.EMBEDDED);

        if (!tosAcceptedStringValue) {
            Log.d(TAG, "TOS not yet accepted, value=" + tosAcceptedStringValue);
        } else {
            ready = true;
        }
        return ready;

    }

    /**
     * Applies the same either-mode terms test as isReady and returns the same result, logging when
     * neither mode has been accepted.
     */
    public static boolean isTosAccepted(final Context context, final String applicationContentProviderBase) {
        boolean ready = false;
        boolean tosAcceptedStringValue = false;
        final TermsManager termsManager = BelvirenAndroidCore.getTermsManager();
        tosAcceptedStringValue = termsManager.isTermsAccepted(RecognitionMode.CLOUD)
                || termsManager.isTermsAccepted(RecognitionMode.EMBEDDED);

        if (!tosAcceptedStringValue) {
            Log.d(TAG, "TOS not yet accepted, value=" + tosAcceptedStringValue);
        } else {
            ready = true;
        }
        return ready;

    }

}
