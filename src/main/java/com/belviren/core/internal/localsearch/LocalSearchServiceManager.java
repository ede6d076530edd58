package com.belviren.core.internal.localsearch;

import com.belviren.core.internal.localsearch.LocalSearchRequestListener.LocalSearchFailureType;
import com.belviren.core.internal.util.StringUtils;
import com.belviren.core.internal.vcs.VcsRequest;

/**
 * Requests to the local-search service on the services host (VcsRequest), such as the time in a place.
 */
public class LocalSearchServiceManager {
    private static final String LOCAL_SEARCH_APPLET = "voicepad/localsearch";

    /** Asks for the current time at the location; the answer's XML goes to the listener's onRequestComplete. */
    public void sendWorldTimeRequest(String location, final LocalSearchRequestListener listener) {
        listener.onRequestScheduled();
        VcsRequest.send(LOCAL_SEARCH_APPLET, "LocalSearchRequest", new VcsRequest.Callback() {
            @Override
            public void onResponse(String xml) {
                if (StringUtils.isNullOrWhiteSpace(xml)) {
                    listener.onRequestFailed(LocalSearchFailureType.NORESULTS);
                } else {
                    listener.onRequestComplete(true, xml);
                }
            }

            @Override
            public void onFailure(String reason) {
                listener.onRequestFailed(reason);
            }
        }, "Type", "WorldTime", "Location", location);
    }
}
