package com.belviren.core.internal.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.belviren.core.internal.ResourceIdProvider;
import com.belviren.core.internal.BelvirenAndroidCore;
import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.core.internal.util.StringUtils;
import com.belviren.sdk.internal.settings.Language;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

@Deprecated
public final class LegacyLanguageSettings {
    // The following _ENABLE settings are what make each language visible to the
    // user on the "Language" settings screen

    private static final String KEY_LANGUAGE_EN_US_ENABLE = "en-US_enable";
    private static final String KEY_LANGUAGE_EN_GB_ENABLE = "en-GB_enable";
    private static final String KEY_LANGUAGE_DE_DE_ENABLE = "de-DE_enable";
    private static final String KEY_LANGUAGE_ES_ES_ENABLE = "es-ES_enable";
    private static final String KEY_LANGUAGE_FR_FR_ENABLE = "fr-FR_enable";
    private static final String KEY_LANGUAGE_IT_IT_ENABLE = "it-IT_enable";
    private static final String KEY_LANGUAGE_KO_KR_ENABLE = "ko-KR_enable";
    private static final String KEY_LANGUAGE_ZH_CN_ENABLE = "zh-CN_enable";
    private static final String KEY_LANGUAGE_JA_JP_ENABLE = "ja-JP_enable";
    private static final String KEY_LANGUAGE_V_ES_LA_ENABLE = "v-es-LA_enable";
    private static final String KEY_LANGUAGE_V_ES_NA_ENABLE = "v-es-NA_enable";
    static final String KEY_LANGUAGE_RU_RU_ENABLE = "ru-RU_enable";
    private static final String KEY_LANGUAGE_PT_BR_ENABLE = "pt-BR_enable";

    // It seems that this flag decides the number of language settings visible to the
    // user.
    private static int maxNumLanguages = 10;

    private static HashMap<String, Integer> belvirenLanguagesEnabledMap = new HashMap<String, Integer>();

    // Arrays of supported language descriptions
    private static String[] languageDescriptions;
    private static String[] languages;
    private static String[] languageEnables = {
            KEY_LANGUAGE_EN_US_ENABLE,
            KEY_LANGUAGE_EN_GB_ENABLE,
            KEY_LANGUAGE_DE_DE_ENABLE,
            KEY_LANGUAGE_ES_ES_ENABLE,
            KEY_LANGUAGE_FR_FR_ENABLE,
            KEY_LANGUAGE_IT_IT_ENABLE,
            KEY_LANGUAGE_KO_KR_ENABLE,
            KEY_LANGUAGE_ZH_CN_ENABLE,
            KEY_LANGUAGE_JA_JP_ENABLE,
            KEY_LANGUAGE_V_ES_LA_ENABLE,
            KEY_LANGUAGE_V_ES_NA_ENABLE,
            KEY_LANGUAGE_RU_RU_ENABLE,
            KEY_LANGUAGE_PT_BR_ENABLE,
    };

    static void init(Context context) {
        initIsoLanguages();
        SharedPreferences.Editor editor = Settings.startBatchEdit();
        if (Settings.isFirstRun() || !settingsContainEnabledLanguages()) {
            initAllLanguages();
        }

        initMaxLanguageNumber();
        initLanguages();
        initLanguageDescriptions();

        Settings.setLanguageApplication(getApplicationLanguageWithDefault(), context, editor);
        Settings.commitBatchEdit(editor);
    }

    /**
     * Initializes the generic descriptions in the current locale
     * for each language
     */
    private static void initLanguageDescriptions() {
        int langCount = 0;
        if (getAvailableLanguageNames() != null) {
            String[] languageNameArray = getAvailableLanguageNames();

            for (String langName : languageNameArray) {
                languageDescriptions[langCount++] = langName;
            }
        }
    }

    /**
     * Initializes the IDs that Reco will react to for each spoken language
     */
    private static void initLanguages() {
        int langCount = 0;
        if (getAvailableLanguages() != null) {
            for (int i = 0; i < getAvailableLanguagesNumber(); i += 1) {
                String langIso = getAvailableLanguages()[i];
                languages[langCount++] = langIso;
            }
        }
    }

