/*
 * Coordinates one UI focus shared between packages by means of broadcast intents. A process-wide
 * instance records whether this package has focus, and a default shared preference records whether
 * another package holds it. A request takes focus at once when nobody holds it; otherwise it may
 * broadcast a request. The receiver turns remote request, acquired and abandoned broadcasts into
 * local focus changes, which are reported to a single weakly held listener. Each broadcast carries
 * the package name so that the receiver can ignore its own.
 */
package com.belviren.core.internal.associatedservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.belviren.core.internal.BelvirenAndroidCore;
import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.core.internal.util.ClientSuppliedValues;

import java.lang.ref.WeakReference;

public final class UiFocusManager {
    public static final int VERSION = 0;

    /**
     * These are the values passed to onUiFocusChange.
     */
    public static final int UIFOCUS_LOSS = 0;
    public static final int UIFOCUS_GAIN = 1;

    public static final String ACTION_REQUEST_UIFOCUS = "com.belviren.core.action.REQUEST_UIFOCUS";
    public static final String ACTION_ACQUIRED_UIFOCUS = "com.belviren.core.action.ACQUIRED_UIFOCUS";
    public static final String ACTION_ABANDONED_UIFOCUS = "com.belviren.core.action.ABANDONED_UIFOCUS";

    public static final String EXTRA_ID = "id";

    /**
     * When this returns false, getRemoteHasUiFocus clears the stored remote flag and treats the
     * remote as not holding focus.
     */
    public static boolean hasSvoiceProvider() {
        return ClientSuppliedValues.isGearProviderExistOnPhone();
    }


    public interface OnUiFocusChangeListener {
        void onUiFocusChange(int focusChange);
    }

    private static UiFocusManager smInstance;

    /**
     * Needs the application context from ApplicationAdapter and throws if it is not set yet.
     */
    public static synchronized UiFocusManager getInstance() {
        Context context = ApplicationAdapter.getInstance().getApplicationContext();
        if (context == null) {
            throw new IllegalStateException("core has not been initialized!");
        }

        return getInstance(context);
    }

    /**
     * The instance keeps only the package name of the first context it sees. That name is the id
     * sent in every broadcast.
     */
    private static synchronized UiFocusManager getInstance(Context context) {
        if (smInstance == null) {
            smInstance = new UiFocusManager(context.getPackageName());
        }
        return smInstance;
    }

    private UiFocusManager(String name) {
        mId = name;
        mHasFocus = false;
    }

    static final String TAG = UiFocusManager.class.getSimpleName();
    private String mId;
    /**
     * The receiver sets this to the sender id of the last broadcast it acted on in its foreground
     * path.
     */
    private String mRemoteId;
    private boolean mHasFocus;
    /**
     * Held weakly, so a listener with no other strong reference can be collected, after which it
     * gets no callbacks.
     */
    private WeakReference<OnUiFocusChangeListener> mListenerWeakRef;

    public boolean hasUiFocus() {
        return mHasFocus;
    }

    public boolean remoteHasUiFocus() {
        boolean retVal;
        Context context = ApplicationAdapter.getInstance().getApplicationContext();
        retVal = getRemoteHasUiFocus(context);
        return retVal;
    }

    public void requestUiFocus(OnUiFocusChangeListener listener) {
        requestUiFocusInternal(true, listener);
    }

    /**
     * Unlike requestUiFocus, this takes focus only if it is free. Otherwise it waits for a remote
     * abandon broadcast without asking for focus.
     */
    public void waitForUiFocus(OnUiFocusChangeListener listener) {
        requestUiFocusInternal(false, listener);
    }

    private void requestUiFocusInternal(boolean broadcastRequest, OnUiFocusChangeListener listener) {
        Log.d(TAG, "requestUiFocusInternal() force=" + broadcastRequest + ", mId=" + mId);

        if (listener == null) {
            throw new IllegalArgumentException("listener cannot be null");
        }

        // Replaces any earlier listener before deciding, so only the newest caller hears about
        // later changes.
        mListenerWeakRef = new WeakReference<OnUiFocusChangeListener>(listener);

        if (hasUiFocus()) {
            Log.d(TAG, "  already has UI focus, notifying...");
            notifyListener(UIFOCUS_GAIN);
        } else if (!remoteHasUiFocus()) {
            Log.d(TAG, "  no one has UI focus, taking ownership and notifying...");
            mHasFocus = true;
            sendBroadcast(ACTION_ACQUIRED_UIFOCUS);
            notifyListener(UIFOCUS_GAIN);
        } else if (broadcastRequest) {
            Log.d(TAG, "  remote has UI focus, broadcasting request...");
            sendBroadcast(ACTION_REQUEST_UIFOCUS); // ask others to release ui focus
        }
    }

    public void abandonUiFocus() {
        Log.d(TAG, "abandonUiFocus() mId=" + mId);
        if (mId == null) {
            throw new IllegalStateException("core is not initialized !");
        }

        // Loss is reported and broadcast only if focus was held. The listener is dropped either
        // way, so later remote abandons will not hand focus back.
        if (hasUiFocus()) {
            mHasFocus = false;
            notifyListener(UIFOCUS_LOSS);
            sendBroadcast(ACTION_ABANDONED_UIFOCUS);
        }

        mListenerWeakRef = null;
    }

    private void notifyListener(int focusChange) {
        if (mListenerWeakRef != null) {
            OnUiFocusChangeListener listener = mListenerWeakRef.get();
            if (listener != null) {
                listener.onUiFocusChange(focusChange);
            }
        }
    }

