package com.belviren.midas.dialogmanager.controllers;

import android.content.Context;
import android.content.Intent;

import com.belviren.core.internal.dialogmanager.Controller;
import com.belviren.core.internal.dialogmanager.DMActionType;
import com.belviren.core.internal.dialogmanager.actions.ExecuteIntentAction;
import com.belviren.core.internal.dialogmanager.util.VLActionUtil;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.midas.R;
import com.belviren.midas.dialogmanager.types.SocialType;
import com.belviren.midas.social.SocialAccountActivity;
import com.belviren.midas.social.api.SocialNetworkType;
import com.belviren.midas.util.SocialUtils;
import com.belviren.sdk.recognition.VLAction;
import com.sec.android.app.sns3.svc.sp.TwitterSSOAPI;

/**
 * The social-update turn (VVS action "SocialPage": "Type" names the network, "Message" the status). For a network
 * the user is not signed in to, the update waits for it (SocialUtils' update type): the turn asks the user to sign
 * in and opens the network's sign-in screen. A signed-in network gets the status through its app's share screen.
 */
public class SocialUpdateController extends Controller {

    @Override
    public boolean executeAction(VLAction action, VVSActionHandlerListener listener) {
        super.executeAction(action, listener);
        String type = VLActionUtil.getParamString(action, "Type", true);
        SocialNetworkType network = SocialNetworkType.of(type);
        if (network == null) {
            throwUnknownActionException(type);
        }
        SocialType update = new SocialType(network, VLActionUtil.getParamString(action, "Message", false));
        Context context = listener.getActivityContext();
        Intent intent;
        if (SocialUtils.isLoggedIn(update.getSocialNetwork())) {
            intent = Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, update.getMessage()), null);
        } else {
            SocialUtils.setUpdateType(network);
            showSystemTurn(network == SocialNetworkType.TWITTER ? TwitterSSOAPI.getLoginToNetworkErrorMsg()
                    : context.getString(network == SocialNetworkType.FACEBOOK
                    ? R.string.social_login_to_facebook_msg : R.string.social_login_to_weibo_msg));
            intent = new Intent(context, SocialAccountActivity.class).putExtra(Intent.EXTRA_INTENT, network.getType())
                    .putExtra(Intent.EXTRA_TEXT, "true");
        }
        getAction(DMActionType.EXECUTE_INTENT, ExecuteIntentAction.class).intent(intent).queue();
        return false;
    }
}
