/*
 * Links the app's Twitter login state to an external account-provider package. It checks that this
 * package is installed with version code 21 or higher, opens the system add-account screen for its
 * account type, and binds to its auth-token service. Once the service connects, getTwAccountInfo
 * copies the token map into Settings and asks the service for profile data. The reply is handled
 * on a new thread that saves the name and picture, notifies the registered callback and may
 * broadcast a login intent. Static fields hold the connection, the service proxy, the callback,
 * the last success time and a resume flag set by startTwitterSSO; bindTwitterService must run
 * before any account info can be fetched.
 */
package com.sec.android.app.sns3.svc.sp;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.sec.android.app.sns3.svc.sp.twitter.auth.api.ISnsTwitterCallbackMyAccountInfo;
import com.sec.android.app.sns3.svc.sp.twitter.auth.api.ISnsTwitterForAuthToken;
import com.sec.android.app.sns3.svc.sp.twitter.response.SnsTwResponseMyAccountInfo;
import com.belviren.core.internal.dialogmanager.DialogFlow;
import com.belviren.core.internal.settings.Settings;
import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.midas.R;
import com.belviren.midas.util.SocialUtils;

import java.net.URL;
import java.util.Map;

public class TwitterSSOAPI {
    /**
     * Time in milliseconds of the last profile reply with a non-null account; while it is 0 the
     * five-minute skip in getTwAccountInfo cannot apply.
     */
    private static long lastSuccessfullUpdate = 0l;

    /**
     * Notified after logout removes accounts and after a profile fetch succeeds; in the second
     * case the call comes from a background thread.
     */
    public static interface TwitterSSOCallback {
        public void onChangeAccountInfo();
    }

    private static final String TAG = TwitterSSOAPI.class.getSimpleName();

    /** SAMSUNG_ACCOUNT_TYPE. */
    public static final String SAMSUNG_TW_ACCOUNT_TYPE = "com.sec.android.app.sns3.twitter";

    public static final int TYPE_INTENT = 4;

    /**
     * Created lazily by bindTwitterService and reused until unbindTwitterService nulls it, so the
     * next bind builds a fresh one.
     */
    private static ServiceConnection mTwForAuthtokenConnection;

    /**
     * Set by startTwitterSSO and read through backFromTwitterAppToLogin; cleared by init, by the
     * Twitter-only reset, and after continueSocialUpdateAll broadcasts.
     */
    private static boolean updateAfterBackToApp = false;
    /**
     * Set in onServiceConnected and nulled on disconnect or unbind; while null, getTwAccountInfo
     * only resets the flow and stores the callback.
     */
    private static ISnsTwitterForAuthToken mSnsTwitterForAuthToken = null;
 
    /**
     * volatile because the background thread in getTwAccountInfo reads it while other callers may
     * replace or clear it.
     */
    private static volatile TwitterSSOCallback ssoCallback;

    /**
     * Reads only the stored flag and does not query AccountManager, so it can differ from
     * isTwitterAccountCreated.
     */
    public static boolean isTwitterLoggedIn() {
        return Settings.getBoolean("twitter_account", false);
    }
    
    /**
     * A missing package throws NameNotFoundException and gives false; an installed package with
     * version code 20 also gives false.
     */
    public static boolean twitterSSO() {
        Context context = ApplicationAdapter.getInstance().getApplicationContext();

        boolean result = false;
        try {
            PackageInfo getTWSv3 = context.getPackageManager().getPackageInfo("com.sec.android.app.sns3", PackageManager.GET_META_DATA);
            if (getPackageVersionCode(context, "com.sec.android.app.sns3") >= 21) {
                result = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
              
        }
        return result;
    }


    /**
     * Returns -1 when the lookup throws, for example for an uninstalled package, so any ">= 21"
     * test fails.
     */
    public static int getPackageVersionCode(Context context, String packageName) {
        int versionCode = -1;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
        }
        return versionCode;
    }
    
    /**
     * One flag drives both options: passing true asks for a resume on return and also starts the
     * screen in a new task.
     */
    public static void startTwitterSSO(Context context, boolean flowContinue) {
        startTwitterSSO(context, flowContinue, flowContinue);
    }


    /**
     * The resume flag is stored only after startActivity returns, so if starting the screen
     * throws, the flag keeps its old value.
     */
    public static void startTwitterSSO(Context context, boolean flowContinue, boolean newTask) {
        Intent twIntent = null;
        twIntent = new Intent();
        twIntent.setAction(android.provider.Settings.ACTION_ADD_ACCOUNT);
        // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity, such as an
        // application context.
        if (newTask) twIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String[] ta = new String[1];
        ta[0] = SAMSUNG_TW_ACCOUNT_TYPE;
        twIntent.putExtra(android.provider.Settings.EXTRA_ACCOUNT_TYPES, ta);
        context.startActivity(twIntent);
        updateAfterBackToApp = flowContinue;
    }


