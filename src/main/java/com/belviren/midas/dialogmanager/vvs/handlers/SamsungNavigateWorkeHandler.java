/*
 * Handles a navigate-to-work action by showing the localized not-supported message as a system
 * turn, then passing the action unchanged to the base navigation handler and returning its result.
 */
package com.belviren.midas.dialogmanager.vvs.handlers;

import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.core.internal.logging.Logger;
import com.belviren.midas.R;
import com.belviren.sdk.recognition.VLAction;

public class SamsungNavigateWorkeHandler extends SamsungNavBaseHandler{
    private final Logger log = Logger.getLogger(SamsungNavigateHomeHandler.class);

    @Override
    public boolean executeAction(VLAction action, VVSActionHandlerListener actionHandlerListener)
    {
        String toastMessage = actionHandlerListener.getActivityContext().getResources().getString(R.string.not_supported_feature);
        showSystemTurn(toastMessage, toastMessage);
        // The message is shown in addition to whatever the base handler then does with the action,
        // not in place of it.
        return super.executeAction(action, actionHandlerListener);
    }
}
