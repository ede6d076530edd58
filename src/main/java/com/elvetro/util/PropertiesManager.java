package com.elvetro.util;

import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/**
 * This class handles properties files for an application.
 *
 */
public class PropertiesManager
{
    private Properties ivProperties = new Properties();

    /**
     * Init the Properties to the passed resource
     * @param resource
     */
    protected void init(String resource)
    {
    	InputStream in = null;

    	try
    	{    	
    		URL resourceURL = this.getClass().getResource(resource);
                
    		if(resourceURL == null)
    		{
    			throw new RuntimeException("Resource not found:" + resource);
    		}
    		
    		in = resourceURL.openStream();
    		
    		
    		ivProperties.load(in);
    	}
    	catch(Throwable e)
    	{
    		System.out.println("INFO:" + e.getMessage() + " Using default values");
    	}
    	finally
    	{
  		   try
         {
         	if(in != null)
         	{
         		in.close();
         	}
         }
         catch(Throwable e)
         {
         	System.out.println("INFO:" + e.getMessage() + " Using default values");
         }			
    	}
    }    


    /**
     * Returns the property value for the passed name
     */
    public String getString(String name)
    {
        return((String)ivProperties.get(name));
    }    
}
