package com.belviren.midas.dialogmanager.vvs.handlers;

import android.content.Intent;
import android.net.Uri;

import com.belviren.core.internal.ResourceIdProvider;
import com.belviren.core.internal.dialogmanager.DMActionType;
import com.belviren.core.internal.dialogmanager.actions.ExecuteIntentAction;
import com.belviren.core.internal.dialogmanager.util.VLActionUtil;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandler;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.core.internal.util.StringUtils;
import com.belviren.sdk.recognition.VLAction;

/**
 * Navigation to an address (the action's "Query"): says where it navigates to and starts the navigation app
 * ("google.navigation:q=", as the wake-up navigation shortcut does).
 */
public class SamsungNavBaseHandler extends VVSActionHandler {

    @Override
    public boolean executeAction(VLAction action, VVSActionHandlerListener actionHandlerListener) {
        super.executeAction(action, actionHandlerListener);
        String address = getAddress(action);
        if (!StringUtils.isNullOrWhiteSpace(address)) {
            showSystemTurn(getNavigateText(address));
            getAction(DMActionType.EXECUTE_INTENT, ExecuteIntentAction.class)
                    .intent(new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + Uri.encode(address))))
                    .queue();
        }
        return false;
    }

    protected String getAddress(VLAction action) {
        return VLActionUtil.getParamString(action, "Query", false);
    }

    protected String getNavigateText(String address) {
        return getString(ResourceIdProvider.string.core_car_tts_NAVIGATE_TO, address);
    }
}
