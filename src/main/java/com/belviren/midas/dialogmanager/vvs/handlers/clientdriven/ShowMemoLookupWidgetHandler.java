/*
 * Sends every memo lookup action straight to the memo controller and returns whatever that
 * controller returns.
 */
package com.belviren.midas.dialogmanager.vvs.handlers.clientdriven;

import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandler;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.midas.dialogmanager.controllers.SVoiceMemoController;
import com.belviren.sdk.recognition.VLAction;

public class ShowMemoLookupWidgetHandler extends VVSActionHandler {

	@Override
	public boolean executeAction(VLAction action, VVSActionHandlerListener listener) {
		return getController(SVoiceMemoController.class).executeAction(action, listener);
	}

}
