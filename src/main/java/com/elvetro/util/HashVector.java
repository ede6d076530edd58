package com.elvetro.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * HashVector is a utility class used to hold key/value pairs while keeping
 * the keys in order so that they can be looked up by index.
 * Putting a key that is already present moves it to the end.
 * In unique mode putting a key that is already present throws an exception
 */
public class HashVector
{
	// Holds the values for the collection
	private Map ivValues = new LinkedHashMap();
	
	// Holds the keys so that we can lookup by index
	private ArrayList ivKeys = new ArrayList();
	
	// Sets whether the collection is in unique mode
	private boolean ivUnique = false;
	
	
	
	
	/**
	 * Checks to see if the key is already in use. If it is we remove the
	 * previous version
	 */
	private void checkPrev(Object key)
	{
		Object prev = ivValues.get(key);
		
		if(ivUnique && prev != null)
		{
			throw new RuntimeException("Key alrady in collection and unique mode. Try removing first:" + key);
		}
		
		if(prev != null)
		{
			ivKeys.remove(key);
		}
	}
	
	
	
	
	public void put(Object key, Object value)
	{		
		checkPrev(key);
		
		ivKeys.add(key);
		
		ivValues.put(key,value);
	}
	
	
	public void remove(Object key)
	{
		ivKeys.remove(key);
		
		ivValues.remove(key);
	}
	
	
	public int size()
	{
		return(ivKeys.size());
	}
	
	
	public Object get(Object key)
	{
		return(ivValues.get(key));
	}
	
	
	public Object getKey(int index)
	{
		return(ivKeys.get(index));
	}
}
