/*
 * Checked exception that carries only a message and no cause.
 */
package com.belviren.core.internal.lmtt.cloud.content;

public class ContentProviderException extends Exception{

    private static final long serialVersionUID = 5660558105157199219L;
    public ContentProviderException(String msg) {
        super(msg);
    }
}
