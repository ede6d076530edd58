/*
 * Handles a notification-setting change. It runs the base handler, reads the name and state
 * parameters, and records a settings-change landing page view. It then queues a
 * notification-change action built from those parameters, with every confirmation text and the
 * already-set text left null.
 */
package com.belviren.midas.dialogmanager.vvs.handlers;

import com.belviren.core.internal.dialogmanager.DMActionType;
import com.belviren.core.internal.dialogmanager.actions.interfaces.SettingChangeInterface;
import com.belviren.core.internal.dialogmanager.util.VLActionUtil;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandler;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.core.internal.userlogging.UserLoggingEngine;
import com.belviren.sdk.recognition.VLAction;

public class SamsungNotiChangeHandler extends VVSActionHandler {
      @Override
    public boolean executeAction(VLAction action,
            VVSActionHandlerListener actionHandlerListener) {
        super.executeAction(action, actionHandlerListener);

        String name = VLActionUtil.getParamString(action, "name", true);
        String state = VLActionUtil.getParamString(action, "state", true);

        UserLoggingEngine.getInstance().landingPageViewed("settings-change");

        // Null confirmation and already-set texts are passed explicitly for each variant, so the
        // queued action receives no custom wording of its own.
        getAction(DMActionType.NOTIFICATION_CHANGE, SettingChangeInterface.class).
        name(name).
        state(state).        
        confirmOn(null).
        confirmOff(null).
        confirmOnTTS(null). 
        confirmOffTTS(null).
        alreadySet(null).
        vvsListener(actionHandlerListener).
        queue();
        
        // Returns false once the action is queued, whatever the queued action later does.
        return false;
    }
}
