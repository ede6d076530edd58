/*
 * Hands a show-task-choices voice action to ShowTaskChoicesController. The base executeAction runs
 * first, then the controller fetched through getController processes the same action and listener,
 * and its boolean result is returned as-is.
 */
package com.belviren.midas.dialogmanager.vvs.handlers;

import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandler;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.midas.samsungutils.vvs.controllers.ShowTaskChoicesController;
import com.belviren.sdk.recognition.VLAction;

public class ShowTaskChoicesHandler extends VVSActionHandler {

    @Override
    public boolean executeAction(VLAction action, VVSActionHandlerListener actionHandlerListener) {
        super.executeAction(action, actionHandlerListener);
        ShowTaskChoicesController controller = getController(ShowTaskChoicesController.class);
        return controller.executeAction(action, actionHandlerListener);
    }
}
