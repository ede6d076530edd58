/*
 * Hands a show-alarms voice action to ShowAlarmsController. The base handler's executeAction runs
 * first, then the controller fetched through getController handles the same action and listener,
 * and its boolean result is returned unchanged.
 */
package com.belviren.midas.dialogmanager.vvs.handlers;

import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandler;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.midas.samsungutils.vvs.controllers.ShowAlarmsController;
import com.belviren.sdk.recognition.VLAction;

public class ShowAlarmsHandler extends VVSActionHandler {

    @Override
    public boolean executeAction(VLAction action, VVSActionHandlerListener actionHandlerListener) {
        super.executeAction(action, actionHandlerListener);
        ShowAlarmsController controller = getController(ShowAlarmsController.class);
        return controller.executeAction(action, actionHandlerListener);
    }
}
