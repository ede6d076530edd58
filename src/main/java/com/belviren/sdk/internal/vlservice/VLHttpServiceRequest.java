package com.belviren.sdk.internal.vlservice;

import com.belviren.sdk.internal.http.HttpCallback;
import com.belviren.sdk.internal.http.HttpRequest;
import com.belviren.sdk.internal.http.URL;
import com.belviren.sdk.internal.settings.Language;

/**
 * An XML request to a Belviren service; the language, when given, goes in the Accept-Language header.
 */
public class VLHttpServiceRequest extends HttpRequest {

    private VLHttpServiceRequest(final String name, final HttpCallback callback, final URL url, final String body) {
        super(name, callback, url, body);
        addHeader("Content-Type", "text/xml; charset=utf-8");
    }

    public static VLHttpServiceRequest createVLRequest(final String name, final HttpCallback callback, final URL url, final String body) {
        return new VLHttpServiceRequest(name, callback, url, body);
    }

    public static VLHttpServiceRequest createVLRequest(final String name, final HttpCallback callback, final URL url, final String body,
                                                       final Language language) {
        VLHttpServiceRequest request = new VLHttpServiceRequest(name, callback, url, body);
        if (language != null) {
            request.addHeader("Accept-Language", language.getBelvirenString());
        }
        return request;
    }
}
