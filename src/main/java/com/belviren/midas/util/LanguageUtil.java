/*
 * Builds two lists of Locales once, when the lazily created singleton is first requested:
 * languages whose files can be downloaded, and languages already on the device. Both lists start
 * from the OTA manager's Vocon language list. When that list is empty, the downloaded list instead
 * comes from a content provider query, and each returned locale string is wrapped in an
 * IOtaLanguage that reports itself installed. The constructor fills both lists, so callers see a
 * snapshot taken at the first getInstance call.
 */
package com.belviren.midas.util;

import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.belviren.core.api.ota.IOtaLanguage;
import com.belviren.core.internal.ota.OtaManager;
import com.belviren.core.internal.util.ApplicationAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * This class is used to return the currently available languages, including languages that can be downloaded and have been downloaded.
 */
public class LanguageUtil {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static LanguageUtil instance;
    private ArrayList<Locale> availableLangauges;
    private ArrayList<Locale> downloadedLangauges;
    private static final String TAG = LanguageUtil.class.getSimpleName();

    private static final String AUTHORITY = "com.samsung.android.voice.SVFContentProvider";
    private static final String COLUMN_NAME = "svoice_available_language";

    /**
     * Available languages are built before downloaded ones, and each query asks the OTA manager
     * for its list separately.
     */
    private LanguageUtil() {
        initializeAvailableLanguages();
        initializeDownloadedLanguages();
    }

    /**
     * Returns the singleton instance.
     * @return the singleton instance
     */
    public static LanguageUtil getInstance(){
        if(instance == null){
            instance = new LanguageUtil();
        }
        return instance;
    }

    /**
     * This method will return the downloaded languages.
     * @return downloaded languages
     */
    private ArrayList<IOtaLanguage> getDownloadedLanguage() {
        ArrayList<IOtaLanguage> listDownloadedVocon= new ArrayList<IOtaLanguage>();

        //Get details from OTA manager
        List<IOtaLanguage> listVocon = OtaManager.getInstance().listVoconLanguages();

        // An empty OTA list is the only case that falls through to the content provider.
        if(listVocon.size() > 0){
            for(IOtaLanguage lang : listVocon)
            {
                // A language counts as downloaded if it is installed or if its manual files are
                // ready to install.
                if(lang.isManualFilesInstallAvailable() || lang.isInstalled() ) {
                    listDownloadedVocon.add(lang);
                }
            }
        } else {
            // A null cursor, or one with no rows, leaves the returned list empty.
            Uri uri = Uri.parse("content://" + AUTHORITY + "/" + COLUMN_NAME);
            Cursor c = ApplicationAdapter.getInstance().getApplicationContext().getContentResolver().query(uri, null, null, null, null);

            if(c != null) {
                if(c.moveToFirst()){
                    do {
                        String locale = c.getString(c.getColumnIndex(COLUMN_NAME));
                        // Each provider row becomes an IOtaLanguage that always reports installed
                        // and never offers any download or install action, so only getLocale
                        // carries real data.
                        IOtaLanguage lang = new IOtaLanguage() {
                            @Override
                            public boolean isManualFilesInstallAvailable() {
                                return false;
                            }

                            @Override
                            public boolean isManualFilesDownloadAvailable() {
                                return false;
                            }

                            @Override
                            public boolean isInstalled() {
                                return true;
                            }

                            @Override
                            public boolean isAutomaticFilesInstallAvailable() { return false; }

                            @Override
                            public Locale getLocale() {
                                // The captured string is parsed again on each getLocale call; e.g.
                                // "en-US" yields en_US.
                                return getVoiceLocale(locale);
                            }
                        };

                        listDownloadedVocon.add(lang);
                    }  while(c.moveToNext());

                    c.close();
                }
            }
        }
        return listDownloadedVocon;
    }

