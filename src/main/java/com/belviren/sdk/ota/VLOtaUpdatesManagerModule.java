/*
 * Modules for over-the-air files; each names the folder shared by its file types.
 */
package com.belviren.sdk.ota;

public enum VLOtaUpdatesManagerModule {
  VOCON("vocon"), EDM("edm"), APP_ALIASES("app_aliases");

  private final String dir;

  private VLOtaUpdatesManagerModule(String dir) {
    this.dir = dir;
  }

  public String getDir() {
    return dir;
  }
}
