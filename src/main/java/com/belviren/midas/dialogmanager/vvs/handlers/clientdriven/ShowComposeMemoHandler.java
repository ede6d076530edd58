/*
 * Logs the memo text from the action and then passes the whole action to the add-memo controller,
 * whose result is returned as-is.
 */
package com.belviren.midas.dialogmanager.vvs.handlers.clientdriven;

import android.util.Log;

import com.belviren.core.internal.dialogmanager.util.VLActionUtil;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandler;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.midas.dialogmanager.controllers.AddMemoController;
import com.belviren.sdk.recognition.VLAction;

public class ShowComposeMemoHandler extends VVSActionHandler {
	private static final String TAG = ShowComposeMemoHandler.class.getSimpleName();

	public ShowComposeMemoHandler() {
		super();
	}

	@Override
	public boolean executeAction(VLAction action, VVSActionHandlerListener listener) {
		// The parent call runs first so the handler's shared state is set up before the controller
		// is asked for.
		super.executeAction(action, listener);

		// Read only for the debug log; the controller reads the action's parameters itself.
		String memoText = VLActionUtil.getParamString(action, "memo", false);
		Log.d(TAG, "[ActionQuery] Contact Action : Query = " + memoText);
		return getController(AddMemoController.class).executeAction(action, listener);
	}
}
