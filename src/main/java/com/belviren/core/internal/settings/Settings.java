package com.belviren.core.internal.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.sdk.internal.settings.Language;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The persisted settings: typed values in the default SharedPreferences of the application context, blobs and
 * images in the SettingsImpl table, and the application language.
 */
public class Settings {
    public static final String LANGUAGE_DEFAULT = "en-US";
    public static final String LANGUAGE_RU_RU = "ru-RU";

    static final String KEY_CAR_MODE = "car_mode_enabled";
    private static final String KEY_FIRST_RUN = "appstate.first_run.calypso";
    private static final String KEY_ACCEPTED_NOTIFICATIONS = "accepted_notifications";
    private static final String KEY_ALL_NOTIFICATIONS_ACCEPTED = "all_notifications_accepted";

    protected Settings() {
    }

    /** Makes the given context the settings' context (when the application has not set one yet). */
    public static void init(Context context) {
        ApplicationAdapter.getInstance().initAtomic(context);
    }

    /**
     * Applies the stored application language, or the default one on the first run, and the languages offered.
     * Needs the client's resource provider (BelvirenAndroidCore.init).
     */
    public static void initLanguageSettings(Context context) {
        LegacyLanguageSettings.init(context);
    }

    public static Context getContext() {
        return ApplicationAdapter.getInstance().getApplicationContext();
    }

    public static SharedPreferences getSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(getContext());
    }

    public static boolean hasSetting(String key) {
        return getSharedPreferences().contains(key);
    }

    public static void remove(String key) {
        getSharedPreferences().edit().remove(key).apply();
    }

    public static SharedPreferences.Editor startBatchEdit() {
        return getSharedPreferences().edit();
    }

    public static void commitBatchEdit(SharedPreferences.Editor editor) {
        editor.apply();
    }

    /** True until the first run is over (set by the client through "appstate.first_run.calypso"). */
    public static boolean isFirstRun() {
        return getBoolean(KEY_FIRST_RUN, true);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getSharedPreferences().getBoolean(key, defaultValue);
    }

    public static void setBoolean(String key, boolean value) {
        getSharedPreferences().edit().putBoolean(key, value).apply();
    }

    public static void setBoolean(String key, Boolean value) {
        if (value == null) {
            remove(key);
        } else {
            setBoolean(key, value.booleanValue());
        }
    }

    public static String getString(String key, String defaultValue) {
        return getSharedPreferences().getString(key, defaultValue);
    }

    public static void setString(String key, String value) {
        getSharedPreferences().edit().putString(key, value).apply();
    }

    public static void setStringSet(String key, Set<String> values) {
        getSharedPreferences().edit().putStringSet(key, values).apply();
    }

    public static int getInt(String key, int defaultValue) {
        return getSharedPreferences().getInt(key, defaultValue);
    }

    public static void setInt(String key, int value) {
        getSharedPreferences().edit().putInt(key, value).apply();
    }

    public static void setInt(String key, Integer value) {
        if (value == null) {
            remove(key);
        } else {
            setInt(key, value.intValue());
        }
    }

    public static long getLong(String key, long defaultValue) {
        return getSharedPreferences().getLong(key, defaultValue);
    }

    public static void setLong(String key, long value) {
        getSharedPreferences().edit().putLong(key, value).apply();
    }

    public static void setLong(String key, Long value) {
        if (value == null) {
            remove(key);
        } else {
            setLong(key, value.longValue());
        }
    }

    public static float getFloat(String key, float defaultValue) {
        return getSharedPreferences().getFloat(key, defaultValue);
    }

    public static void setFloat(String key, float value) {
        getSharedPreferences().edit().putFloat(key, value).apply();
    }

    public static void setFloat(String key, Float value) {
        if (value == null) {
            remove(key);
        } else {
            setFloat(key, value.floatValue());
        }
    }

    public static byte[] getData(String key) {
        return SettingsImpl.getDataImpl(key);
    }

    public static void setData(String key, byte[] data) {
        SettingsImpl.setDataImpl(key, data);
    }

    public static Bitmap getImage(String key) {
        return SettingsImpl.getImageImpl(key);
    }

    public static void setImage(String key, Bitmap image) {
        SettingsImpl.setImageImpl(key, image);
    }

    /** The application language as a Belviren string such as "en-US". */
    public static String getLanguageApplication() {
        return getString(LanguageSettings.KEY_LANGUAGE, LANGUAGE_DEFAULT);
    }

    /** The application language as language-COUNTRY, e.g. "es-LA" for "v-es-LA". */
    public static String getISOLanguage() {
        Language language = Language.fromBelvirenLanguage(getLanguageApplication());
        if (language == null) {
            return getLanguageApplication();
        }
        Locale locale = language.getLocale();
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    public static void setLanguageApplication(String language, Context context) {
        SharedPreferences.Editor editor = startBatchEdit();
        setLanguageApplication(language, context, editor);
        commitBatchEdit(editor);
    }

    /** Stores the language in the batch, makes it the current one (notifying the listeners) and fits the web search. */
    public static void setLanguageApplication(String language, Context context, SharedPreferences.Editor editor) {
        editor.putString(LanguageSettings.KEY_LANGUAGE, language);
        LanguageSettings.setLanguage(Language.fromBelvirenLanguage(language));
        LegacyLanguageSettings.updateWebSearchEngineValue(editor);
    }

    public static void enableCarMode(SharedPreferences.Editor editor) {
        editor.putBoolean(KEY_CAR_MODE, true);
    }

    public static void disableCarMode(SharedPreferences.Editor editor) {
        editor.putBoolean(KEY_CAR_MODE, false);
    }

    public static boolean isCarModeEnabled() {
        return getBoolean(KEY_CAR_MODE, false);
    }

    /** How many items a list widget shows before "more". */
    public static int getMultiWidgetItemsInitialMax() {
        return getInt("multi.widget.items.initial_max", 6);
    }

    /** Editing of the recognized text is offered for the languages listed (or "All"). */
    public static boolean isAsrEditingEnabled() {
        String languages = getString("asr.editing.enabled.languages", "All");
        return "All".equals(languages) || languages.contains(getLanguageApplication());
    }

    public static boolean isLocationEnabled() {
        return getBoolean("location_enabled", false);
    }

    /** The id the server knows this user by. */
    public static String getSpeakerID() {
        return getString("uuid", null);
    }

    /** Stores the acceptance of the terms (privacy policy / TOS) under the given key. */
    public static void setPPTosAccepted(String key, boolean accepted) {
        setBoolean(key, accepted);
    }

    public static boolean isNotificationsAccepted(String version) {
        return getSharedPreferences().getStringSet(KEY_ACCEPTED_NOTIFICATIONS, new HashSet<String>()).contains(version);
    }

    public static void setAllNotificationsAccepted(boolean accepted) {
        setBoolean(KEY_ALL_NOTIFICATIONS_ACCEPTED, accepted);
    }
}
