/*
 * Shows and speaks the action's Message text and then starts speech recognition.
 */
package com.belviren.core.internal.dialogmanager.vvs.handlers;

import com.belviren.core.internal.dialogmanager.util.VLActionUtil;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandler;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.core.internal.util.StringUtils;
import com.belviren.sdk.recognition.VLAction;

/**
 * The handler of "SpeakMessage" VVS action.
 *
 * Provides text string to be spoken with TTS.
 *
 */
public class SpeakMessageHandler extends VVSActionHandler {
	
	@Override
	public boolean executeAction(VLAction action, VVSActionHandlerListener actionHandlerListener) {
		
		String belvirenText = VLActionUtil.getParamString(action, "Message", false);
		
		// A null or blank message skips both steps, so nothing is spoken and recognition is not
		// started. Otherwise the same string is used for display and for TTS.
		if (!StringUtils.isNullOrWhiteSpace(belvirenText)) {
			actionHandlerListener.showBelvirenTextAndTTS(belvirenText, belvirenText);
			actionHandlerListener.startReco();
		}
		
		return false;
	}
}
