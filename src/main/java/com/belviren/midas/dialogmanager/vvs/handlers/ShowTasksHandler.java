/*
 * Hands a show-tasks voice action to ShowTasksController. The base handler's executeAction runs
 * first, then the controller obtained through getController handles the action and listener, and
 * its boolean result becomes this handler's result.
 */
package com.belviren.midas.dialogmanager.vvs.handlers;

import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandler;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.midas.samsungutils.vvs.controllers.ShowTasksController;
import com.belviren.sdk.recognition.VLAction;

public class ShowTasksHandler extends VVSActionHandler {

    @Override
    public boolean executeAction(VLAction action, VVSActionHandlerListener actionHandlerListener) {
        super.executeAction(action, actionHandlerListener);
        ShowTasksController controller = getController(ShowTasksController.class);
        return controller.executeAction(action, actionHandlerListener);
    }
}
