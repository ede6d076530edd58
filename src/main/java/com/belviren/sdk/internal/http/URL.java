package com.belviren.sdk.internal.http;

/**
 * The address of an HTTP request.
 */
public class URL {
    private final String url;

    public URL(final String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return url;
    }
}
