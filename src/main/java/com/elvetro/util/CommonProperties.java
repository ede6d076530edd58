package com.elvetro.util;

/**
 * This class returns the common properties for the app. This
 * class expects to find Common.properties on the classpath.
 * <pre>
 * Properties available are:
 * 	getLogDir()
 * 	getIsConsoleLog()
 * 	getGlobalAuditLogFactory() Return the name of the global audit log factory
 * 		that is used to create audit logs
 * 
 * 	logToConsole() - returns true if console or log4j logging is enabled
 * 	getIsLog4jLog()	
 */
public class CommonProperties extends PropertiesManager
{
	private static CommonProperties ivInst = new CommonProperties();
	
	
	CommonProperties()
	{
		init("/Common.properties");
	}
	
	public static CommonProperties getProps()
	{
		return(ivInst);
	}
	
	
	public String getLogDir()
	{
		return(getString("LogDir"));
	}		
	
	
	public boolean getIsConsoleLog()
	{
		return(Util.stringToBoolean(getString("IsConsoleLog"),true));
	}
	
	
	public boolean getIsLog4jLog()
	{		
		return(Util.stringToBoolean(getString("IsLog4jLog"),false));
	}
	
	
	/**
	 * Returns true if logging should go to console or log4j. 
	 */
	public boolean logToConsole()
	{
		return(getIsConsoleLog() || getIsLog4jLog());
	}
	
	
	/**
	 * Returns the name of the global audit log factory to use. This is used
	 * to locate the log factory. 
	 */
	public String getGlobalAuditLogFactory()
	{
		return getString("GlobalAuditLogFactory");
	}
}
