/*
 * Routes a recognized alarm-choices action to its controller. The base handler's executeAction
 * runs first, and the controller's result becomes this handler's result.
 */
package com.belviren.midas.dialogmanager.vvs.handlers.resolve;

import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandler;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.midas.dialogmanager.controllers.ShowAlarmChoicesController;
import com.belviren.sdk.recognition.VLAction;

public class ShowAlarmChoicesHandler extends VVSActionHandler {

    @Override
    public boolean executeAction (VLAction action, VVSActionHandlerListener listener)
    {
        super.executeAction(action, listener);
        
        // The controller is looked up by its class on every call rather than kept in a field.
        ShowAlarmChoicesController controller = getController(ShowAlarmChoicesController.class);
        return controller.executeAction( action, listener);
    }
}
