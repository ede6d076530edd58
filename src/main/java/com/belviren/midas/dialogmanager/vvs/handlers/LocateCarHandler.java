/*
 * Handles a car-location voice request by queuing a LOCATE_CAR action and returning false in every
 * case, so the queued action does the actual work.
 */
package com.belviren.midas.dialogmanager.vvs.handlers;

import com.belviren.core.internal.dialogmanager.DMActionType;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandler;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.midas.dialogmanager.actions.LocateCarAction;
import com.belviren.sdk.recognition.VLAction;

public class LocateCarHandler extends VVSActionHandler {

  @Override
  public boolean executeAction(VLAction action,
      VVSActionHandlerListener actionHandlerListener) {
    
    getAction(DMActionType.LOCATE_CAR, LocateCarAction.class).queue();
    return false;        
  }

}
