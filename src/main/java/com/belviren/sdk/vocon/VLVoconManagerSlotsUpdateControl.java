/*
 * Handle returned by updateSlots that lets the caller cancel an update.
 */
package com.belviren.sdk.vocon;

public interface VLVoconManagerSlotsUpdateControl {
  public void cancel();
}
