/*
 * Passes a reply action to an AlertReadoutController in reply-message mode. An init overload must
 * fill alerts before executeAction runs. executeAction keeps only SMS/MMS alerts and builds a
 * sender queue map from them. It sets silent mode and reply mode on the controller, stores it as
 * active through the listener and then delegates the action. Unlike IncomingAlertHandler, this
 * handler checks no client setting before delegating.
 */
package com.belviren.core.internal.dialogmanager.vvs.handlers;

import com.belviren.core.internal.dialogmanager.Controller;
import com.belviren.core.internal.dialogmanager.DialogDataType;
import com.belviren.core.internal.dialogmanager.controllers.AlertReadoutController;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandler;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.core.internal.messages.SMSMMSAlert;
import com.belviren.core.internal.safereader.SafeReaderAlert;
import com.belviren.core.internal.util.AlertReadoutUtil;
import com.belviren.sdk.recognition.VLAction;

import java.util.LinkedList;

public class MessageReplyHandler extends VVSActionHandler {
    private boolean isSilentMode;

    SafeReaderAlert alert;

    LinkedList<? extends SafeReaderAlert> alerts;

    public MessageReplyHandler(boolean isSilentMode) {
        this.isSilentMode = isSilentMode;
    }

    @Override
    public boolean executeAction(VLAction action, VVSActionHandlerListener actionHandlerListener) {
        LinkedList<SMSMMSAlert> messageAlerts = new LinkedList<SMSMMSAlert>();

        // Other alert kinds are skipped; if none remain, the controller still gets a map built
        // from an empty list.
        for (SafeReaderAlert alert : alerts) {
            if (AlertReadoutUtil.isSMSMMSAlert(alert)) {
                messageAlerts.add((SMSMMSAlert) alert);
            }
        }

        // The result is cast to AlertReadoutController without a check, so getController must
        // return that type here.
        Controller controller = getController(AlertReadoutController.class);

        ((AlertReadoutController) controller).setSilentMode(isSilentMode());
        ((AlertReadoutController) controller).setReplyMsgMode(true);
        ((AlertReadoutController) controller).setSenderQueue(AlertReadoutUtil.createSMSMMSSenderQueueMap(messageAlerts));

        // The controller is stored under ACTIVE_CONTROLLER before it executes, so the listener
        // already holds it while the action runs.
        actionHandlerListener.storeState(DialogDataType.ACTIVE_CONTROLLER, controller);

        controller.executeAction(action, actionHandlerListener);

        // Always returns false after delegating.
        return false;
    }

    public void init(LinkedList<? extends SafeReaderAlert> alerts) {
        this.alerts = alerts;

    }

    /**
     * One alert becomes a one-element list, so executeAction treats it like the list form.
     */
    public void init(SafeReaderAlert alert) {
        this.alert = alert;
        LinkedList<SafeReaderAlert> singleAlert = new LinkedList<SafeReaderAlert>();
        singleAlert.add(alert);
        this.alerts = singleAlert;
    }

    public boolean isSilentMode() {
        return isSilentMode;
    }

    public void setSilentMode(boolean isSilentMode) {
        this.isSilentMode = isSilentMode;
    }
}
