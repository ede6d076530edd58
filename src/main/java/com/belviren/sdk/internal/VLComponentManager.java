package com.belviren.sdk.internal;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.belviren.sdk.VLSdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns the components of a {@link VLSdk} and their worker thread; destroys the components
 * in the reverse order of their creation.
 */
public class VLComponentManager {
    private final VLSdk sdk;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final HandlerThread workerThread = new HandlerThread("VLSdk worker");
    private final Handler workerHandler;
    private final List<VLComponentImpl> components = new ArrayList<VLComponentImpl>();

    public VLComponentManager(final VLSdk sdk) {
        this.sdk = sdk;
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

    VLSdk getSdk() {
        return sdk;
    }

    Handler getWorkerHandler() {
        return workerHandler;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Registers a newly created component so that it is destroyed with the others.
     */
    public synchronized <T extends VLComponentImpl> T add(final T component) {
        components.add(component);
        return component;
    }

    public synchronized void destroy() {
        for (int i = components.size() - 1; i >= 0; i--) {
            components.get(i).destroy();
        }
        components.clear();
        workerThread.quit();
    }
}
