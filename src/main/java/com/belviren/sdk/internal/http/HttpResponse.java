package com.belviren.sdk.internal.http;

import java.nio.charset.StandardCharsets;

/**
 * The status code and the body of an HTTP response.
 */
public class HttpResponse {
    public final int responseCode;
    private final byte[] data;

    public HttpResponse(final int responseCode, final byte[] data) {
        this.responseCode = responseCode;
        this.data = data;
    }

    public byte[] getDataAsBytes() {
        return data;
    }

    public String getDataAsString() {
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }
}
