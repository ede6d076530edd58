/*
 * Receives the events of one slot update: its start, its finish with added and removed terminals,
 * an error, or a cancellation.
 */
package com.belviren.sdk.trainingembedded;

import java.util.Collection;

public interface VLEmbeddedTrainerCallback {
	public void onStarted();
	public void onFinished(Collection<VLEmbeddedTrainerSlotTerminal> addedTerminals, Collection<VLEmbeddedTrainerSlotTerminal> removedTerminals);
	public void onError();
	public void onCancelled();
}
