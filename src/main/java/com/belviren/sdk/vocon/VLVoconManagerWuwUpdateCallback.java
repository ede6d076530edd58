/*
 * Reports whether a wuw update requested from VLVoconManager succeeded or failed.
 */
package com.belviren.sdk.vocon;

public interface VLVoconManagerWuwUpdateCallback {
  public void onSucceed();

  public void onFailed();
}
