/*
 * Holds the chosen language in a static field and, on each change, persists it under KEY_LANGUAGE,
 * notifies LanguageChangeReceiver and calls initializeVoconIfNeeded.
 */
package com.belviren.core.internal.settings;

import android.content.SharedPreferences;

import com.belviren.core.internal.BelvirenAndroidCore;
import com.belviren.sdk.internal.settings.Language;

public final class LanguageSettings {

    public static final String KEY_LANGUAGE = "language";
    /**
     * Null until setLanguage first receives a non-null value.
     */
    private static Language currentLanguage;

    private LanguageSettings() {
        // Prevent instantiation
    }

    public static Language getLanguage() {
        return currentLanguage;
    }

    public static boolean isLanguageSupported(Language language) {
        // Null and UNITED_STATES_SPANISH are the only values reported unsupported.
        return language != null && language != Language.UNITED_STATES_SPANISH;
    }

    public static void setLanguage(Language language) {
        // Skipping null or an unchanged value avoids a redundant write, notification and
        // initialization.
        if (language != null && !language.equals(currentLanguage)) {
            SharedPreferences.Editor editor = Settings.startBatchEdit();
            editor.putString(KEY_LANGUAGE, language.getBelvirenString());
            Settings.commitBatchEdit(editor);
            // Set before notifying, so getLanguage already returns the new value when listeners
            // run.
            currentLanguage = language;
            LanguageChangeReceiver.notifyLanguageChanged(language);
            BelvirenAndroidCore.initializeVoconIfNeeded();
        }
    }
}
