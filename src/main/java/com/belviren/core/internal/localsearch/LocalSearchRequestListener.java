package com.belviren.core.internal.localsearch;

/**
 * Hears the outcome of a local-search request (LocalSearchServiceManager), on the main thread.
 */
public interface LocalSearchRequestListener {

    /** Why the local-search service gave no usable answer. */
    enum LocalSearchFailureType {
        BADRESPONSE, NORESULTS, BADLOCATIONTYPE
    }

    /** @param items the service's answer (for world time, its XML) */
    void onRequestComplete(boolean success, Object items);

    /** The service could not be reached. */
    void onRequestFailed(String failReason);

    void onRequestFailed(LocalSearchFailureType failureType);

    void onRequestScheduled();
}