    /**
     * This method returns the list of available languages
     * @return languages
     */
    private ArrayList<IOtaLanguage> getAvailableLanguage() {
        ArrayList<IOtaLanguage> listAvailableVocon= new ArrayList<IOtaLanguage>();

        //Get details from OTA manager
        List<IOtaLanguage> listVocon = OtaManager.getInstance().listVoconLanguages();
        for(IOtaLanguage lang : listVocon)
        {
            // Only manual download availability is checked, so a language can appear in both the
            // available and downloaded lists.
            if(lang.isManualFilesDownloadAvailable())
            {
                Log.d(TAG, "language is " + lang.getLocale().toString() + ", isAvailable() = " + lang.isManualFilesDownloadAvailable() + ", isInstalled = " + lang.isInstalled());
                listAvailableVocon.add(lang);
            }
        }
        return listAvailableVocon;
    }

    private Locale getVoiceLocale(String locale) {

        Locale voiceLocale = null;
        // Splits on hyphens into language, country and variant parts; "de" gives one part and
        // "en-GB" gives two.
        String[] sep = locale.split("-");

        // Tested before the split length, because "v-es-LA" would otherwise split into three parts
        // and become Locale("v", "es", "LA") instead of es_US.
        if (locale.equalsIgnoreCase("v-es-LA")) {
            voiceLocale = new Locale("es", "US");
        } else {
            switch (sep.length) {
                case 1:
                    voiceLocale = new Locale(sep[0]);
                    break;
                case 2:
                    voiceLocale = new Locale(sep[0], sep[1]);
                    break;
                case 3:
                    voiceLocale = new Locale(sep[0], sep[1], sep[2]);
                    break;
                // Strings with four or more parts, e.g. "a-b-c-d", fall back to en_US.
                default:
                    voiceLocale = Locale.US;
                    break;
            }
        }
        return voiceLocale;
    }

    /**
     * This method gets the downloaded languages and adds them to a list.
     */
    private void initializeDownloadedLanguages(){
        downloadedLangauges = new ArrayList<Locale>();
        List<IOtaLanguage> lstLanguages = getDownloadedLanguage();
            for(IOtaLanguage language : lstLanguages){
                downloadedLangauges.add(language.getLocale());
                Log.d(TAG, "Downloaded Languages : "+language.getLocale());
        }
    }

    /**
     * This method gets the available languages and adds them to a list.
     */
    private void initializeAvailableLanguages(){
        availableLangauges = new ArrayList<Locale>();
        List<IOtaLanguage> lstLanguages = getAvailableLanguage();

        for(IOtaLanguage language : lstLanguages){
            availableLangauges.add(language.getLocale());
            Log.d(TAG, "Available Languages : "+language.getLocale());
        }
    }

    /**
     * This method return list of available languages.
     * @return available languages
     */
    public ArrayList<Locale> getAvailableLanguages(){
        if(availableLangauges == null){
            initializeAvailableLanguages();
        }
        return availableLangauges;
    }

    /**
     * This method returns the list of downloaded languages.
     * @return the list of downloaded languages
     */
    public ArrayList<Locale> getDownloadedLanguages(){
        if(downloadedLangauges == null){
            initializeDownloadedLanguages();
        }
        return downloadedLangauges;
    }

    /**
     * Checks whether the given locale is downloaded.
     * @param locale locale to check
     * @return true if that locale is downloaded, otherwise return false
     */
    public boolean isLocaleDownloaded(Locale locale) {

        // Reads the field directly instead of going through getDownloadedLanguages; the
        // constructor has already filled it once getInstance has run.
        String localeString = locale.toString();
        if (downloadedLangauges != null) {
            for (Locale langauge : downloadedLangauges) {
                String localeCode = langauge.toString();
                // Compares the Locale toString forms while ignoring case, e.g. "en_US" and "EN_us"
                // match, but "en" does not match "en_US".
                if (localeString.equalsIgnoreCase(localeCode)) {
                    return true;
                }
            }
        }
        return false;
    }
}
