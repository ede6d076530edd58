package com.belviren.core.internal.settings;

import android.content.Context;

import com.belviren.sdk.internal.settings.Language;

import java.util.Locale;

/**
 * The last-ditch application language: the one of the device locale, else the first one in the device locale's
 * language (whatever its country), else {@link Settings#LANGUAGE_DEFAULT}.
 */
public final class LanguageDefaulter {
    private LanguageDefaulter() {
    }

    public static String getDefaultLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        Language exact = Language.fromLocale(locale);
        if (exact != null && LanguageSettings.isLanguageSupported(exact)) {
            return exact.getBelvirenString();
        }
        for (Language language : Language.values()) {
            if (language.getLocale().getLanguage().equals(locale.getLanguage())
                    && LanguageSettings.isLanguageSupported(language)) {
                return language.getBelvirenString();
            }
        }
        return Settings.LANGUAGE_DEFAULT;
    }
}
