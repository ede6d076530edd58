package com.belviren.sdk.internal.settings;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.belviren.core.internal.util.ApplicationAdapter;

/**
 * The sdk's persistent settings. They live in the same preferences file as the core's settings.
 */
public final class Settings {
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_FILES_CONFIG_COOKIE_HANDLED = "files_config_cookie_handled";
    private static final String KEY_DYNAMIC_CONFIG_COOKIE_HANDLED = "dynamic_config_cookie_handled";
    private static final String KEY_FEATURE_CONFIG_COOKIE_HANDLED = "feature_config_cookie_handled";
    private static final String KEY_TLS_V1_2_ENABLED = "vlsdk.https.tls.v1.2.enabled";

    private Settings() {
    }

    public static SharedPreferences getSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(ApplicationAdapter.getInstance().getApplicationContext());
    }

    public static Language getLanguage() {
        return Language.fromBelvirenLanguage(getPersistentString(KEY_LANGUAGE, Language.UNITED_STATES_ENGLISH.getBelvirenString()));
    }

    public static boolean getPersistentBoolean(String key, boolean defValue) {
        return getSharedPreferences().getBoolean(key, defValue);
    }

    public static String getPersistentString(String key, String defValue) {
        return getSharedPreferences().getString(key, defValue);
    }

    public static boolean isTLSv1Dot2Enabled() {
        return getPersistentBoolean(KEY_TLS_V1_2_ENABLED, true);
    }

    public static void setFilesConfigCookieHandled() {
        setHandled(KEY_FILES_CONFIG_COOKIE_HANDLED);
    }

    public static void setDynamicConfigCookieHandled() {
        setHandled(KEY_DYNAMIC_CONFIG_COOKIE_HANDLED);
    }

    public static void setFeatureConfigCookieHandled() {
        setHandled(KEY_FEATURE_CONFIG_COOKIE_HANDLED);
    }

    private static void setHandled(String key) {
        getSharedPreferences().edit().putBoolean(key, true).apply();
    }
}
