package com.belviren.core.internal.util;

import android.content.Context;

import com.belviren.core.facade.IApplicationAdapter;

/**
 * Holds the application context for the core. {@link #initAtomic(Context)} may come first: content providers are
 * created before the Application.
 */
public final class ApplicationAdapter implements IApplicationAdapter {
    private static final ApplicationAdapter INSTANCE = new ApplicationAdapter();

    private volatile Context context;
    private BelvirenApplicationInterface belvirenApp;

    private ApplicationAdapter() {
    }

    public static ApplicationAdapter getInstance() {
        return INSTANCE;
    }

    @Override
    public void init(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        if (this.context instanceof BelvirenApplicationInterface) {
            belvirenApp = (BelvirenApplicationInterface) this.context;
        }
    }

    /** Sets the context only when none is set yet. */
    public synchronized void initAtomic(Context context) {
        if (this.context == null) {
            init(context);
        }
    }

    @Override
    public BelvirenApplicationInterface getBelvirenApp() {
        return belvirenApp;
    }

    @Override
    public Context getApplicationContext() {
        return context;
    }
}
