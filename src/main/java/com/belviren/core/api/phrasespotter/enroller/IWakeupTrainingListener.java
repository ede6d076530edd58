/*
 * Callback for wakeup training: success delivers an auth token, failure an error type and message.
 */
package com.belviren.core.api.phrasespotter.enroller;

public interface IWakeupTrainingListener {
	void onSuccess(String authToken);
	void onError(CustomWakeupError errType, String errMsg);
}
