/*
 * Start-element listener that copies each attribute of the element being parsed into the
 * WeatherElement given at construction.
 */
package com.belviren.core.internal.weather;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

public class WeatherAttributeListener implements StartElementListener
{
	private WeatherElement element;
	
	public WeatherAttributeListener(WeatherElement element)
	{
		if (element == null)
		{
			throw new IllegalArgumentException("element cannot be null");
		}

		this.element = element;
	}
	
	public void start(Attributes attributes)
	{
		for (int i = 0; i < attributes.getLength(); i++)
		{
			// Keys use the local name rather than the qualified name; repeated names are all
			// passed on to addAttribute in order.
			String key = attributes.getLocalName(i);
			String value = attributes.getValue(i);
			element.addAttribute(key, value);
		}
	}

}
