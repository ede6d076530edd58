package com.sec.android.app.sns3.svc.sp;

import android.content.Context;

/**
 * Stand-in for Samsung's Facebook sign-in service (the SNS3 application's single sign-on), which is not rebuilt:
 * the service is not on this device, so there is no Facebook account and nobody is signed in.
 */
public class FacebookSSOAPI {

    public interface FacebookSSOCallback {
        void onChangeAccountInfo();
    }

    /** Whether the SNS3 single sign-on for Facebook is on the device: it is not. */
    public static boolean facebookSSO() {
        return false;
    }

    public static boolean isFacebookAccountCreated(Context context) {
        return false;
    }

    public static boolean isFacebookLoggedIn() {
        return false;
    }

    /** There is no account to report, so the callback is never told of a change. */
    public static void getFbAccountInfo(FacebookSSOCallback callback) {
    }

    public static void bindFacebookService(Context context) {
    }

    public static void unbindFacebookService(Context context) {
    }
}
