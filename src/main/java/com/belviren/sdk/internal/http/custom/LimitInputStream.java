/*
 * Wraps a stream so single-byte reads end after a fixed count: read() returns -1 once max bytes
 * have been requested, and close() closes the wrapped stream.
 */
package com.belviren.sdk.internal.http.custom;

import java.io.IOException;
import java.io.InputStream;

public class LimitInputStream extends InputStream {

    private int ivRead;
    private int ivMax;
    private InputStream ivOrg;

    public LimitInputStream(InputStream org, int max) {
        this.ivMax = max;
        this.ivOrg = org;
    }

    public int read() throws IOException {
        // InputStream's default bulk reads call this method per byte, so they obey the limit too;
        // ivRead counts requests, so it rises even after the wrapped stream returns -1.
        if( this.ivMax==this.ivRead) {
            return -1;
        }
        this.ivRead++;
        return this.ivOrg.read();
    }

    public void close() throws IOException {
        this.ivOrg.close();
    }
}
