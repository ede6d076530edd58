/*
 * Callback telling the caller whether an OTA download succeeded or failed.
 */
package com.belviren.core.api.ota;

public interface IOtaDownloadListener {
	void downloadSuccessful();
	void downloadFailed();
}
