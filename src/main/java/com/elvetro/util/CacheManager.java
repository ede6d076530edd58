/*
 * Process-wide singleton that keeps the registered caches and starts one daemon thread which,
 * every two seconds, copies the cache list under the manager's lock and then calls cleanupCache on
 * each cache outside that lock.
 */
package com.elvetro.util;

import java.util.ArrayList;

public class CacheManager 
{
	private static CacheManager ivInst = new CacheManager();
	private WeakRefArrayList ivCaches = new WeakRefArrayList();
	
	
	
	private CacheManager()
	{
		Thread th = new Thread(new CacheWorker(),"ElveTroCacheCleanup");
		// Daemon status keeps the endless loop from holding the JVM open.
		th.setDaemon(true);
		th.start();
	}
	
	
	public static CacheManager getManager()
	{
		return(ivInst);		
	}
	
	
	public synchronized void add(Cache cache)
	{
		ivCaches.add(cache);						
	}
	
	
	
	
	class CacheWorker implements Runnable
	{
		
		public void run()
		{
			while(true)
			{
				ArrayList objects;
				
						
			
				synchronized(CacheManager.this)
				{
					objects = ivCaches.getObjects();					
				}
				
				for(int index = 0; index < objects.size(); index++)
				{
					Cache cache = (Cache) objects.get(index);
					
					cache.cleanupCache();
				}
				
				try
				{
					Thread.sleep(2000);
				}
				catch(InterruptedException e)
				{
					e.printStackTrace(System.out);
				}
			}
		}
		
	}
}
