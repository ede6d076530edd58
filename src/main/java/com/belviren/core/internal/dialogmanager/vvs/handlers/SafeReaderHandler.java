/*
 * Routes a recognized action to the safe-reader controller after handing it the silent-mode flag
 * and whatever alert queue or single alert the init overloads supplied. Callers should call init
 * and setSilentMode before executeAction, because each executeAction copies the current values
 * into the controller, including nulls that were never set.
 */
package com.belviren.core.internal.dialogmanager.vvs.handlers;

import com.belviren.core.internal.dialogmanager.Controller;
import com.belviren.core.internal.dialogmanager.DialogDataType;
import com.belviren.core.internal.dialogmanager.controllers.SafeReaderController;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandler;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.core.internal.safereader.SafeReaderAlert;
import com.belviren.sdk.recognition.VLAction;

import java.util.LinkedList;

public class SafeReaderHandler extends VVSActionHandler {

	/**
	 * Set only by init(LinkedList) and passed unchanged to the controller's alert queue; it stays
	 * null until then.
	 */
	LinkedList<? extends SafeReaderAlert> alerts;
	/**
	 * Set only by init(SafeReaderAlert); it can be set alongside the queue, and both are passed
	 * on.
	 */
	SafeReaderAlert alert;
	private boolean isSilentMode;
	
	public SafeReaderHandler(boolean isSilentMode) {
		this.isSilentMode = isSilentMode;
	}
	
	@Override
	public boolean executeAction(VLAction action, VVSActionHandlerListener actionHandlerListener) {
		Controller activeController = (Controller)actionHandlerListener.getState(DialogDataType.ACTIVE_CONTROLLER);

		Controller controller = getController(SafeReaderController.class);

		((SafeReaderController)controller).setSilentMode( isSilentMode() );
		((SafeReaderController)controller).setAlertQueue(alerts);
		((SafeReaderController)controller).setAlert(alert);

		// The controller is stored as ACTIVE_CONTROLLER before it runs the action, so it is
		// already the active controller while it handles the action.
		actionHandlerListener.storeState(DialogDataType.ACTIVE_CONTROLLER, controller);
		controller.executeAction(action, actionHandlerListener);
		
		return false;
	}
	
	public void init(LinkedList<? extends SafeReaderAlert> safeReaderAlerts) {
		alerts = safeReaderAlerts;
	}
	
	public void init(SafeReaderAlert safeReaderAlert) {
		alert = safeReaderAlert;
	}
	
	public boolean isSilentMode() {
		return isSilentMode;
	}
	
	public void setSilentMode(boolean silentMode) {
		isSilentMode = silentMode;
	}
	
}