    private static int getAvailableLanguagesNumber() {
        return getAvailableLanguages() != null ? getAvailableLanguages().length : 0;
    }

    private static void initMaxLanguageNumber() {
        maxNumLanguages = 0;
        if (getAvailableLanguageNames() != null) {
            maxNumLanguages = getAvailableLanguageNames().length;
            languageDescriptions = new String[maxNumLanguages];
            languages = new String[maxNumLanguages];
        }
    }

    /**
     * Returns the set of string identifiers that Reco will react to for each spoken language
     *
     * @return the set of string identifiers that Reco will react to for each spoken language
     */
    static CharSequence[] getSupportedLanguages() {
        return getStringArrayOfSupportedItems(languages);
    }

    /**
     * Returns the set of generic descriptions in the current locale for each
     * spoken language
     *
     * @return the set of generic descriptions in the current locale for each
     * spoken language
     */
    static CharSequence[] getSupportedLanguageDescriptions() {
        return getStringArrayOfSupportedItems(languageDescriptions);
    }

    static CharSequence[] getStringArrayOfSupportedItems(String[] arrayToGetDataFrom) {
        List<CharSequence> resultList = new ArrayList<CharSequence>();
        for (int langCounter = 0; langCounter < getMaxCount(); langCounter++) {
            int langIndex = belvirenLanguagesEnabledMap.get(languages[langCounter]);
            if (Settings.getBoolean(languageEnables[langIndex], isShowLanguagesByDefaultEnabled())) {
                resultList.add(arrayToGetDataFrom[langCounter]);
            }
        }
        CharSequence[] langArray = new CharSequence[resultList.size()];
        resultList.toArray(langArray);
        return langArray;
    }

    static String[] getAvailableLanguages() {
        return BelvirenAndroidCore.getResourceProvider().getStringArray(ResourceIdProvider.array.core_languages_iso);
    }

    static String[] getAvailableLanguageNames() {
        return BelvirenAndroidCore.getResourceProvider().getStringArray(ResourceIdProvider.array.core_languages_names);
    }

    /**
     * Checks the settings file for entries relating to enabled and disabled
     * languages
     *
     * @return true if the settings file contains at least one setting about enabled
     * languages and false if not
     */
    static boolean settingsContainEnabledLanguages() {
        return Settings.hasSetting(languageEnables[0]);
    }

    private static int getMaxCount() {
        int maxCount = maxNumLanguages;
        if (languageEnables != null && maxCount > languageEnables.length) {
            maxCount = languageEnables.length;
        }
        if (languages != null && maxCount > languages.length) {
            maxCount = languages.length;
        }
        if (languageDescriptions != null && maxCount > languageDescriptions.length) {
            maxCount = languageDescriptions.length;
        }
        return maxCount;
    }

    private static boolean isShowLanguagesByDefaultEnabled() {
        return Settings.getBoolean("show_all_languages", false);
    }

    /**
     * <p>Adds all the supported languages to the list of settings that make up the
     * languages visible to the user.</p>
     */
    private static void initAllLanguages() {
        SharedPreferences.Editor editor = Settings.startBatchEdit();
        editor.putBoolean(KEY_LANGUAGE_EN_US_ENABLE, true);
        editor.putBoolean(KEY_LANGUAGE_EN_GB_ENABLE, true);
        editor.putBoolean(KEY_LANGUAGE_DE_DE_ENABLE, true);
        editor.putBoolean(KEY_LANGUAGE_ES_ES_ENABLE, true);
        editor.putBoolean(KEY_LANGUAGE_V_ES_LA_ENABLE, true);
        editor.putBoolean(KEY_LANGUAGE_V_ES_NA_ENABLE, true);
        editor.putBoolean(KEY_LANGUAGE_FR_FR_ENABLE, true);
        editor.putBoolean(KEY_LANGUAGE_IT_IT_ENABLE, true);
        editor.putBoolean(KEY_LANGUAGE_KO_KR_ENABLE, true);
        editor.putBoolean(KEY_LANGUAGE_ZH_CN_ENABLE, true);
        editor.putBoolean(KEY_LANGUAGE_RU_RU_ENABLE, true);
        editor.putBoolean(KEY_LANGUAGE_PT_BR_ENABLE, true);
        editor.putBoolean(KEY_LANGUAGE_JA_JP_ENABLE, true);
        Settings.commitBatchEdit(editor);
    }

