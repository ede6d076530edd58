/*
 * Callback for enroll or unenroll results: success, or an error of a CustomWakeupError type.
 */
package com.belviren.core.api.phrasespotter.enroller;

public interface IWakeupListener {
	void onSuccess();
	void onError(CustomWakeupError errorType);
}
