package com.belviren.midas.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.belviren.core.internal.settings.Settings;
import com.belviren.midas.R;
import com.belviren.midas.social.api.SocialNetworkType;
import com.belviren.midas.util.SocialUtils;
import com.sec.android.app.sns3.svc.sp.TwitterSSOAPI;

/**
 * Signs in to or out of a social network. Intent.EXTRA_INTENT names it (the SocialNetworkType number);
 * "logout_social_network", or an account already signed in, signs out; Intent.EXTRA_TEXT "true" marks a sign-in
 * that a social update waits for. Signing in goes through Samsung's social-network service where the device has it
 * (TwitterSSOAPI); elsewhere the network stays not signed in, and the screen says so.
 */
public class SocialAccountActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        SocialNetworkType network = SocialNetworkType.of(intent.getIntExtra(Intent.EXTRA_INTENT, 0));
        boolean forUpdate = Boolean.parseBoolean(intent.getStringExtra(Intent.EXTRA_TEXT));
        if (network == null) {
            finish();
        } else if (intent.getBooleanExtra("logout_social_network", false) || SocialUtils.isLoggedIn(network)) {
            SocialUtils.logout(network);
            finish();
        } else if (network == SocialNetworkType.TWITTER && TwitterSSOAPI.twitterSSO()) {
            Settings.setBoolean("key_social_login_attemp_for_resume", true);
            TwitterSSOAPI.startTwitterSSO(this, forUpdate, false);
            finish();
        } else {
            if (forUpdate) {
                SocialUtils.clearUpdateType();
            }
            Toast.makeText(this, getString(R.string.social_not_signed_in, getString(network == SocialNetworkType.TWITTER
                    ? R.string.settings_login_twitter : network == SocialNetworkType.FACEBOOK
                    ? R.string.settings_login_facebook : R.string.settings_login_weibo)), Toast.LENGTH_LONG).show();
            finish();
        }
    }
}