    private void sendBroadcast(String action) {
        Context context = ApplicationAdapter.getInstance().getApplicationContext();
        sendBroadcast(context, action);
    }

    private void sendBroadcast(Context context, String action) {
        Intent intent = new Intent(action);
        // Every broadcast carries this package's id so that receivers can skip the ones they sent
        // themselves.
        intent.putExtra(EXTRA_ID, mId);
        context.sendBroadcast(intent);
    }

    private void onRemoteUiFocusRequest(Context context, String remoteId) {
        Log.d(TAG, "onRemoteUiFocusRequest() remoteId=" + remoteId + ", localId=" + mId);
        // Records the remote as owner and drops local focus. It then always broadcasts abandon,
        // even when focus was not held, and the requester's receiver turns that into a grant.
        setRemoteHasUiFocus(context, true);

        if (hasUiFocus()) {
            mHasFocus = false;
            notifyListener(UIFOCUS_LOSS);
        }

        // notify others of ui focus ownership abandonment
        sendBroadcast(context, ACTION_ABANDONED_UIFOCUS);
    }

    private void onRemoteUiFocusAbandoned(Context context, String remoteId) {
        Log.d(TAG, "onRemoteUiFocusAbandoned() remoteId=" + remoteId + ", localId=" + mId);
        // Only a package with a live listener claims focus. It then broadcasts acquired, which
        // makes other packages record a remote owner and drop their own focus.
        setRemoteHasUiFocus(context, false);

        if (mListenerWeakRef != null) {
            OnUiFocusChangeListener listener = mListenerWeakRef.get();
            if (listener != null) {
                if (!hasUiFocus()) {
                    mHasFocus = true;
                    sendBroadcast(context, ACTION_ACQUIRED_UIFOCUS);
                    notifyListener(UIFOCUS_GAIN);
                }
            }
        }
    }

    private void onRemoteUiFocusAcquired(Context context, String remoteId) {
        Log.d(TAG, "onRemoteUiFocusAcquired() remoteId=" + remoteId + ", localId=" + mId);
        setRemoteHasUiFocus(context, true);

        if (hasUiFocus()) {
            mHasFocus = false;
            notifyListener(UIFOCUS_LOSS);
        }
    }

    /**
     * Without the provider, the stored flag is cleared and false is returned, so requests always
     * find focus free.
     */
    private boolean getRemoteHasUiFocus(Context context) {
        if (!hasSvoiceProvider()) {
            getInstance(context).setRemoteHasUiFocus(context, false);
            return false;
        }
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.getBoolean("uifocus.remote_has_focus", false);
    }

    private void setRemoteHasUiFocus(Context context, boolean value) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("uifocus.remote_has_focus", value);
        // commit writes synchronously, so a read right after this sees the new value.
        editor.commit();
    }

    public void initRemoteHasUiFocus(Context context) {
        setRemoteHasUiFocus(context, false);
    }

    public String getRemoteId() {
        return mRemoteId;
    }

    public static class UiFocusBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            // check id. we do not mean to respond to our own notifications.
            String remoteId = intent.getStringExtra(EXTRA_ID);
            String localId = context.getPackageName();
            // Ids are compared with this package's name. A broadcast without an id is not skipped.
            if (remoteId != null && remoteId.equals(localId)) {
                return;
            }

            // getInstance() here throws IllegalStateException if the adapter has no application
            // context yet.
            Log.d(TAG, "UiFocusBroadcastReceiver() remoteId=" + remoteId + ", localId=" + localId + ", action=" + action + ", HasUiFocus=" + UiFocusManager.getInstance().hasUiFocus());
           // In a non-associated app with no app object yet, the broadcast is ignored entirely.
           if (!BelvirenAndroidCore.isAssociatedService()
                   && ApplicationAdapter.getInstance().getBelvirenApp() == null) {
               // no application instance available yet; nothing to do
               return;
           } else if (!BelvirenAndroidCore.isAssociatedService() && !ApplicationAdapter.getInstance().getBelvirenApp().isAppInForeground()) {
               // We are finding ourselves in a position where in the background and being informed about UI focus, record the info (if we need to) and be done.
               if (ACTION_REQUEST_UIFOCUS.equalsIgnoreCase(action)) {
                   // In the background only the remote flag is updated, and local focus and the
                   // listener stay untouched. A request counts as the remote taking focus, just as
                   // acquired does.
                   UiFocusManager.getInstance(context).setRemoteHasUiFocus(context, true);
               }
               else if (ACTION_ABANDONED_UIFOCUS.equalsIgnoreCase(action)) {
                   UiFocusManager.getInstance(context).setRemoteHasUiFocus(context, false);
               }
               else if (ACTION_ACQUIRED_UIFOCUS.equalsIgnoreCase(action)) {
                   UiFocusManager.getInstance(context).setRemoteHasUiFocus(context, true);
               }
               return;
           }
            // Associated services and foreground apps reach this point and act on the broadcast.
            // Actions are matched ignoring case.
            UiFocusManager.getInstance(context).mRemoteId = remoteId;

            if (ACTION_REQUEST_UIFOCUS.equalsIgnoreCase(action)) {
                UiFocusManager.getInstance(context).onRemoteUiFocusRequest(context, remoteId);
            } else if (ACTION_ABANDONED_UIFOCUS.equalsIgnoreCase(action)) {
                UiFocusManager.getInstance(context).onRemoteUiFocusAbandoned(context, remoteId);
            } else if (ACTION_ACQUIRED_UIFOCUS.equalsIgnoreCase(action)) {
                UiFocusManager.getInstance(context).onRemoteUiFocusAcquired(context, remoteId);
            }
        }

    }

}
