/*
 * Turns change notifications from a subclass's platform observer into one delayed sync-up per
 * burst of changes. A change creates a PendingCallback on the main handler, or calls reset on the
 * one already pending. When it fires, executeCallback clears it, notifies the listener and
 * multiplies a coefficient stored in Settings, so each later sync-up waits longer. The delay is
 * 15000 ms times that coefficient: 18000 ms at first, then 21600, then 25920. resetDelay puts the
 * coefficient back to its starting value. Changes that arrive while no listener is set are
 * dropped, so watchForContentUpdates must come first.
 */
package com.belviren.core.internal.lmttvocon.contentobserver;

import android.content.Context;

import com.belviren.core.internal.lmttvocon.UploadContext;
import com.belviren.core.internal.lmttvocon.util.PendingCallback;
import com.belviren.core.internal.settings.Settings;

/**
 * Base class for custom ContentChangesObservers that contains common observation logic.
 * E.g.: it implements delay logic for new registered or changed content.
 *
 */
abstract class BaseContentChangesObserver implements ContentChangesObserver, PendingCallback.Callback {
    private static final float INITIAL_DELAY_COEFFICIENT = 1.2f;

    private final static long MS_IN_S = 1000;
    public static final long SYNC_UP_DELAY_MS = 15 * MS_IN_S;
    /**
     * Upper bound handed to every new PendingCallback along with the current delay.
     */
    public static long MAX_SYNC_UP_DELAY_MS = 86400000000L;
    private static final String KEY_LMTT_VOCON_CONTENT_CHANGES_OBSERVER_COEFFICIENT = "com.belviren.core.internal.lmttvocon.conentobserver.content_observer_coefficient_";
    private final UploadContext context;
    private ContentChangesObserverListener listener;
    private PendingCallback pendingCallback;

    protected BaseContentChangesObserver(UploadContext context) {
        this.context = context;
    }

    /**
     *
     * Register proper ContentObserver, unregister if another one is already in progress.
     * @param listener listener to notify when delayed syncup is triggered
     */
    public final synchronized void watchForContentUpdates(ContentChangesObserverListener listener) {
        // Only one listener and one registration are active at a time. Passing a new listener
        // cancels the pending callback and unregisters the old observer first, and passing null
        // simply stops watching.
        if (this.listener != null) {
            stopWatchingForContentUpdates();
        }
        if (listener != null) {
            this.listener = listener;
            registerContentObserver(context.getContext());
        }
    }

    //For Implementations that use device wide observation, it's enough to call watchForContentUpdates once, then call this to reset delay for this observer.
    public void resetDelay() {
        // Sets the stored coefficient back to the initial value, then moves any pending callback
        // to the base delay of 18000 ms.
        resetSyncUpDelayCoefficient();
        if (pendingCallback != null) {
            long currentDelayMs = getCurrentSyncUpDelayMs();
            pendingCallback.updateCallbackDelay(currentDelayMs);
        }
    }

    protected abstract void registerContentObserver(final Context context);

    /**
     * make sure callbacks are no longer called after method completion.
     */
    public final synchronized void stopWatchingForContentUpdates() {
        if (pendingCallback != null) {
            pendingCallback.cancel();
        }
        if (listener != null) {
            unregisterContentObserver(context.getContext());
            listener = null;
        }
    }

    protected abstract void unregisterContentObserver(final Context context);

    protected final void onContentChanged() {
        if (listener != null) {
            // During a burst of changes the same pending callback is reused rather than stacking
            // one callback per change.
            if (pendingCallback != null) {
                pendingCallback.reset();
            } else {
                long currentDelayMs = getCurrentSyncUpDelayMs();
                pendingCallback = new PendingCallback(context.getMainHandler(), this, currentDelayMs, MAX_SYNC_UP_DELAY_MS);
            }
        }
    }

    @Override
    public synchronized void executeCallback() {
        // Cleared first so that the next change builds a new callback, which reads the coefficient
        // increased below.
        pendingCallback = null;
        if (listener != null) {
            listener.onContentChanges();
        }
        // The coefficient grows after each firing even when no listener was notified, e.g. 1.2
        // becomes 1.44.
        increaseSyncUpDelayCoefficient();
    }

    /**
     * Serves as both the starting coefficient and the growth factor, so a subclass that overrides
     * it changes both.
     */
    protected float getInitialDelayCoefficient() {
        return INITIAL_DELAY_COEFFICIENT;
    }

    private long getCurrentSyncUpDelayMs() {
        float currentDelayCoefficient = Settings.getFloat(getSyncUpDelayCoefficientKey(), getInitialDelayCoefficient());
        return  (long) (SYNC_UP_DELAY_MS * currentDelayCoefficient);
    }

    private void increaseSyncUpDelayCoefficient() {
        float currentDelayCoefficient = Settings.getFloat(getSyncUpDelayCoefficientKey(), getInitialDelayCoefficient());
        float newDelayCoefficient = currentDelayCoefficient * getInitialDelayCoefficient();
        Settings.setFloat(getSyncUpDelayCoefficientKey(), newDelayCoefficient);
    }

    private void resetSyncUpDelayCoefficient() {
        Settings.setFloat(getSyncUpDelayCoefficientKey(), getInitialDelayCoefficient());
    }

    private String getSyncUpDelayCoefficientKey() {
        // The class simple name is appended, so each observer subclass keeps its own coefficient
        // in Settings.
        return KEY_LMTT_VOCON_CONTENT_CHANGES_OBSERVER_COEFFICIENT + getClass().getSimpleName();
    }

}
