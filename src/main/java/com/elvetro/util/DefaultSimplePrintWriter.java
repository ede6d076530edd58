/*
 * Adapts a java.io.PrintWriter to the SimplePrintWriter interface by forwarding each print call
 * unchanged.
 */
package com.elvetro.util;

import java.io.PrintWriter;

public class DefaultSimplePrintWriter implements SimplePrintWriter
{
	private PrintWriter ivIn;
	
	
	public DefaultSimplePrintWriter(PrintWriter in)
	{
		ivIn = in;
	}
	

	public void print(String str)
	{
		ivIn.print(str);
	}
	
	
	public void print(char it)
	{
		ivIn.print(it);
	}
}
