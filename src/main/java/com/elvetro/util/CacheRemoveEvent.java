/*
 * Carries the originating cache and the removed object to listeners.
 */
package com.elvetro.util;

public class CacheRemoveEvent
{
	private Cache ivSrc;
	private Object ivObject;
	
	
	
	public CacheRemoveEvent(Cache src, Object obj)
	{
		ivSrc = src;
		ivObject = obj;
	}
}
