/*
 * Callback that MicAnimationUtils.notifyListeners calls with each int array it sends.
 */
package com.belviren.core.internal.audio;

public interface MicAnimationListener {
	void onMicAnimationData(int[] data);
}
