/*
 * Ties an app's foreground and background moves to UiFocusManager through static state.
 * onForegrounded creates the shared listener and either requests focus at once or shows a waiting
 * screen and waits; its result says whether focus was requested. onBackgrounded gives the focus up
 * and drops the listener. requestFocus registers an app listener that the shared listener forwards
 * focus-gain events to, while focus loss finishes the activity's affinity. Once a bound service is
 * reported, the shared listener ignores every callback.
 */
package com.belviren.midas.uifocus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.belviren.core.internal.associatedservice.UiFocusManager;
import com.belviren.core.internal.dialogmanager.DialogFlow;

public class UiFocusUtil {
    public static final String TAG = UiFocusUtil.class.getSimpleName();
    /**
     * Set only by requestFocus; onForegrounded and showUiFocusScreen clear it.
     */
    private static UiFocusManager.OnUiFocusChangeListener mWeakListener;
    /**
     * Set by onForegrounded, and reset to false only on the voice-command path.
     */
    public static boolean associatedService;

    public static UiFocusManager.OnUiFocusChangeListener smListener;

    public static boolean onForegrounded(Context context, boolean serviceBound, Intent intent) {
        // When bound, only the flag changes and false is returned, the same result as the waiting
        // case.
        if (serviceBound) {
            associatedService = serviceBound;
            return false;
        }
        // Replacing the shared listener makes callbacks from older instances fail the identity
        // check in onUiFocusChange.
        mWeakListener = null;
        smListener = new OnUiFocusChangeListenerImpl(context);

        // started by a voice command: take the focus right away
        if (context instanceof Activity && TextUtils.equals(((Activity)context).getIntent()!=null?((Activity)context).getIntent().getAction():null, "android.intent.action.VOICE_COMMAND")) {
            // serviceBound is false here, so this clears any earlier true value.
            associatedService = serviceBound;
            UiFocusManager.getInstance().requestUiFocus(smListener);
            return true;
        }
        
        // For example, if the remote side holds focus, the waiting screen is shown and the method
        // returns false; if it does not, focus is requested and the method returns true.
        if (UiFocusManager.getInstance().remoteHasUiFocus()) {
            showUiFocusScreen(context, intent);
        }
        else {
            UiFocusManager.getInstance().requestUiFocus(smListener);

            return true;
        }
        return false;

    }

    public static void onBackgrounded(boolean serviceBound) {
        // Nothing happens when bound, or when onForegrounded never created a listener.
        if (!serviceBound && smListener != null) {
            smListener = null;
            UiFocusManager.getInstance().abandonUiFocus();
        }
    }

    private static void showUiFocusScreen(Context context, Intent intent) {
        // Running dialogs are cancelled and this side's focus is given up before the screen
        // starts. A null intent only skips starting it, and the wait still begins.
        DialogFlow.getInstance().cancelDialog();
        UiFocusManager.getInstance().abandonUiFocus();
        if (intent != null) {
            context.startActivity(intent);
        }
        mWeakListener = null;
        UiFocusManager.getInstance().waitForUiFocus(smListener);
        
    }

    /**
     * Requests UI focus for the shared listener. Does nothing if there is no shared listener.
     * 
     * @param appListener listener to be notified when focus is gained
     */
    public static void requestFocus(boolean keepFocus, UiFocusManager.OnUiFocusChangeListener appListener) {
        if (smListener != null) {
            mWeakListener = appListener;
            UiFocusManager.getInstance().requestUiFocus(smListener);
        }
    }

    public static boolean hasFocus() {
        // Asks the manager directly instead of relying on the static fields.
        return UiFocusManager.getInstance().hasUiFocus();
    }

    private static class OnUiFocusChangeListenerImpl implements UiFocusManager.OnUiFocusChangeListener {

        private Context mContext;

        OnUiFocusChangeListenerImpl(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public void onUiFocusChange(int focus) {
            // Callbacks from a replaced listener, or any callback while associatedService is true,
            // are dropped.
            if (UiFocusUtil.smListener == this && !associatedService) {
                switch (focus) {
                case 1: // focus gained
                    Log.e(TAG, "UiFocus Gain");
                    if (mWeakListener != null)
                        mWeakListener.onUiFocusChange(focus);
                    break;

                case 0: // focus lost
                    Log.e(TAG, "UiFocus Loss");
                    ((Activity)mContext).finishAffinity();
                    break;

                default:
                    break;
                }
            }
        }

    }
}
