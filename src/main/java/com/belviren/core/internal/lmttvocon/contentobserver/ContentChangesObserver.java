package com.belviren.core.internal.lmttvocon.contentobserver;

/**
 * Content change observer, allows providing custom logic for observing changes in content.
 *
 */
public interface ContentChangesObserver {
    /** Register proper ContentObserver, unregister if another one is already in progress.
     *
     * @param listener listener to notify when delayed syncup is triggered
     */
    public void watchForContentUpdates(ContentChangesObserverListener listener);

    /**
     * responsible for removing listener and assuring that all in progress callbacks will not be
     * called after this method completes.
     */
    public void stopWatchingForContentUpdates();

    /**
     * Instead of re-creating this component each time when we need to do sync again with new set of
     * listeners, we will keep the created one swapping only listener instance using @see{watchForContentUpdates}
     * and @see{stopWatchingForContentUpdates} methods.
     * this method will be called each time when new listener is set to initial value, thus previous changes
     * in algorithm used for increasing delay can be reset.
     */
    void resetDelay();
}
