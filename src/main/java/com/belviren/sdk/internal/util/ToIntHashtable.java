/*
 * A map contract from object keys to int values, in which get, put and remove return a plain int
 * rather than a boxed one.
 */
package com.belviren.sdk.internal.util;

import java.util.Enumeration;

public interface ToIntHashtable {
	public abstract void clear();
	public abstract boolean contains(int i);
	public abstract boolean containsKey(Object obj);
	public abstract int get(Object obj);
	public abstract boolean isEmpty();
	public abstract Enumeration<?> keys();
	public abstract int put(Object obj, int i);
	public abstract int remove(Object obj);
	public abstract int size();
}
