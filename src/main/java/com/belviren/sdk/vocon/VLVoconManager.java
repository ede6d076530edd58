/*
 * Declares a component that is initialized for a Language, reports its version and grammar name,
 * updates a wuw entry, and starts slot updates that return a control for cancelling them.
 */
package com.belviren.sdk.vocon;

import com.belviren.sdk.VLComponent;
import com.belviren.sdk.internal.settings.Language;

public interface VLVoconManager extends VLComponent {
  void init(final Language language, final VLVoconManagerInitCallback callback);
  boolean isInitialized();
  void updateWuw(final Language language, final String wuwToEnroll, final VLVoconManagerWuwUpdateCallback callback);
  String  getVoconVersion();
  String  getVoconGrammarName();
  VLVoconManagerSlotsUpdateControl updateSlots(VLVoconManagerSlotsUpdateCallback callback, VLVoconManagerSlotsUpdate controlParameters);
}
