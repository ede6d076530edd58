/*
 * Declares OTA update operations: refreshing file status, downloading and installing updates,
 * listing languages and settings, and fetching or deleting a language by locale. Refresh, download
 * and language-fetch results are reported through the listener passed in, and the per-locale
 * methods declare UnsupportedLanguageException.
 */
package com.belviren.core.api.ota;

import java.util.List;
import java.util.Locale;

public interface IOtaManager {
    void refreshFileStatus(IOtaFilesStatusUpdateListener listener);
    void downloadUpdates(IOtaDownloadListener listener);
    void installUpdates();
    List<IOtaLanguage> listVoconLanguages();
    List<IOtaSetting> listOtaSettings();
    void getVoconLanguage(Locale locale, IOtaDownloadListener listener) throws UnsupportedLanguageException;
    boolean deleteVoconLanguage(Locale locale) throws UnsupportedLanguageException;
}
