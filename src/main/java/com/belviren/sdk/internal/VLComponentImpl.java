package com.belviren.sdk.internal;

import android.os.Handler;
import android.util.Log;

import com.belviren.sdk.SDKIsShutdownException;
import com.belviren.sdk.VLComponent;
import com.belviren.sdk.VLSdk;

/**
 * Base of the sdk components: holds the destroy lock and the validity of the component,
 * and runs its work on the worker thread of the {@link VLComponentManager}.
 */
public abstract class VLComponentImpl implements VLComponent {
    private static final String TAG = "VLComponentImpl";

    private final VLComponentManager componentManager;
    private final Object destroyLock = new Object();
    private volatile boolean valid = true;

    /**
     * @param componentManager The instance of component-manager owning this component
     * @param mainHandler The instance of {@link Handler} responsible for main thread
     */
    public VLComponentImpl(final VLComponentManager componentManager, final Handler mainHandler) {
        this.componentManager = componentManager;
    }

    /**
     * Releases the resources of the component; called under the destroy lock.
     */
    abstract void onDestroy();

    public abstract boolean doesDependOnSettings();

    /**
     * @return handler of a worker thread for the work of this component
     * @throws SDKIsShutdownException if the component is destroyed
     */
    Handler getHandler() {
        synchronized (getDestroyLock()) {
            checkShutdownState();
            return componentManager.getWorkerHandler();
        }
    }

    Object getDestroyLock() {
        return destroyLock;
    }

    public boolean isValid() {
        return valid;
    }

    void checkShutdownState() {
        if (!isValid()) {
            throw new SDKIsShutdownException(this + " is destroyed");
        }
    }

    /**
     * Posts the runnable to the handler of this component; it is skipped when the component
     * is destroyed, before it is posted or before it runs.
     */
    void postSafelyAbortIfDestroyed(final String tag, final Runnable runnable) {
        try {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (isValid()) {
                            runnable.run();
                        }
                    } catch (SDKIsShutdownException e) {
                        Log.d(TAG, tag + " aborted: " + e.getMessage());
                    }
                }
            });
        } catch (SDKIsShutdownException e) {
            Log.d(TAG, tag + " skipped: " + e.getMessage());
        }
    }

    VLSdk getOriginalVLSdk() {
        return componentManager.getSdk();
    }

    void destroy() {
        synchronized (getDestroyLock()) {
            if (valid) {
                valid = false;
                onDestroy();
            }
        }
    }
}
