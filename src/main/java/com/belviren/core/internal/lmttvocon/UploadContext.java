/*
 * Bundles an Android context with two handlers. One handler runs on a background thread that is
 * started at construction; the other is bound to the thread that builds this object. release stops
 * the background thread's looper.
 */
package com.belviren.core.internal.lmttvocon;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

public final class UploadContext {
    public static final String LOG_PREFIX = "VoLmSe: ";
    public static final String LMTT_FOR_VOCON_DB_NAME = "LMTTforVOCONv1";

    private final Context context;
    private final Handler workerHandler;
    private final Handler mainHandler;

    public UploadContext(Context context) {
        final HandlerThread thread = new HandlerThread("VoconLmttManager");
        thread.start();
        workerHandler = new Handler(thread.getLooper());
        // A Handler built with no looper argument uses the calling thread's looper, so this
        // constructor must run on a thread that has one.
        mainHandler = new Handler();

        this.context = context;
    }

    public Handler getWorkerHandler() {
        return workerHandler;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public Context getContext() {
        return context;
    }

    public void release() {
        // After the looper quits, messages posted to the worker handler are no longer run.
        workerHandler.getLooper().quit();
    }

}
