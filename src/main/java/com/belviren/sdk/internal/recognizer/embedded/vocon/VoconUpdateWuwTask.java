/*
 * Runs a slots update as a wake-up-word update under its own task type, adapting the wake-up-word
 * callback to the slots listener. Tracking of failed terminals is always on here. The adapter
 * therefore reports onSucceed only when no terminal failed to be added or removed, and
 * cancellation, errors or any failed terminal all report onFailed.
 */
package com.belviren.sdk.internal.recognizer.embedded.vocon;

import com.belviren.sdk.vocon.VLVoconManagerSlotTerminal;
import com.belviren.sdk.vocon.VLVoconManagerSlotsUpdate;
import com.belviren.sdk.vocon.VLVoconManagerSlotsUpdateCallback;
import com.belviren.sdk.vocon.VLVoconManagerWuwUpdateCallback;

import java.util.Collection;

public class VoconUpdateWuwTask extends VoconUpdateSlotsTask {

  public VoconUpdateWuwTask(VoconTaskContext taskContext, Callback controllerCallback,
      VLVoconManagerWuwUpdateCallback listener, VLVoconManagerSlotsUpdate voconSlotsUpdate) {
    super(taskContext, controllerCallback, new VoconSlotsUpdateCallbackForWuwUpdate(listener), voconSlotsUpdate, true);
  }

  @Override
  protected VoconTaskType getType() {
    return VoconTaskType.WUW_UPDATE;
  }

  private static class VoconSlotsUpdateCallbackForWuwUpdate implements VLVoconManagerSlotsUpdateCallback {

    private final VLVoconManagerWuwUpdateCallback callback;

    public VoconSlotsUpdateCallbackForWuwUpdate(VLVoconManagerWuwUpdateCallback callback) {
      this.callback = callback;
    }

    @Override
    public void onCancelled() {
      // A null wake-up-word callback turns every notification into a no-op.
      if (callback != null) {
        callback.onFailed();
      }
    }

    @Override
    public void onError() {
      if (callback != null) {
        callback.onFailed();
      }
    }

    @Override
    public void onFinished(Collection<VLVoconManagerSlotTerminal> failedToAddTerminals, Collection<VLVoconManagerSlotTerminal> failedToRemoveTerminals) {
      if (callback != null) {
        // Both lists are non-null here because the task is built with tracking on; even one
        // terminal that failed to be added fails the whole update.
        if (failedToAddTerminals.isEmpty() && failedToRemoveTerminals.isEmpty()) {
          callback.onSucceed();
        } else {
          callback.onFailed();
        }
      }
    }


    /**
     * Start is not forwarded to the wake-up-word callback.
     */
    @Override
    public void onStarted() {
      //do nothing
    }
  }
}
