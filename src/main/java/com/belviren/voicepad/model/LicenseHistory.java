/*
 * Pairs a previous license with a current one so callers can tell whether the license changed.
 * Only the current side can be replaced after construction.
 */
package com.belviren.voicepad.model;

public class LicenseHistory {
  private LicenseInfo ivPrevious;
  private LicenseInfo ivCurrent;
  
  public LicenseHistory(LicenseInfo previous, LicenseInfo current) {
    ivPrevious = previous;
    ivCurrent = current;
  }
  
  public LicenseInfo getCurrent() {
    return ivCurrent;
  }
  public LicenseInfo getPrevious() {
    return ivPrevious;
  }
  
  public void setCurrent(LicenseInfo current) {
    ivCurrent = current;
  }
  
  /**
   * Null on both sides counts as unchanged, and null on one side counts as changed. Otherwise
   * class and state are compared null-safely, so two null classes match. ID and feature level are
   * ignored, so two records differing only in feature level return false.
   */
  public boolean hasLicenseChanged() {
    if (ivPrevious == null) {
      return ivCurrent != null;
    } else if (ivCurrent == null) {
      return true;
    } else {
      boolean currentClassDiffers = ivCurrent.getLicenseClass() == null ? ivPrevious.getLicenseClass() != null :
                                                                          !ivCurrent.getLicenseClass().equals(ivPrevious.getLicenseClass());
      boolean currentStateDiffers = ivCurrent.getLicenseState() == null ? ivPrevious.getLicenseState() != null :
                                                                          !ivCurrent.getLicenseState().equals(ivPrevious.getLicenseState());
      return currentClassDiffers || currentStateDiffers;
    }
  }
  
}
