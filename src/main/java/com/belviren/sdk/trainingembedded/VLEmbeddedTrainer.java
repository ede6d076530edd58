package com.belviren.sdk.trainingembedded;

import com.belviren.sdk.VLComponent;

/* This component allows to add new user-defined terminals to the embedded recognizers on the device. */
public interface VLEmbeddedTrainer extends VLComponent {
	/**
	 * Starts the update process to the pre-defined slots using the VLEmbeddedTrainerSlotsUpdate instance provided.
	 * The addedTerminals and removedTerminals provided in that instance describe the changes to the vocabulary of
	 * the corresponding grammar slot.
	 * To track the progress of the update you can use a VLEmbeddedTrainerCallback passed to this method. 
	 * @param callback VLEmbeddedTrainerCallback instance whose callback methods will be called during the
	 * update process.
	 * @param slotsUpdate VLEmbeddedTrainerSlotsUpdate instance with added/removed terminals description.
	 * @return VLEmbeddedTrainerControl instance that can be used to cancel the update.
	 */
	public VLEmbeddedTrainerControl updateSlots(VLEmbeddedTrainerCallback callback, VLEmbeddedTrainerSlotsUpdate slotsUpdate);
}
