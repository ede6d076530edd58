/*
 * Exposes embedded slot training as a component. It binds a VoconController when constructed,
 * forwards each updateSlots request to that controller while isValid() holds, and releases the
 * binding in onDestroy.
 */
package com.belviren.sdk.internal;

import android.os.Handler;

import com.belviren.sdk.internal.recognizer.embedded.vocon.VoconController;
import com.belviren.sdk.trainingembedded.VLEmbeddedTrainer;
import com.belviren.sdk.trainingembedded.VLEmbeddedTrainerCallback;
import com.belviren.sdk.trainingembedded.VLEmbeddedTrainerControl;
import com.belviren.sdk.trainingembedded.VLEmbeddedTrainerSlotsUpdate;

public class VLEmbeddedTrainerImpl extends VLComponentImpl implements VLEmbeddedTrainer {
	private VoconController voconController;

	public VLEmbeddedTrainerImpl(VLComponentManager componentManager, Handler handler) {
		super(componentManager, handler);
		voconController = VoconController.bindToInstance();
	}

	@Override
	void onDestroy() {
		// The null check and the reset below make a repeated onDestroy do nothing, so the
		// controller is unbound at most once.
		if (voconController != null) {
			VoconController.unbindFromInstance(voconController);
			voconController = null;
		}
	}

	@Override
	public boolean doesDependOnSettings() {
		return true;
	}

	@Override
	public VLEmbeddedTrainerControl updateSlots(VLEmbeddedTrainerCallback callback, VLEmbeddedTrainerSlotsUpdate slotsUpdate) {
		// Callers get null instead of a control object when isValid() is false, so they must check
		// the result before cancelling through it.
		return isValid() ? voconController.updateSlots(callback, slotsUpdate) : null;
	}
}
