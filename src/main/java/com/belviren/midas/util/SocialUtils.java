package com.belviren.midas.util;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.belviren.core.internal.settings.Settings;
import com.belviren.midas.social.api.SocialNetworkType;
import com.sec.android.app.sns3.svc.sp.FacebookSSOAPI;
import com.sec.android.app.sns3.svc.sp.TwitterSSOAPI;

/**
 * The social networks' sign-in state, kept in the core settings ("twitter_account", "twitter_account_name",
 * "twitter_picture", ...), and the network a social update waits for while the user signs in.
 */
public final class SocialUtils {

    /** The network a social update waits for (in the order of SocialNetworkType). */
    public enum UpdateType {
        TWITTER_ONLY,
        FACEBOOK_ONLY,
        WEIBO_ONLY
    }

    /** Broadcast when a sign-in that a social update waited for has ended. */
    public static final String ACTION_SOCIAL_LOGIN = "com.belviren.midas.social.LOGIN";
    public static final String EXTRA_LOGGED_IN = "logged_in";

    private static volatile UpdateType updateType;

    private SocialUtils() {
    }

    public static UpdateType getUpdateType() {
        return updateType;
    }

    public static void setUpdateType(SocialNetworkType network) {
        updateType = UpdateType.values()[network.ordinal()];
    }

    public static void clearUpdateType() {
        updateType = null;
    }

    public static boolean isLoggedIn(SocialNetworkType network) {
        if (network == SocialNetworkType.FACEBOOK && FacebookSSOAPI.facebookSSO()) {
            return FacebookSSOAPI.isFacebookLoggedIn();
        }
        return Settings.getBoolean(network.getName() + "_account", false);
    }

    public static void logout(SocialNetworkType network) {
        if (network == SocialNetworkType.TWITTER && TwitterSSOAPI.twitterSSO()) {
            TwitterSSOAPI.logoutTwitterSSO();
            return;
        }
        SharedPreferences.Editor editor = Settings.startBatchEdit();
        editor.putBoolean(network.getName() + "_account", false);
        editor.remove(network.getName() + "_account_name");
        Settings.commitBatchEdit(editor);
        Settings.setImage(network.getName() + "_picture", null);
    }

    /** Keeps the account picture of the network with this settings number (SocialNetworkType). */
    public static void setNetworkPicture(int type, Bitmap picture) {
        Settings.setImage(SocialNetworkType.of(type).getName() + "_picture", picture);
    }

    public static Intent loginIntent(boolean loggedIn) {
        return new Intent(ACTION_SOCIAL_LOGIN).putExtra(EXTRA_LOGGED_IN, loggedIn);
    }
}
