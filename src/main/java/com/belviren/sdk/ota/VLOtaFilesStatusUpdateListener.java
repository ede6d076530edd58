package com.belviren.sdk.ota;

public interface VLOtaFilesStatusUpdateListener {

	/**
	 * invoked upon files meta data update success
	 */
	void updateSucceeded();

	/**
	 * invoked upon failure to update files meta data
	 */
	void updateFailed();

}
