/*
 * Holds entries in a HashVector and registers itself with the shared CacheManager, whose worker
 * thread calls cleanupCache every two seconds. Cleanup walks a snapshot of the keys, compares each
 * CacheItem's last access time with the age limit, and tells every registered CacheListener about
 * each removal.
 */
package com.elvetro.util;

import java.util.ArrayList;

public class Cache
{		
	private HashVector ivItems = new HashVector();
	private boolean ivDebug = false;
	private ArrayList ivListeners = new ArrayList();
	private int ivMaxAge; // in millis
	/**
	 * Consulted only when ivMaxAge is zero or negative.
	 */
	private int ivMaxSize; 
	
	
	
	public Cache(int maxAgeInMillis, int maxSize)
	{
		ivMaxAge = maxAgeInMillis;
		ivMaxSize = maxSize;
		
		CacheManager.getManager().add(this);
	}
	
	
	
	synchronized void cleanupCache()
	{	
		if(ivDebug)
		{
			System.out.println("Cache: Cleanup running. Items:" + ivItems.size());
		}
		
		// Keys are copied first so removals do not shift the indexes being walked.
		Object [] keys = new Object[ivItems.size()];
		
		int index;
		for(index = 0; index < ivItems.size(); index++)
		{
			keys[index] = ivItems.getKey(index);
		}
						
		for(index = 0; index < keys.length; index++)
		{					
			Object key = keys[index];
			CacheItem item = (CacheItem) ivItems.get(key);
			
			if(ivMaxAge > 0)
			{														
				// With a 5000 ms limit, an item last read 6000 ms ago is expired.
				if(System.currentTimeMillis() - item.getLastAccessTime() > ivMaxAge)
				{
					if(ivDebug)
					{
						System.out.println("Cache: Cleanup removing item:" + item.getObject());
					}
					
					ivItems.remove(item.getObject());
					fireRemoveEvent(item.getObject());
				}
			}
			else if(ivMaxSize > 0)
			{
				if(ivItems.size() > ivMaxSize)
				{
					ivItems.remove(item);
				}
			}
		}
	}
	
	
	
	private void fireRemoveEvent(Object obj)
	{
		for(int index = 0; index < ivListeners.size(); index++)
		{
			CacheListener listener = (CacheListener) ivListeners.get(index);
			
			listener.itemRemoved(new CacheRemoveEvent(this,obj));
		}
	}
	
	class CacheItem
	{
		private long ivLastAccess;
		private Object ivObj;
		
		
		
		/**
		 * Each read refreshes the last access time that cleanup checks.
		 */
		public Object getObject()
		{
			ivLastAccess = System.currentTimeMillis();
			
			return(ivObj);
		}
		
		
		public long getLastAccessTime()
		{
			return(ivLastAccess);
		}
	}
}
