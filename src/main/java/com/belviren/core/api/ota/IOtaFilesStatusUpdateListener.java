/*
 * Callback reporting whether refreshing OTA file status succeeded or failed.
 */
package com.belviren.core.api.ota;

public interface IOtaFilesStatusUpdateListener {
	void updateSucceeded();
	void updateFailed();
}