    /**
     * True when one or more accounts of the type exist.
     */
    public static boolean isTwitterAccountCreated(Context context) {
        AccountManager am;
        am = AccountManager.get(context);

        boolean result = false;
        if (am != null) {
            // check twitterAccount
            {
                Account[] accounts = am.getAccountsByType(SAMSUNG_TW_ACCOUNT_TYPE);
                if (accounts != null && accounts.length > 0) {
                    result = true;
                }
            }
        }
        return result;
    }
    
    /**
     * Does nothing unless the context is present and the provider package qualifies. Stored tokens
     * and profile data are cleared, and the consumer key and secret are reset to fixed strings.
     * removeAccount is asynchronous with no callback, so the listener can run before the removal
     * finishes.
     */
    public static void logoutTwitterSSO() {
        Context context = ApplicationAdapter.getInstance().getApplicationContext();
        if (context != null && twitterSSO()) {
            Settings.setImage("twitter_picture", null);
            Settings.setString("twitter_consumer_key", "YOUR_TWITTER_CONSUMER_KEY");
            Settings.setString("twitter_consumer_secret", "YOUR_TWITTER_CONSUMER_SECRET");
            Settings.setString("twitter_user_secret", null);
            Settings.setString("twitter_user_token", null);
            Settings.setString("twitter_username", null);
            Settings.setString("twitter_picture_url", null);
            Settings.setBoolean("twitter_account", false);
            Settings.setString("twitter_account_name", null);

            AccountManager am;
            am = AccountManager.get(context);
            if (am != null) {
                Account[] accountList = am.getAccountsByType(SAMSUNG_TW_ACCOUNT_TYPE);
                for (Account account : accountList) {
                    am.removeAccount(account, null, null);
                }
                if (ssoCallback != null) {
                    ssoCallback.onChangeAccountInfo();
                }
            }
        }
    }
    


