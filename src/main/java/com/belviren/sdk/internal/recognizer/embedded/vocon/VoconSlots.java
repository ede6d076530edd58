/*
 * Lists the fixed slots of the Vocon grammar. Each slot has the slot name used by the engine and
 * the datapack configuration, the name of its per-language context file, and the OTA file type of
 * its dictionary.
 */
package com.belviren.sdk.internal.recognizer.embedded.vocon;

import com.belviren.sdk.ota.VLOtaUpdatesManagerFileType;

public enum VoconSlots {

  CONTACTS("contacts_slot", "ContactsContext.dat", VLOtaUpdatesManagerFileType.VOCON_SLOT_DICTIONARY_CONTACTS),
  APPLICATION_NAMES("apps_slot", "ApplicationsContext.dat", VLOtaUpdatesManagerFileType.VOCON_SLOT_DICTIONARY_APPS),
  WAKE_UP_WORD("wuw_slot", "WuwContext.dat", VLOtaUpdatesManagerFileType.VOCON_SLOT_DICTIONARY_WUW);

  private final String name;
  private final String context;
  private final VLOtaUpdatesManagerFileType otaFileType;

  VoconSlots(String value, String context, VLOtaUpdatesManagerFileType otaFileType) {
    this.name = value;
    this.context = context;
    this.otaFileType = otaFileType;
  }

  /**
   * Returns the slot name rather than the constant name, so CONTACTS prints as contacts_slot.
   */
  public String toString() {
    return this.name;
  }

  public String getContext() {
    return context;
  }

  public String getName() {
    return name;
  }

  public VLOtaUpdatesManagerFileType getOtaFileType() {
    return otaFileType;
  }
}
