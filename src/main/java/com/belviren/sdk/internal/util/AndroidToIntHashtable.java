/*
 * Wraps a java.util.Hashtable of boxed Integer values behind the ToIntHashtable interface, so
 * callers work with plain int values. The get, put and remove methods unbox the result and return
 * -1 when no value was present, so a stored -1 reads the same as an absent key.
 */
package com.belviren.sdk.internal.util;

import java.util.Enumeration;
import java.util.Hashtable;

public class AndroidToIntHashtable implements ToIntHashtable {

	private final Hashtable<Object, Integer> hash;

	public AndroidToIntHashtable() {
		hash = new Hashtable<Object, Integer>();
	}

	public AndroidToIntHashtable(int initialCapacity) {
		hash = new Hashtable<Object, Integer>(initialCapacity);
	}


	@Override
	public void clear() {
		hash.clear();
	}

	@Override
	public boolean contains(int value) {
		// The int is autoboxed and matched against the stored values, not the keys.
		return hash.contains(value);
	}

	@Override
	public boolean containsKey(Object key) {
		return hash.containsKey(key);
	}

	@Override
	public int get(Object key) {
		Integer i = hash.get(key);
		if (i != null) {
			return i.intValue();
		}
		return -1;
	}

	@Override
	public boolean isEmpty() {
		return hash.isEmpty();
	}

	@Override
	public Enumeration<?> keys() {
		return hash.keys();
	}

	@Override
	public int put(Object k, int v) {
		Integer i = hash.put(k, v);
		if (i != null) {
			return i.intValue();
		}
		return -1;
	}

	@Override
	public int remove(Object k) {
		Integer i = hash.remove(k);
		if (i != null) {
			return i.intValue();
		}
		return -1;
	}

	@Override
	public int size() {
		return hash.size();
	}
}
