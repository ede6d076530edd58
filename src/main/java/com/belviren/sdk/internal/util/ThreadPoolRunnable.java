/*
 * A Runnable that also reports retry, ordering and priority flags for a thread pool.
 */
package com.belviren.sdk.internal.util;

public interface ThreadPoolRunnable extends Runnable {
	public boolean isRetry();
	public boolean isOrdered();
	public boolean isHighPriority();
}
