/*
 * Shows the recognized text from the action's "utterance.results" parameter as the user's side of
 * the current turn, and skips null or whitespace-only text.
 */
package com.belviren.core.internal.dialogmanager.vvs.handlers;

import com.belviren.core.internal.dialogmanager.util.VLActionUtil;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandler;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.core.internal.util.StringUtils;
import com.belviren.sdk.recognition.VLAction;

public class ShowUserTurnHandler extends VVSActionHandler {
	@Override
	public boolean executeAction(VLAction action, VVSActionHandlerListener actionHandlerListener) {
	
		String text = VLActionUtil.getParamString(action, "utterance.results", false);
		if (!StringUtils.isNullOrWhiteSpace(text)) {
			// Passes the inherited turn along with the text.
			actionHandlerListener.showUserText(text, turn);
		}
		return false;
	}
}
