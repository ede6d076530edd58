/*
 * Extends the client info contract with an OTA listener, the OTA files directory and the
 * application's content provider base.
 */
package com.belviren.core.api;

import com.belviren.core.api.ota.IOtaListener;
import com.belviren.core.facade.IClientInfo;

public interface IClientApplicationInfo extends IClientInfo {
	public IOtaListener getOtaListener();

	public String getOtaFilesDirectoryPath();

	public String getApplicationContentProviderBase();
}
