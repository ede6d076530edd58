/*
 * Sends a reply action to a controller. It keeps the active controller when that controller is a
 * safe-reader or messages controller, and otherwise makes the safe-reader controller active first.
 */
package com.belviren.core.internal.dialogmanager.vvs.handlers;

import com.belviren.core.internal.dialogmanager.Controller;
import com.belviren.core.internal.dialogmanager.DialogDataType;
import com.belviren.core.internal.dialogmanager.controllers.MessagesController;
import com.belviren.core.internal.dialogmanager.controllers.SafeReaderController;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandler;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.core.internal.logging.Logger;
import com.belviren.sdk.recognition.VLAction;

public class SafeReaderReplyHandler extends VVSActionHandler {

	private Logger log = Logger.getLogger(SafeReaderReplyHandler.class);
	
	@Override
	public boolean executeAction(VLAction action, VVSActionHandlerListener actionHandlerListener) {
		Controller controller = (Controller) actionHandlerListener.getState(DialogDataType.ACTIVE_CONTROLLER);
		
		// With no active controller, or one of any other type, the safe-reader controller is
		// fetched and stored as active. For example, an active MessagesController is kept and
		// handles the reply itself.
		if( controller == null ) {
			controller = getController( SafeReaderController.class );
			actionHandlerListener.storeState(DialogDataType.ACTIVE_CONTROLLER, controller);
		}
		else if( !( controller instanceof SafeReaderController ) &&
				 !( controller instanceof MessagesController ) ) {
			controller = getController( SafeReaderController.class );
			actionHandlerListener.storeState(DialogDataType.ACTIVE_CONTROLLER, controller);
		}
		
		controller.executeAction(action, actionHandlerListener);

		return false;
	}

}
