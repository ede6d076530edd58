package com.belviren.core.internal.weather;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An element of a weather response (WeatherElementNames) with its attributes (WeatherAttributeNames) and
 * children; the root also carries the service's error message, when it has no weather to give.
 */
public class WeatherElement {
	private final String name;
	private final Map<String, String> attributes = new HashMap<String, String>();
	private final List<WeatherElement> children = new ArrayList<WeatherElement>();
	private String errorMessage;

	public WeatherElement(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void addAttribute(String key, String value) {
		attributes.put(key, value);
	}

	public String getAttribute(String key) {
		return attributes.get(key);
	}

	public WeatherElement addChild(String childName) {
		WeatherElement child = new WeatherElement(childName);
		children.add(child);
		return child;
	}

	/** The first child of that name, or null. */
	public WeatherElement getChild(String childName) {
		List<WeatherElement> found = getChildren(childName);
		return found.isEmpty() ? null : found.get(0);
	}

	public List<WeatherElement> getChildren(String childName) {
		List<WeatherElement> found = new ArrayList<WeatherElement>();
		for (WeatherElement child : children) {
			if (child.name.equals(childName)) {
				found.add(child);
			}
		}
		return found;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
