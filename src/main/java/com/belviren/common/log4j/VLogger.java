/*
 * Extends log4j's Logger so that every logger comes from a factory building VLogger objects, named
 * after the class with an "EDM_" prefix. It adds error overloads taking a VMessage's text and logs
 * fatal calls at error level.
 */
package com.belviren.common.log4j;

import com.belviren.common.message.VMessage;

import java.util.Enumeration;

import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggerFactory;

/**
 * <pre>
 * The API is a wrapper of Logger.
 * </pre>
 */
public class VLogger extends Logger
{

	private static final LoggerFactory FACTORY = new LoggerFactory()
	{
		public Logger makeNewLoggerInstance(String name)
		{
			return new VLogger(name);
		}
	};

	public VLogger(String name)
	{
		super(name);
	}

	public static VLogger getLogger(Class pClass)
	{
		// log4j hands back an existing logger of that name, so this cast holds only when FACTORY
		// created it.
		return (VLogger)Logger.getLogger("EDM_" + pClass.getName(), FACTORY);
	}

	public static VLogger getLogger(String pClassName)
	{
		try
		{
			return getLogger(Class.forName(pClassName));
		}
		catch (ClassNotFoundException e)
		{
			// A class name that cannot be loaded is reported as an IllegalArgumentException
			// carrying the lookup's message.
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

}
