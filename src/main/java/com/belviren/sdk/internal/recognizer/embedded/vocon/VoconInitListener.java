package com.belviren.sdk.internal.recognizer.embedded.vocon;

public interface VoconInitListener
{

	/**
	 * boolean indicates whether the init is fully completed or not
	 */
	void onInitSucceed(boolean isComplete);

	void onInitFailed();

	void onInitAborted();
}
