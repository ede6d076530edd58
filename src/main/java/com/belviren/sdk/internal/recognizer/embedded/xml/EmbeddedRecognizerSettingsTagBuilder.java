package com.belviren.sdk.internal.recognizer.embedded.xml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class EmbeddedRecognizerSettingsTagBuilder<T> {
	protected static final String NAME_PARAM_NAME = "name";
	protected static final String FIELD_ID_PARAM_NAME = "fieldid";
	
	Map<String,EmbeddedRecognizerSettingsTagBuilder<?>> childNodeBuilders;

	private List<String> paramNames;

	protected Map<String,String> parametersMap;

	protected EmbeddedRecognizerSettingsTagBuilder() {
		childNodeBuilders = new HashMap<String, EmbeddedRecognizerSettingsTagBuilder<?>>();
		paramNames = new ArrayList<String>();
		addParametersNames(paramNames);
		addChildrenBuilders(childNodeBuilders);
	}
	
	public final T build() {
		T result = buildResultObject();
		clear();
		return result;
	}
	
	/**
	 *  Returns the builder registered for the given child tag name, or null if there is none.
	 */
	EmbeddedRecognizerSettingsTagBuilder<?> getChildNodeBuilder(String childNodeName) {
		return childNodeBuilders.get(childNodeName);
	}
	
	boolean hasChildTags() {
		return childNodeBuilders.size() > 0;
	}
	
	boolean hasParameters() {
		return getParamNames().size() > 0;
	}

	public abstract String getTagName();

	/**
	* Returns the object that represents the specified tag.
	*/
	protected abstract  T buildResultObject();
	
	public void addParameter(String paramName, String paramValue) {
		if (null == parametersMap) {
			parametersMap = new HashMap<String,String>();
		}
		parametersMap.put(paramName, paramValue);
	}
	
	protected void addParametersNames(List<String> paramNames) {}

	/**
	 * Called from constructor. Create the map of children builders for the given builder
	 */
	protected void addChildrenBuilders(Map<String,EmbeddedRecognizerSettingsTagBuilder<?>> builders) {}
	
	public List<String> getParamNames() { return paramNames; };
	
	public void addChildTagObject(String childName, Object tagObject) {}
	
	/**
	 * Clear state accumulated by this builder
	 */
	public abstract void clear();
}
