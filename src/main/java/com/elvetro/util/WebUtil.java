/*
 * Builds an attribute fragment: genAttribute("id", "x") gives id="x" with a leading space.
 */
package com.elvetro.util;

public class WebUtil
{
	public static String genAttribute(String name, String value)
	{
		return(" " + name + "=\"" + value + "\"");
	}
}
