package com.belviren.common.util;

import com.belviren.common.log4j.VLogger;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/**
 * When extended, it is used to read properties from a properties file.
 *
 */
public class DefaultProperties {
	private static final VLogger ivLogger = VLogger.getLogger(DefaultProperties.class.getName());

	private Properties ivProps = new Properties();
	private String ivResourceName = null;
	
	/**
	 * Remember the resource (properties file) name.
	 *
	 * @param resourceName
	 */
	public DefaultProperties(String resourceName) {
		ivResourceName = resourceName;
	}
	
	/**
	 * Obtain the resource name.
	 *
	 */
	public String getResource() {
		return this.ivResourceName;
	}

	/**
	 * toString definition. Returns ivProps as a string.
	 */
	public String toString() {
		return ivProps.toString();
	}
	
	/**
	 * Init from URL.
	 *
	 * @param url
	 */
    protected void initFromURL(URL url) {
		if (ivLogger.isInfoEnabled()) {
			ivLogger.info("Loading resource:" +ivResourceName+" from url:" +url);
		}
	
		try {
			InputStream is = url.openStream();
			this.initFromResource(is);
            is.close();
		} catch(IOException e) {
			throw new RuntimeException("Failed to create InputStream for: "+ivResourceName);
		}		
	}

	/**
	 * Getting resource file from the classpath.
	 *
	 */
	protected void initFromResource() {
		URL url = this.getClass().getResource(ivResourceName);
		if (url == null) {
			throw new RuntimeException("Did not find resource file in classpath and is required:" +
				ivResourceName);
		}
		initFromURL(url);
	}

	// try to load here
	/**
	 * initFromResource definition.
	 *
	 * @param is
	 */
	protected void initFromResource(InputStream is) {
		if (ivLogger.isInfoEnabled()) {
			ivLogger.info("Getting resource file: "+ivResourceName);
		}

		try {
			ivProps.load(is);
		} catch(IOException e) {
			throw new RuntimeException("Could not load properties file:" +ivResourceName);
		}
	}
	
	/**
	 * Obtain the property value.
	 *
	 * @param name
	 */
	public String getString(String name) {
		return (String)ivProps.get(name);
	}
	
	/**
	 * Obtain the property value; throw an exception if it is missing.
	 *
	 * @param name  
	 */
	public String getRequiredString(String name) {
		String val = getString(name);
		if (val == null) {
			throw new RuntimeException("Required property not specified. name:" +name+ " resourcefile:" +this.getResource());
		}
		return val;
	}
}
