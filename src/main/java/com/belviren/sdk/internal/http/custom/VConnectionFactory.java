/*
 * Creates a new AndroidVStreamConnection on each call, from a URL object or a URL string, by
 * passing the argument to the matching constructor; nothing is cached, and constructor
 * IOExceptions propagate.
 */
package com.belviren.sdk.internal.http.custom;

import com.belviren.sdk.internal.http.URL;

import java.io.IOException;

public class VConnectionFactory {
    public static AndroidVStreamConnection createConnection(URL url) throws IOException {
        AndroidVStreamConnection conn;

        conn = new AndroidVStreamConnection(url);

        return conn;
    }

    public static AndroidVStreamConnection createConnection(String url) throws IOException {
    	AndroidVStreamConnection conn;

        conn = new AndroidVStreamConnection(url);

        return conn;
    }
}
