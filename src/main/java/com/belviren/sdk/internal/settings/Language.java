package com.belviren.sdk.internal.settings;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * This class is an attempt to standardize all locales to conform to the Android SDK
 * with an additional mapping layer to Belviren locale strings.
 */
public enum Language {
    BRAZILIAN_PORTUGUESE("pt-BR", new Locale("pt", "BR")),
    BRITISH_ENGLISH("en-GB", Locale.UK),
    EUROPEAN_FRENCH("fr-FR", Locale.FRANCE),
    EUROPEAN_SPANISH("es-ES", new Locale("es", "ES")),
    GERMAN("de-DE", Locale.GERMANY),
    ITALIAN("it-IT", Locale.ITALY),
    JAPANESE("ja-JP", Locale.JAPAN),
    KOREAN("ko-KR", Locale.KOREA),
    LATIN_AMERICAN_SPANISH("v-es-LA", new Locale("es", "LA")),
    RUSSIAN("ru-RU", new Locale("ru", "RU")),
    SIMPLIFIED_CHINESE("zh-CN", Locale.CHINA),
    UNITED_STATES_ENGLISH("en-US", Locale.US),
    UNITED_STATES_SPANISH("v-es-NA", new Locale("es", "US"));

    private static final Map<Locale, Language> LANGUAGE_LOCALE_MAP;
    private static final Map<String, Locale> BELVIREN_LANGUAGE_LOCALE_MAP;

    static {
        Map<Locale, Language> languageLocaleMappingMap = new HashMap<Locale, Language>();
        Map<String, Locale> languageLocaleMap = new HashMap<String, Locale>();
        for (Language mapping : Language.values()) {
            languageLocaleMappingMap.put(mapping.getLocale(), mapping);
            languageLocaleMap.put(mapping.getBelvirenString(), mapping.getLocale());
        }

        LANGUAGE_LOCALE_MAP = languageLocaleMappingMap;
        BELVIREN_LANGUAGE_LOCALE_MAP = languageLocaleMap;
    }

    private final String belvirenLanguage;
    private final Locale locale;

    /**
     * Constructor
     *
     * @param belvirenLanguage Belviren language string.
     * @param locale         Locale which this Belviren String maps to
     */
    private Language(String belvirenLanguage, Locale locale) {
        this.belvirenLanguage = belvirenLanguage;
        this.locale = locale;
    }

    /**
     * Returns the corresponding <code>Language</code> for the given android {@link Locale}
     *
     * @param locale <code>Locale</code> which to convert to a <code>Language</code>
     * @return The <code>Language</code> which corresponds to the given <code>Locale</code> or null if the instance cannot be determined.
     */
    public static Language fromLocale(Locale locale) {
        return LANGUAGE_LOCALE_MAP.get(locale);
    }

    /**
     * Returns the corresponding <code>Language</code> for the given Belviren string.
     *
     * @param belvirenLanguage Belviren string for which to convert to a <code>Language</code>
     * @return The <code>Language</code> which corresponds to the Belviren string passed in.
     */
    public static Language fromBelvirenLanguage(String belvirenLanguage) {
        return fromLocale(BELVIREN_LANGUAGE_LOCALE_MAP.get(belvirenLanguage));
    }

    /**
     * Returns the corresponding <code>Language</code> for the given locale string.
     *
     * @param localeString Locale string in the expected format of {language}-{country-code} e.g. en-US, fr-FR, zh-CN
     * @return The <code>Language</code> which corresponds to the locale string passed in or null if the instance cannot be determined.
     */
    public static Language fromLocaleString(String localeString) {
        Language language = null;
        if (!TextUtils.isEmpty(localeString)) {
            String[] localeParts = localeString.split("-");
            if (localeParts.length == 2) {
                language = fromLocale(new Locale(localeParts[0], localeParts[1]));
            }
        }

        return language;
    }

    public String getBelvirenString() {
        return belvirenLanguage;
    }

    public String getAndroidLocaleString() {
        return getAndroidLocale().toString().replace("_", "-");
    }

    public Locale getLocale() {
        return locale;
    }

    public String getLocaleString() {
        return locale.toString().replace("_", "-");
    }

    public Locale getAndroidLocale() {
        return (this == LATIN_AMERICAN_SPANISH ? new Locale("es", "US") : getLocale());
    }

    public Locale getTTSLocale() {
        return (this == LATIN_AMERICAN_SPANISH || this == UNITED_STATES_SPANISH ? new Locale("es", "MX") : getLocale());
    }
}
