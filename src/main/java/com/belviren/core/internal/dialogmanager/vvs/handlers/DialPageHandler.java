package com.belviren.core.internal.dialogmanager.vvs.handlers;

import android.provider.CallLog;

import com.belviren.core.internal.dialogmanager.DMActionType;
import com.belviren.core.internal.dialogmanager.actions.VideoDialAction;
import com.belviren.core.internal.dialogmanager.actions.VoiceDialAction;
import com.belviren.core.internal.dialogmanager.util.VLActionUtil;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandler;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.core.internal.util.StringUtils;
import com.belviren.sdk.recognition.VLAction;

/**
 * DialPage: once the call is to be made (execute), dials the resolved address through the VOICE_DIAL action, or
 * VIDEO_DIAL for the "videophone" mode; a redial dials the last outgoing number.
 */
public class DialPageHandler extends VVSActionHandler {

    @Override
    public boolean executeAction(VLAction action, VVSActionHandlerListener listener) {
        super.executeAction(action, listener);
        if (VLActionUtil.getParamBool(action, "execute", false, false)) {
            String address = VLActionUtil.getParamBool(action, "redial", false, false)
                    ? CallLog.Calls.getLastOutgoingCall(listener.getActivityContext()) : action.getParamValue("address");
            if (StringUtils.isNullOrWhiteSpace(address)) {
                return false;
            }
            if ("videophone".equals(action.getParamValue("mode"))) {
                getAction(DMActionType.VIDEO_DIAL, VideoDialAction.class).address(address).queue();
            } else {
                getAction(DMActionType.VOICE_DIAL, VoiceDialAction.class).address(address).queue();
            }
        }
        return false;
    }
}
