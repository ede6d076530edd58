package com.belviren.sdk.internal.net;

/**
 * Connection modes used when opening a new connection in the platform environment.
 */
public class Connector
{
	/**
	 * Mode for connection that will be used only for reading.
	 */
	public final static int READ = 0;

	/**
	 * Mode for connection that will be used for both reading and writing.
	 */
	public final static int READ_WRITE = 1;
}
