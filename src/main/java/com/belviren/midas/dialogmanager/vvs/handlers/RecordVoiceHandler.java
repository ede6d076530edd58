package com.belviren.midas.dialogmanager.vvs.handlers;

import com.belviren.core.internal.dialogmanager.DMActionType;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandler;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.midas.dialogmanager.actions.RecordVoiceAction;
import com.belviren.sdk.recognition.VLAction;

/**
 * RecordVoice: opens the voice recorder through the RECORD_VOICE action, with the recording's title if one is given.
 */
public class RecordVoiceHandler extends VVSActionHandler {

    @Override
    public boolean executeAction(VLAction action, VVSActionHandlerListener listener) {
        super.executeAction(action, listener);
        getAction(DMActionType.RECORD_VOICE, RecordVoiceAction.class).title(action.getParamValue("title")).queue();
        return false;
    }
}
