package com.belviren.core.internal.dialogmanager.vvs;

import com.belviren.core.internal.dialogmanager.Controller;
import com.belviren.core.internal.dialogmanager.DialogFlow;

/**
 * Handler of one VVS action name, registered in VVSDispatcher.
 */
public abstract class VVSActionHandler extends VVSActionBase {

    /**
     * The dialog's controller of the given class, made once per dialog and kept until it ends; it works within this
     * handler's turn.
     */
    protected <C extends Controller> C getController(Class<C> controllerClass) {
        C controller = DialogFlow.getInstance().getController(controllerClass);
        controller.bind(getListener());
        return controller;
    }
}
