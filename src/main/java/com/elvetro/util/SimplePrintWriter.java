/*
 * Minimal output sink accepting strings and single characters.
 */
package com.elvetro.util;

public interface SimplePrintWriter
{
	public void print(String it);
	public void print(char it);
}
