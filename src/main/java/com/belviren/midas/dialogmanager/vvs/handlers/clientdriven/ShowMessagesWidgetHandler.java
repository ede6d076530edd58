/*
 * Loads the newest unread SMS and MMS alerts into the messages controller and then lets the
 * controller carry out the action. The queue is set before executeAction because the controller
 * works from whatever queue it holds when it runs.
 */
package com.belviren.midas.dialogmanager.vvs.handlers.clientdriven;

import com.belviren.core.internal.dialogmanager.Controller;
import com.belviren.core.internal.dialogmanager.DialogDataType;
import com.belviren.core.internal.dialogmanager.controllers.MessagesController;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandler;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.core.internal.messages.SMSMMSAlert;
import com.belviren.core.internal.messages.SMSMMSProvider;
import com.belviren.sdk.recognition.VLAction;

import java.util.LinkedList;

public class ShowMessagesWidgetHandler extends VVSActionHandler {
    /**
     * Upper bound on how many new alerts are fetched and queued for a single request.
     */
    private static final int MAX_SMS_TO_RETURN = 60;

    public ShowMessagesWidgetHandler() {
        super();
    }

    @Override
    public boolean executeAction(VLAction action, VVSActionHandlerListener listener) {
        Controller active = (Controller)listener.getState(DialogDataType.ACTIVE_CONTROLLER);
        // Cast to MessagesController below, because setting the alert queue is not part of the
        // general Controller type.
        Controller controller = getController(MessagesController.class);

        LinkedList<SMSMMSAlert> alerts = SMSMMSProvider.getInstance().getAllNewAlerts(MAX_SMS_TO_RETURN);
        ((MessagesController)controller).setMessageAlertQueue(alerts);

        return controller.executeAction(action, listener);
    }
}
