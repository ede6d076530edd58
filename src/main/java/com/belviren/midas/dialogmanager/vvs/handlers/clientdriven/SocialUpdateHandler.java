/*
 * Passes a recognized social-update action to the SocialUpdateController from getController and
 * returns whatever that controller reports for executing it.
 */
package com.belviren.midas.dialogmanager.vvs.handlers.clientdriven;

import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandler;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.midas.dialogmanager.controllers.SocialUpdateController;
import com.belviren.sdk.recognition.VLAction;

public class SocialUpdateHandler extends VVSActionHandler {

    @Override
    public boolean executeAction(VLAction action, VVSActionHandlerListener actionHandlerListener) {
        return getController(SocialUpdateController.class).executeAction(action, actionHandlerListener);
    }
}
