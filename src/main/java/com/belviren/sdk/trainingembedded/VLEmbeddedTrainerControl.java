/*
 * Lets a caller cancel a running slot update and check whether it was cancelled.
 */
package com.belviren.sdk.trainingembedded;

public interface VLEmbeddedTrainerControl {
	public void cancel();
	public boolean isCancelled();
}
