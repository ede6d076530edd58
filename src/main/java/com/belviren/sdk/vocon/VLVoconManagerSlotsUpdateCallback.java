/*
 * Reports a slot update's progress: started, failed, cancelled, or finished with the terminals
 * added and removed.
 */
package com.belviren.sdk.vocon;

import java.util.Collection;

public interface VLVoconManagerSlotsUpdateCallback {
  public void onStarted();
  public void onError();
  public void onCancelled();
  public void onFinished(Collection<VLVoconManagerSlotTerminal> addedTerminals, Collection<VLVoconManagerSlotTerminal> removedTerminals);
}
