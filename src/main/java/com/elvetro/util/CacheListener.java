/*
 * Callback a Cache invokes for each entry removed during cleanup.
 */
package com.elvetro.util;

public interface CacheListener
{
	public void itemRemoved(CacheRemoveEvent evt);
}
