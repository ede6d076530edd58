package com.belviren.sdk.internal.util.xmlParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractXmlTagBuilder<T> {
	protected static final String NAME_PARAM_NAME = "name";
	protected static final String FIELD_ID_PARAM_NAME = "fieldid";
	
	Map<String,AbstractXmlTagBuilder<?>> childNodeBuilders;

	private List<String> paramNames;

	protected Map<String,String> parametersMap = new HashMap<String,String>();

	/** Text content of the tag, collected for builders that contain inner text */
	protected String innerText;

	protected AbstractXmlTagBuilder() {
		childNodeBuilders = new HashMap<String, AbstractXmlTagBuilder<?>>();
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
	AbstractXmlTagBuilder<?> getChildNodeBuilder(String childNodeName) {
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
	protected void addChildrenBuilders(Map<String,AbstractXmlTagBuilder<?>> builders) {}
	
	public List<String> getParamNames() { return paramNames; };

	/**
	 * Whether the text content of the tag is collected into innerText
	 */
	protected boolean containsInnerText() {
		return false;
	}
	
	public void addChildTagObject(String childName, Object tagObject) {}
	
	/**
	 * Clear state accumulated by this builder
	 */
	public abstract void clear();
}
