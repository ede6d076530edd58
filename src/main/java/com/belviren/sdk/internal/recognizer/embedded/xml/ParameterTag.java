package com.belviren.sdk.internal.recognizer.embedded.xml;

import com.belviren.sdk.internal.util.xmlParser.AbstractXmlTagBuilder;

import java.util.List;

/**
 * Represents internal structure of embedded settings xml file,
 * particularly "Param" element information for a given tag element.
 * 
 */
public class ParameterTag {

	/**
	 * Embedded settings xml file element name for this class
	 */
	public static final String PARAM_TAG_NAME = "Param";
	
	private static final String LANGUAGE_PARAM_NAME = "language";
	private static final String VALUE_PARAM_NAME = "value";
	private static final String HIGH_CONFIDENCE_PARAM_NAME = "HighConfidence";
	private static final String MID_CONFIDENCE_PARAM_NAME = "MidConfidence";
	
	/** Parameter's language attribute */
	private String language;
	
	/** Parameter's name */
	private String name;
	
	/** Parameter's value */
	private String value;
	
	/** 
	 * Returns optional language attribute for this parameter
	 * 
	 * @return language attribute associated with this parameter
	 *         or null if one was not found
	 */
	public String getLanguage() {
		return language;
	}

	/**
	 * Returns parameter's name
	 * 
	 * @return parameter's name or null if one was not found
	 */
	public String getName() {
		return name;
	}

	/** 
	 * Returns parameter's value
	 * 
	 * @return parameter's value or null if one was not found
	 */
	public String getValue() {
		return value;
	}
	
	/**
	 * Returns true if this is a parameter representing
	 * a high confidence threshold value, based on its' 
	 * name, or false otherwise.
	 * 
	 * @return true if parameter represents a high confidence
	 *              threshold value or false otherwise
	 */
	public boolean isHighConfidenceParam() {
		return HIGH_CONFIDENCE_PARAM_NAME.equals(name);
	}
	
	/**
	 * Returns true if this is a parameter representing
	 * a mid confidence threshold value, based on its' 
	 * name, or false otherwise.
	 * 
	 * @return true if parameter represents a mid confidence
	 *              threshold value or false otherwise
	 */
	public boolean isMidConfidenceParam() {
		return MID_CONFIDENCE_PARAM_NAME.equals(name);
	}
	
	/**
	 * Returns builder for this class. See {@link AbstractXmlTagBuilder}.
	 * 
	 * @return builder instance
	 */	
	public static AbstractXmlTagBuilder<ParameterTag> getBuilder() {
		return new ParameterTagBuilder();
	}
	
	/**
	 * Builder for the "Param" element
	 */
	private static class ParameterTagBuilder extends AbstractXmlTagBuilder<ParameterTag> {
	
		@Override
		protected ParameterTag buildResultObject() {
			ParameterTag result = new ParameterTag();
			result.language = parametersMap.get(LANGUAGE_PARAM_NAME);
			result.name = parametersMap.get("name");
			result.value = parametersMap.get(VALUE_PARAM_NAME);
			return result;
		}

		@Override
		public void clear() {
			parametersMap.clear();
		}
		
		@Override
		public void addParametersNames(List<String> paramNames) {
			paramNames.add(LANGUAGE_PARAM_NAME);
			paramNames.add("name");
			paramNames.add(VALUE_PARAM_NAME);
		}

		@Override
		public String getTagName() {
			return PARAM_TAG_NAME;
		}
	}

}
