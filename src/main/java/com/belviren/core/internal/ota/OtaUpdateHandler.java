/*
 * Handles the dialog action registered for files configuration: a non-blank FilesConfig parameter
 * starts an OTA update for the current language, and the dialog is finished in every case.
 */
package com.belviren.core.internal.ota;

import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandler;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.core.internal.settings.LanguageSettings;
import com.belviren.core.internal.util.StringUtils;
import com.belviren.sdk.VLSdk;
import com.belviren.sdk.recognition.VLAction;

public class OtaUpdateHandler extends VVSActionHandler {

	@Override
	public boolean executeAction(VLAction action, VVSActionHandlerListener actionHandlerListener) {
		super.executeAction(action, actionHandlerListener);

		String xmlConfig = action.getParamValue("FilesConfig");
		if (!StringUtils.isNullOrWhiteSpace(xmlConfig)) {
			VLSdk.getInstance().getOtaUpdatesManager().startOtaUpdate(xmlConfig, LanguageSettings.getLanguage());
		}

		getListener().finishDialog();
		// Returns false after finishing the dialog, whether or not an update was started.
		return false;
	}
}
