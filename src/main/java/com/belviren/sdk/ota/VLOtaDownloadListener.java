/*
 * Callback interface reporting whether a download succeeded or failed.
 */
package com.belviren.sdk.ota;

public interface VLOtaDownloadListener {
	void downloadSuccessful();

	void downloadFailed();
}
