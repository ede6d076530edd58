/*
 * Routes a task action straight to the shared AddTaskController, so this handler keeps no state
 * and returns whatever that controller reports about finishing the turn.
 */
package com.belviren.midas.dialogmanager.vvs.handlers.clientdriven;

import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandler;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.midas.dialogmanager.controllers.AddTaskController;
import com.belviren.sdk.recognition.VLAction;

/**
 * Executes a Task action by handing it to the AddTaskController.
 */
public class AddTaskPageHandler extends VVSActionHandler {

    @Override
    public boolean executeAction(VLAction action, VVSActionHandlerListener listener) {
        return getController(AddTaskController.class).executeAction(action, listener);
    }

}
