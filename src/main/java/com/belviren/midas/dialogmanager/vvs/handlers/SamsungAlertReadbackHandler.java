/*
 * Prepares new SMS and MMS alerts for read-back and hands the request to a readout controller.
 * executeAction logs the use and groups new alerts by sender. When the action names a contact, it
 * narrows the groups to that contact. It then stores the name and groups on the controller and
 * registers the listener with MultipleMessageReadoutUtil before delegating.
 */
package com.belviren.midas.dialogmanager.vvs.handlers;

import com.belviren.core.internal.contacts.ContactDBNormalizeUtil;
import com.belviren.core.internal.dialogmanager.Controller;
import com.belviren.core.internal.dialogmanager.controllers.AlertReadoutController;
import com.belviren.core.internal.dialogmanager.types.MessageReadoutType;
import com.belviren.core.internal.dialogmanager.util.VLActionUtil;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.core.internal.dialogmanager.vvs.handlers.clientdriven.AlertReadbackHandler;
import com.belviren.core.internal.messages.SMSMMSAlert;
import com.belviren.core.internal.messages.SMSMMSProvider;
import com.belviren.core.internal.util.AlertReadoutUtil;
import com.belviren.core.internal.util.StringUtils;
import com.belviren.midas.dialogmanager.controllers.SamsungAlertReadoutController;
import com.belviren.midas.util.MultipleMessageReadoutUtil;
import com.belviren.midas.util.log.PreloadAppLogging;
import com.belviren.sdk.recognition.VLAction;

import java.util.HashMap;
import java.util.LinkedList;

public class SamsungAlertReadbackHandler extends AlertReadbackHandler {

	@Override
	public boolean executeAction(VLAction action,
			VVSActionHandlerListener actionHandlerListener) {
		PreloadAppLogging.insertLog(actionHandlerListener.getActivityContext(),"com.belviren.midas", "SMSG");
		// The casts below require this controller to be an AlertReadoutController.
		Controller controller = getController(SamsungAlertReadoutController.class);

		LinkedList<SMSMMSAlert> alerts = SMSMMSProvider.getInstance().getAllNewAlerts(0);
		HashMap<String,MessageReadoutType> senderQueue = AlertReadoutUtil.createSMSMMSSenderQueueMap(alerts);
		String contactName = VLActionUtil.getParamString(action, "Contact", false);
		// A blank or missing Contact parameter leaves every sender in the queue.
		if (!StringUtils.isNullOrWhiteSpace(contactName)) {
			// First tries the normalized form of the spoken name. If that matches nothing, a fresh
			// map is built from the same alerts and filtered with the name as spoken.
			senderQueue = AlertReadoutUtil.getMessageQueueByContactName(senderQueue, ContactDBNormalizeUtil.normalizeValue(contactName), actionHandlerListener.getActivityContext());
			if(senderQueue == null || senderQueue.isEmpty()) {
				senderQueue = AlertReadoutUtil.createSMSMMSSenderQueueMap(alerts);
				senderQueue = AlertReadoutUtil.getMessageQueueByContactName(senderQueue, contactName, actionHandlerListener.getActivityContext());
			}
		}
		((AlertReadoutController) controller).setCurrentContactSearch(contactName);
		((AlertReadoutController) controller).setSenderQueue(senderQueue);
		// The listener is set on the shared readout utility before the controller runs, so it is
		// in place for the readout that follows.
		MultipleMessageReadoutUtil multipleMessageReadoutUtil = MultipleMessageReadoutUtil.getInstance();
		multipleMessageReadoutUtil.setMessagehandlerListener(actionHandlerListener);
		// The controller's result becomes this handler's result.
		return controller.executeAction(action, actionHandlerListener);
	}
}
