package com.elvetro.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;

/**
 * CodeGenOutputStream is a java source specific writer which hadles
 * indentation of lines automaticly
 */
public class CodeGenOutputStream implements SimplePrintWriter
{
	// Indent depth
	private int ivIndent = 0;
	
	// Whether we are at the beginning of a new line and thus need to indent
	// the new text
	private boolean ivNewLine = true;
	
	// Whether to indent new lines
	private boolean ivTabs = true;
	
	// Whether tabs are enabled. If not we do not indent the code
	private boolean ivTabsEnabled = true;
		
	// The stream to write to
	private PrintWriter ivPout;
	
	
	public CodeGenOutputStream(Writer out)
	{
		ivPout = new PrintWriter(out,true);
	}
	
	
	/**
	 * Sets the enablement of indenting text
	 */
	public void setTabsEnabled(boolean val)
	{
		ivTabsEnabled = val;
	}
	
	
	/**
	 * Returns whether tabs are enabled
	 */
	public boolean getTabsEnabled()
	{
		return ivTabsEnabled;
	}
	
	
	/**
	 * Adds an indent to the output
	 */
	public void addTab()
	{
		ivIndent++;
	}
	
	
	/**
	 * Removes an indent from the output
	 */
	public void removeTab()
	{
		ivIndent--;
	}
	
		
	/**
	 * Ensures that we indent the code if we are at the begining of
	 * a new line and tabbing is enabled
	 */
	private final void ensureTabs()
	{
		if(ivTabs && ivTabsEnabled && ivNewLine)
		{
			for(int index = 0; index < ivIndent; index++)
			{
				ivPout.print(" ");
			}
			
			ivNewLine = false;
		}
	}
	
	
	
	
	public void print(String it)
	{
		ensureTabs();
		
		ivPout.print(it);
	}
	
	
	/**
	 * Prints a new line with possible indentation of the line front
	 */
	public void println()
	{
		println("");
	}
	
	
	/**
	 * Prints the string to the file with possible indentation of the front
	 */
	public void println(String it)
	{
		ensureTabs();
		
		ivPout.println(it);
		
		ivNewLine = true;
	}
	
	public void print(char it)
	{
		ivPout.print(it);
	}
	
	public void flush() throws IOException
	{
		ivPout.flush();
	}
}
