package com.belviren.common.log4j;

import com.belviren.common.message.VMessage;

import java.util.Enumeration;

import org.apache.log4j.Logger;

/**
 * <pre>
 * The API is a wrapper of Logger.
 * </pre>
 */
public class VLogger extends Logger
{

	public VLogger(Class pClass)
	{
		super(pClass.getName(), "EDM_", getLevel(pClass), true);
	}

	public static VLogger getLogger(Class pClass)
	{
		return new VLogger(pClass);
	}

	public static VLogger getLogger(String pClassName)
	{
		try
		{
			return new VLogger(Class.forName(pClassName));
		}
		catch (ClassNotFoundException e)
		{
			throw new IllegalArgumentException(e.getMessage());
		}
	}

	public void error(VMessage pMessage)
	{
		error(pMessage.getMessage());
	}

	public void error(VMessage pMessage, Throwable pThrowable)
	{
		error(pMessage.getMessage(), pThrowable);
	}

	// fatal messages are logged as errors
	public void fatal(Object message)
	{
		error(message);
	}

	public void fatal(Object message, Throwable t)
	{
		error(message, t);
	}

	// always additive
	public boolean getAdditivity()
	{
		return true;
	}

	// not supported
	public Enumeration getAllAppenders()
	{
		return null;
	}

	// not supported.
	public String getName()
	{
		return "";
	}

}
