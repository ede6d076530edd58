/*
 * Passes a confirm action on to the active controller only when one exists and the action's Type
 * is "cmd:yes"; otherwise it resets to the default field, ends the turn and reports false.
 */
package com.belviren.midas.dialogmanager.vvs.handlers.clientdriven;

import com.belviren.core.internal.BelvirenAndroidCore;
import com.belviren.core.internal.dialogmanager.Controller;
import com.belviren.core.internal.dialogmanager.DialogDataType;
import com.belviren.core.internal.dialogmanager.FieldIds;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandler;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.sdk.recognition.VLAction;

public class ConfirmHandler extends VVSActionHandler {

  @Override
  public boolean executeAction(VLAction action, VVSActionHandlerListener listener) {
    Controller controller = (Controller) listener.getState(DialogDataType.ACTIVE_CONTROLLER);
    boolean isFinished = false;

    // Putting the literal first keeps a missing Type parameter from throwing.
    if (controller == null || !"cmd:yes".equals(action.getParamValue("Type"))) {
      getListener().setFieldId(BelvirenAndroidCore.getFieldId(FieldIds.DEFAULT));
      getListener().finishTurn();
    } else {
      // The controller's result becomes this handler's return value.
      isFinished = controller.executeAction(action, listener);
    }

    return isFinished;
  }
}
