/*
 * Immutable parameter object for VLVoconManager.updateSlots naming the slot, its language, whether
 * to start from scratch, and the terminals to add and remove; it holds values and performs no
 * checks.
 */
package com.belviren.sdk.vocon;

import com.belviren.sdk.internal.settings.Language;

import java.util.Collection;

public class VLVoconManagerSlotsUpdate {
  private final String slotName;
  private final boolean startFromScratch;
  private final Language language;
  private final Collection<VLVoconManagerSlotTerminal> addedTerminals;
  private final Collection<VLVoconManagerSlotTerminal> removedTerminals;

  public VLVoconManagerSlotsUpdate(
      final String slotName,
      final boolean startFromScratch,
      final Language language,
      final Collection<VLVoconManagerSlotTerminal> addedTerminals,
      final Collection<VLVoconManagerSlotTerminal> removedTerminals)
  {
    this.slotName = slotName;
    this.startFromScratch = startFromScratch;
    this.language = language;
    // The collections are kept by reference, so later changes the caller makes to them show
    // through the getters.
    this.addedTerminals = addedTerminals;
    this.removedTerminals = removedTerminals;
  }

  public String getSlotName() {
    return slotName;
  }

  public boolean isStartFromScratch() {
    return startFromScratch;
  }

  public Language getLanguage() {
    return language;
  }

  /**
   * Returns the stored collection itself, not a copy, and may return null if null was passed in.
   */
  public Collection<VLVoconManagerSlotTerminal> getAddedTerminals() {
    return addedTerminals;
  }

  public Collection<VLVoconManagerSlotTerminal> getRemovedTerminals() {
    return removedTerminals;
  }
}
