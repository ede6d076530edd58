package com.belviren.sdk.internal.http.custom;

import com.belviren.sdk.internal.http.URL;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * A streaming HTTP connection to a server address, opened when it is made.
 */
public class AndroidVStreamConnection {
    private final HttpURLConnection connection;

    public AndroidVStreamConnection(URL url) throws IOException {
        this(url.toString());
    }

    public AndroidVStreamConnection(String url) throws IOException {
        connection = (HttpURLConnection) new java.net.URL(url).openConnection();
        connection.setChunkedStreamingMode(0);
    }
}
