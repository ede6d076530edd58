/*
 * Describes one OTA language by locale, with flags for manual download, manual or automatic
 * install, and installed state.
 */
package com.belviren.core.api.ota;

import java.util.Locale;

public interface IOtaLanguage {
    Locale getLocale();
    boolean isManualFilesDownloadAvailable();
    boolean isManualFilesInstallAvailable();
    boolean isAutomaticFilesInstallAvailable();
    boolean isInstalled();
}
