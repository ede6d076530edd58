/*
 * Receives the outcome of a destroy request, or is notified immediately when already destroyed.
 */
package com.belviren.sdk.internal.recognizer.embedded.vocon;

public interface VoconDestroyListener
{
	void onDestroyed();

}
