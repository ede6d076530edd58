/*
 * Describes one OTA settings file by file and module name, with download and install availability
 * flags.
 */
package com.belviren.core.api.ota;

public interface IOtaSetting {
    String getFileName();
    String getModuleName();
    boolean isAvailableForDownload();
    boolean isAvailableForInstall();
}
