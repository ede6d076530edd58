/*
 * Does nothing unless the Message parameter has non-whitespace text. Details and Type are read
 * only in that case.
 */
package com.belviren.core.internal.dialogmanager.vvs.handlers;

import android.util.Log;

import com.belviren.core.internal.dialogmanager.util.VLActionUtil;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandler;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.core.internal.userlogging.UserLoggingEngine;
import com.belviren.core.internal.util.StringUtils;
import com.belviren.sdk.recognition.VLAction;

/**
 * Displays a message -- on-screen -- that was received from a server and speaks it with TTS.
 * 
 * <b>Notes:</b>
 * <li>The details field is only logged.</li>
 */
public class ShowServerMessageHandler extends VVSActionHandler {

	private static final String TAG = ShowServerMessageHandler.class.getSimpleName();

	@Override
	public boolean executeAction(VLAction action, VVSActionHandlerListener actionHandlerListener) {
		super.executeAction(action, actionHandlerListener);

		String message = VLActionUtil.getParamString(action, "Message", false);
		String details = "";
		
		if (!StringUtils.isNullOrWhiteSpace(message)) {
			details = VLActionUtil.getParamString(action, "Details", false);
			// A missing Details parameter becomes empty, so the log line reads "Timeout: " rather
			// than "Timeout: null".
			if (details == null) details = "";
			
			String type = VLActionUtil.getParamString(action, "Type", false);
			// Only the exact, case-sensitive type "error" is logged as an error and reported to
			// user logging. Any other or absent type is logged as a warning.
			if (type != null && type.equals("error")) {
				Log.e(TAG, message + ": " + details);
				UserLoggingEngine.getInstance().errorDisplayed("SVR2", message + ": " + details);
			} else {
				Log.w(TAG, message + ": " + details);
			}

			// The message is shown and spoken after logging, whatever the type, with the same
			// string used for both text and TTS.
			actionHandlerListener.showBelvirenTextAndTTS(message, message);
		}
		return false;
	}
}
