/*
 * Callbacks for the outcome of a request: it was scheduled, a response arrived, or it failed with
 * or without an error message.
 */
package com.belviren.core.internal.vcs;

import com.belviren.core.internal.ResourceIdProvider;

public interface WidgetResponseReceivedListener {
	
	void onResponseReceived();
	void onRequestFailed();
	void onRequestScheduled();
	void onRequestFailed(ResourceIdProvider.string errorMsg);
}
