/*
 * Holds one license record whose state is a string, checked against the VALID enum name. The
 * effective getters fall back to class Free and level 0 for any other state.
 */
package com.belviren.voicepad.model;

import com.belviren.voicepad.bls.LicenseState;

public class LicenseInfo {
  private String ivLicenseID;
  private String ivLicenseState;
  private String ivLicenseClass;
  private int ivFeatureLevel;
  
  public LicenseInfo(String licenseID, String licenseClass, String licenseState, int featureLevel) {
    ivLicenseClass = licenseClass;
    ivLicenseID = licenseID;
    ivLicenseState = licenseState;
    ivFeatureLevel = featureLevel;
  }

  /**
   * Calling equals on the constant's name means a null state gives false instead of throwing.
   */
  public boolean isValid() {
    return LicenseState.VALID.name().equals(ivLicenseState);
  }
  
  public int getFeatureLevel() {
    return ivFeatureLevel;
  }
  public void setFeatureLevel(int featureLevel) {
    ivFeatureLevel = featureLevel;
  }
  public String getLicenseState() {
    return ivLicenseState;
  }
  public String getLicenseClass() {
    return ivLicenseClass;
  }
  public String getLicenseID() {
    return ivLicenseID;
  }

  public String getEffectiveLicenseClass() {
    return isValid() ? getLicenseClass() : "Free";
  }
  
  public int getEffectiveFeatureLevel() {
    return isValid() ? getFeatureLevel() : 0;
  }
  
}
