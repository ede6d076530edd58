/*
 * Receives the Language for which the manager requests a slot update.
 */
package com.belviren.sdk.vocon;

import com.belviren.sdk.internal.settings.Language;

public interface VLVoconManagerInitCallback {
  public void onSlotUpdateRequested(Language language); 
}