    public static void getTwAccountInfo(final TwitterSSOCallback callback) {
        final Context context = ApplicationAdapter.getInstance().getApplicationContext();

        // Runs before the proxy check, so a pending Twitter-only update is cleared even when no
        // service is bound.
        resetTwitterSocialFlowIfNotLoggedIn(context);

        {
            // Stored even when the proxy is null, so onServiceConnected can use it later.
            ssoCallback = callback;
            // Local copy so that a disconnect nulling the field mid-call does not affect the calls
            // below.
            ISnsTwitterForAuthToken localTwitterForAuthToken = mSnsTwitterForAuthToken;
            if (localTwitterForAuthToken != null) {
                try {
                    Log.d(TAG, "getTwAccountInfo Start...");
    
                    Map<String, String> info = localTwitterForAuthToken.getAuthTokenInfo();
    
                    String ConsumerKey = info.get("consumer_key");
                    String ConsumerSecret = info.get("consumer_secret");
                    String AccessToken = info.get("access_token");
                    String AccessTokenSecret = info.get("access_token_secret");
                    String userId = info.get("user_id");
                    String ScreenName = info.get("screen_name");
    
                    // Skips the refresh when the token matches the stored one and the last success
                    // was under 300000 ms ago. For example, with a success at t, a call at
                    // t+120000 returns without writing anything, while a call at t+301000 fetches
                    // again.
                    if (AccessToken != null && AccessToken.equals(Settings.getString("twitter_user_token", null)) 
                            && System.currentTimeMillis() - lastSuccessfullUpdate < 5 * 60 * 1000) {
                        Log.d(TAG, "twAccount iscreated  = " + isTwitterAccountCreated(context));
                        return;
                    }
    
                    // Values missing from the map are stored as null.
                    Settings.setString("twitter_consumer_key", ConsumerKey);
                    Settings.setString("twitter_consumer_secret", ConsumerSecret);
                    Settings.setString("twitter_user_token", AccessToken);
                    Settings.setString("twitter_user_secret", AccessTokenSecret);
                    Settings.setString("twitter_username", ScreenName);
    
                    Log.d(TAG, "twAccount iscreated  = " + isTwitterAccountCreated(context));
                    // twitter_account is only ever set to true here and never to false.
                    if (isTwitterAccountCreated(context)) {
                        Settings.setBoolean("twitter_account", true);
                    }
    
                    localTwitterForAuthToken.getMyAccountInfo(new ISnsTwitterCallbackMyAccountInfo.Stub() {
                        @Override
                        public void onResponse(int reqID, boolean bSuccess, int httpStatus,
                                int errorCode, Bundle reason, final SnsTwResponseMyAccountInfo account)
                                throws RemoteException {
    
                            // Failure details are logged only when no account came back; the
                            // thread below then does nothing.
                            if (account == null) Log.d(TAG, "reqID  = " + reqID + " bSuccess=" + bSuccess + " httpStatus=" + httpStatus
                                    + " errorCode=" + errorCode);
                            
                            // The picture download is blocking network I/O, so it runs on a
                            // separate thread rather than on the binder callback thread.
                            new Thread(new Runnable() {
                                public void run() {
                                    Log.d(TAG, "twaccount  = " + String.valueOf(account));
                                    if (account != null) {
                                        // Set before the picture download, so the five-minute skip
                                        // starts even if the download fails.
                                        lastSuccessfullUpdate = System.currentTimeMillis();
                                        // The name and picture URL are written in one batch.
                                        SharedPreferences.Editor editor = Settings.startBatchEdit();
                                        editor.putString("twitter_account_name", account.mName);
                                        editor.putString("twitter_picture_url", account.mPic);
                                        Settings.commitBatchEdit(editor);
                                        String url = account.mPic;
                                        // Any failure, such as a null or malformed URL or a
                                        // network error, is only logged; the name is still saved
                                        // and the callback still runs.
                                        try {
                                            URL picURL = new URL(url);
                                            Bitmap image = BitmapFactory.decodeStream(picURL.openStream());
    
                                             SocialUtils.setNetworkPicture(4, image);
                                        } catch (final Exception e) {
                                            e.printStackTrace();
                                        } 
                                        if (ssoCallback != null) {
                                            ssoCallback.onChangeAccountInfo();
                                        }
                                        Context context = ApplicationAdapter.getInstance().getApplicationContext();
                                        // Broadcasts the login intent only if startTwitterSSO
                                        // asked for a resume.
                                        continueSocialUpdateAll(context);
                                    }
                                }
                            }).start();
                        }
                    });
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Acts only for a Twitter-only update, whose type it always clears; when no account exists it
     * also drops the resume flag and cancels the dialog.
     */
    private static void resetTwitterSocialFlowIfNotLoggedIn(final Context context) {
        if (SocialUtils.getUpdateType() == SocialUtils.UpdateType.TWITTER_ONLY) {
            SocialUtils.clearUpdateType();
            if (!isTwitterAccountCreated(context)) {                   
                resetAfterBackToAppUpdate();
                DialogFlow.getInstance().cancelDialog();
            }
        }
    }


    /**
     * Synchronized with unbindTwitterService so that creating and tearing down the connection
     * cannot interleave. Stale login data is cleared when no account exists, and then the method
     * either binds to the service or, if a proxy is already present, fetches account info
     * directly.
     */
    public static synchronized void bindTwitterService(final Context context) {
        Log.d(TAG, "bindTwitterService()");
        //TODO if context is null?
        if (twitterSSO()) {
            if (!isTwitterAccountCreated(context)) {
                // logout
                Settings.setImage("twitter_picture", null);
                Settings.setString("twitter_user_secret", null);
                Settings.setString("twitter_user_token", null);
                Settings.setBoolean("twitter_account", false);
                Settings.setString("twitter_picture_url", null);
            }

            if (mTwForAuthtokenConnection == null) {
                mTwForAuthtokenConnection = new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName name, IBinder service) {

                        // Fetches right away, using whatever callback was last stored.
                        mSnsTwitterForAuthToken = ISnsTwitterForAuthToken.Stub.asInterface(service);

                        getTwAccountInfo(ssoCallback);

                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                        mSnsTwitterForAuthToken = null;
                    }

                };
            }
            
            // When the context is null and the proxy is null, the else branch runs, and
            // getTwAccountInfo then returns after the reset because it has no proxy.
            if (mSnsTwitterForAuthToken == null && context != null) {
              context.bindService(new Intent(ISnsTwitterForAuthToken.class.getName()).setPackage("com.sec.android.app.sns3"),
                      mTwForAuthtokenConnection, Context.BIND_AUTO_CREATE);
            } else {
                getTwAccountInfo(ssoCallback);
            }
    
            if (isTwitterAccountCreated(context)) {
                Settings.setBoolean("twitter_account", true);
            }
        }
    }
    
    public static synchronized void unbindTwitterService(final Context context) {
        Log.d(TAG, "unbindTwitterService()");
        
        // Unbinds only when a connection exists; the callback is cleared either way.
        if (twitterSSO() && context != null && mTwForAuthtokenConnection != null) {
            context.unbindService(mTwForAuthtokenConnection);
            mTwForAuthtokenConnection = null;
            mSnsTwitterForAuthToken = null;
        }

        if (ssoCallback != null) {
            ssoCallback = null;
        }
    }

    public static String getLoginToNetworkErrorMsg() {
        Context context = ApplicationAdapter.getInstance().getApplicationContext();
        String s = context.getResources().getString(R.string.core_social_login_to_twitter_msg);
        return s;
    }

    /**
     * Clears the update type and the resume flag but does not touch the service binding.
     */
    public static void init() {
        SocialUtils.clearUpdateType();
        resetAfterBackToAppUpdate();
    }

    private static void resetAfterBackToAppUpdate() {
        updateAfterBackToApp = false;
    }

    /**
     * The flag is cleared after the broadcast, so repeated calls send the intent only once per
     * startTwitterSSO.
     */
    public static void continueSocialUpdateAll(Context context) {
        if (context != null && backFromTwitterAppToLogin()) {
            context.sendBroadcast(SocialUtils.loginIntent(true));
            resetAfterBackToAppUpdate();
        }
    }

    public static boolean backFromTwitterAppToLogin() {
        return updateAfterBackToApp;
    }
}
