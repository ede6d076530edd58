/*
 * Keeps items through weak references so the garbage collector can still reclaim them. Both add
 * and getObjects first call checkCleanup, which drops references whose items were collected, at
 * most once per interval.
 */
package com.elvetro.util;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * A class that stores items using weak references.
 */
public class WeakRefArrayList 
{
	private ArrayList ivItems = new ArrayList();
	
	/**
	 * Milliseconds between sweeps, compared against System.currentTimeMillis, so 10000 is ten
	 * seconds.
	 */
	private static long CLEANUP_INTERVAL = 10000;
	private long ivLastCleanup;
	
	
	
	public WeakRefArrayList()
	{
		ivLastCleanup = System.currentTimeMillis();
	}
	
	
	public void add(Object item)
	{
		checkCleanup();
		
		WeakReference ref = new WeakReference(item);				
				
		ivItems.add(ref);
	}
	
	
	
	/**
	 * Checks to see if cleanup should be done. If it has been long enough
	 * we do actual cleanup
	 */
	private void checkCleanup()
	{	
		if(System.currentTimeMillis() - ivLastCleanup > CLEANUP_INTERVAL)
		{
			int itemsRemoved = 0;
			
			// Loops over a copy so removing from ivItems does not shift the indices being walked.
			ArrayList refs = new ArrayList(ivItems);
			
			for(int index = 0; index < refs.size(); index++)
			{
				Reference wr = (Reference) refs.get(index);
								
				if(wr.get() == null)
				{
					ivItems.remove(wr);
					itemsRemoved++;
				}
			}
			
			ivLastCleanup = System.currentTimeMillis();
		}
	}
	
	
	
	
	public ArrayList getObjects()
	{
		checkCleanup();
		
		ArrayList res = new ArrayList();
		
		for(int index = 0; index < ivItems.size(); index++)
		{
			WeakReference ref = (WeakReference) ivItems.get(index);
			
			// An item may be collected after the last sweep, so null referents are skipped here
			// too.
			Object it = ref.get();
			
			if(it != null)
			{
				res.add(it);
			}
		}		
		
		return(res);
	}
	
}
