/*
 * Receives update notifications: download available, install available, and completion.
 */
package com.belviren.sdk.ota;

public interface VLOtaUpdatesNotifyListener {
  public void updateCompleted();

  public void updateDownloadAvailable();

  public void updateInstallAvailable();
}
