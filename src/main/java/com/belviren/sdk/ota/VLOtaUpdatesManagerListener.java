/*
 * Callback handing over the files to update for a language, with a callback.
 */
package com.belviren.sdk.ota;

import com.belviren.sdk.internal.settings.Language;

import java.util.Set;

public interface VLOtaUpdatesManagerListener {

  public void onNewFileVersions(final Set<VLOtaUpdatesManagerFile> filesToUpdate, final Language language,
          final VLOtaUpdatesManagerCallback callback);
}