    private static void initIsoLanguages() {
        belvirenLanguagesEnabledMap.put(Language.UNITED_STATES_ENGLISH.getBelvirenString(), 0); // en-US
        belvirenLanguagesEnabledMap.put(Language.BRITISH_ENGLISH.getBelvirenString(), 1); // en-GB
        belvirenLanguagesEnabledMap.put(Language.GERMAN.getBelvirenString(), 2); // de-DE
        belvirenLanguagesEnabledMap.put(Language.EUROPEAN_SPANISH.getBelvirenString(), 3); // es-ES
        belvirenLanguagesEnabledMap.put(Language.EUROPEAN_FRENCH.getBelvirenString(), 4); // fr-FR
        belvirenLanguagesEnabledMap.put(Language.ITALIAN.getBelvirenString(), 5); // it-IT
        belvirenLanguagesEnabledMap.put(Language.KOREAN.getBelvirenString(), 6); // ko-KR
        belvirenLanguagesEnabledMap.put(Language.SIMPLIFIED_CHINESE.getBelvirenString(), 7); // zh-CN
        belvirenLanguagesEnabledMap.put(Language.JAPANESE.getBelvirenString(), 8); // ja-JP
        belvirenLanguagesEnabledMap.put(Language.LATIN_AMERICAN_SPANISH.getBelvirenString(), 9); // v-es-LA
        belvirenLanguagesEnabledMap.put(Language.UNITED_STATES_SPANISH.getBelvirenString(), 10); // v-es-NA
        belvirenLanguagesEnabledMap.put(Language.RUSSIAN.getBelvirenString(), 11); // ru-RU
        belvirenLanguagesEnabledMap.put(Language.BRAZILIAN_PORTUGUESE.getBelvirenString(), 12); // pt-BR
    }

    static String getApplicationLanguageWithDefault() {
        String setLanguage = Settings.getString(LanguageSettings.KEY_LANGUAGE, null);

        if (setLanguage == null) {
            // Fall back to the supported language matching the device locale
            setLanguage = getDefaultLanguage();
        }

        if (StringUtils.isNullOrWhiteSpace(setLanguage)) {
            // Fall back to the last-ditch "defaulter"
            setLanguage = LanguageDefaulter.getDefaultLanguage(ApplicationAdapter.getInstance().getApplicationContext());
        }
        return setLanguage;
    }

    private static String getDefaultLanguage() {
        String defaultLanguage = null;
        for (Language mappingItem : Language.values()) {
            if (mappingItem.getLocale().equals(Locale.getDefault()) && languageIsSupported(mappingItem)) {
                defaultLanguage = mappingItem.getBelvirenString();
                return defaultLanguage;
            }
        }
        return defaultLanguage;
    }

    private static boolean languageIsSupported(Language mappingItem) {
        boolean isSupported = false;
        for (CharSequence supportedLanguage : getSupportedLanguages()) {
            if (mappingItem.getBelvirenString().equals(supportedLanguage)) {
                isSupported = true;
                break;
            }
        }
        return isSupported;
    }

    static void updateWebSearchEngineValue(SharedPreferences.Editor editor) {
        if (LanguageSettings.getLanguage() != null && !BelvirenAndroidCore.isChinesePhone()) {
            String newWebSearchEngineValue;
            if (LanguageSettings.getLanguage().equals(Language.SIMPLIFIED_CHINESE)) {
                newWebSearchEngineValue = "Baidu";
            } else if (LanguageSettings.getLanguage().equals(Language.KOREAN)) {
                newWebSearchEngineValue = "Naver";
            } else {
                // All other languages are considered western languages...
                newWebSearchEngineValue = "Google";
            }
            editor.putString("web_search_engine", newWebSearchEngineValue);
        }
    }

    /**
     * <p>Converts an ISO language code like "en-GB" or "it-IT" to a Java Locale
     * corresponding to this language.</p>
     */
    static Locale getLocaleForIsoLanguage(String isoLanguage) {
        String[] parts = isoLanguage.split("-");
        return new Locale(parts[0], parts[1]);
    }
}
