/*
 * Passes server results of a user-data deletion request to an optional DataDeletionListener, and
 * only while the context is still reachable.
 */
package com.belviren.midas.datadeletion;

import android.content.Context;

import com.belviren.core.api.userdata.IDeleteUserDataListener;

import java.lang.ref.WeakReference;

public class DeleteUserDataCallback implements IDeleteUserDataListener {

    private DataDeletionListener listener;
    private String userDataDeletionConfirmServerFailed;
    /**
     * Weak reference, so a pending server callback does not keep the context alive; once it is
     * collected, results are dropped.
     */
    private final WeakReference<Context> mContext;

    /**
     * With this constructor the listener stays null, so both callbacks do nothing.
     */
    public DeleteUserDataCallback(Context context, String userDataDeletionConfirmServerFailed) {
        this.userDataDeletionConfirmServerFailed = userDataDeletionConfirmServerFailed;
        mContext = new WeakReference<>(context);
    }

    public DeleteUserDataCallback(Context context, String userDataDeletionConfirmServerFailed, DataDeletionListener listener) {
        this.userDataDeletionConfirmServerFailed = userDataDeletionConfirmServerFailed;
        mContext = new WeakReference<>(context);
        this.listener = listener;
    }

    @Override
    public void onServerSuccess() {
        Context context = mContext.get();
        if (context != null && listener != null) {
            listener.onSuccess();
        }
    }

    @Override
    public void onServerFailure(final String failureInfo) {
        Context context = mContext.get();
        if (context != null && listener != null) {
            listener.onFailure();
        }
    }

    public interface DataDeletionListener {
        void onSuccess();

        void onFailure();
    }
}
