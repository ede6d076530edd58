package com.belviren.core.internal.dialogmanager.vvs.handlers;

import com.belviren.core.internal.dialogmanager.DMActionType;
import com.belviren.core.internal.dialogmanager.actions.SendMessageAction;
import com.belviren.core.internal.dialogmanager.util.VLActionUtil;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandler;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.core.internal.util.StringUtils;
import com.belviren.sdk.recognition.VLAction;

import java.util.Collections;

/**
 * SendMessage: once the message is to be sent (execute), sends it to the resolved address through the
 * SEND_MESSAGE action.
 */
public class SendMessageHandler extends VVSActionHandler {

    @Override
    public boolean executeAction(VLAction action, VVSActionHandlerListener listener) {
        super.executeAction(action, listener);
        String address = action.getParamValue("address");
        if (VLActionUtil.getParamBool(action, "execute", false, false) && !StringUtils.isNullOrWhiteSpace(address)) {
            getAction(DMActionType.SEND_MESSAGE, SendMessageAction.class).addresses(Collections.singletonList(address))
                    .message(action.getParamValue("message")).queue();
        }
        return false;
    }
}
