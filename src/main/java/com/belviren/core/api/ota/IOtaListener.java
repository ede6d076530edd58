/*
 * Callback announcing that an OTA update can be installed, can be downloaded, or has completed.
 */
package com.belviren.core.api.ota;

public interface IOtaListener {
    void updateInstallAvailable();
    void updateDownloadAvailable();
    void updateCompleted();
}
