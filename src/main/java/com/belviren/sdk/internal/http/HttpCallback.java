package com.belviren.sdk.internal.http;

/**
 * Receives the progress and the result of an {@link HttpRequest}; called on the request's thread.
 */
public interface HttpCallback {
    void onWillExecuteRequest(HttpRequest request);

    void onResponse(HttpRequest request, HttpResponse response);

    /**
     * @return true when the request is done with; false lets it try again while retries remain
     */
    boolean onTimeout(HttpRequest request);

    void onFailure(HttpRequest request);

    void onCancelled(HttpRequest request);
}
