package com.belviren.sdk.internal.net;

/**
 * Platform's classes should implement Connection interface to be used for communication with the server.
 */
public interface Connection
{
}
