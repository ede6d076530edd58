package com.belviren.sdk.internal.logging;

/**
 * Provides access to the targets data should be written to.
 *
 */
public interface LogTarget
{
	/**
	 * Writes data to the target this implementation writes data to.
	 *
	 * @param data Data to be persisted.
	 * @param doFlush Flush data now or when convenient.
	 */
	public void log(String data, boolean doFlush);

	/**
	 * Closes the target.
	 */
	public void close();
}
