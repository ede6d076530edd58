/*
 * Describes one change to a named slot: the terminals to add, the terminals to remove, and whether
 * training starts from scratch. It is the request passed to updateSlots, and none of its fields
 * can be reassigned after construction.
 */
package com.belviren.sdk.trainingembedded;

import java.util.Collection;

public class VLEmbeddedTrainerSlotsUpdate {
	private final String slotName;
	private final boolean startFromScratch;
	private final Collection<VLEmbeddedTrainerSlotTerminal> addedTerminals;
	private final Collection<VLEmbeddedTrainerSlotTerminal> removedTerminals;
	
	public VLEmbeddedTrainerSlotsUpdate(String slotName, boolean startFromScratch, Collection<VLEmbeddedTrainerSlotTerminal> addedTerminals, Collection<VLEmbeddedTrainerSlotTerminal> removedTerminals) {
		this.slotName = slotName;
		this.startFromScratch = startFromScratch;
		// The collections are stored as given, not copied, so later changes made by the caller
		// show through the getters.
		this.addedTerminals = addedTerminals;
		this.removedTerminals = removedTerminals;
	}

	public String getSlotName() {
		return slotName;
	}

	public boolean isStartFromScratch() {
		return startFromScratch;
	}

	public Collection<VLEmbeddedTrainerSlotTerminal> getAddedTerminals() {
		return addedTerminals;
	}

	public Collection<VLEmbeddedTrainerSlotTerminal> getRemovedTerminals() {
		return removedTerminals;
	}
}
