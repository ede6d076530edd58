package com.belviren.sdk.internal.recognizer.embedded.xml;

import com.belviren.sdk.internal.recognizer.arbiter.ThresholdInfo;
import com.belviren.sdk.internal.util.xmlParser.AbstractXmlTagBuilder;
import com.belviren.sdk.internal.util.xmlParser.ListTagBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents internal structure of embedded settings xml file,
 * particularly "ResultBlock" and "Reference" rule set child elements.
 */
public abstract class AbstractRule {
	
	/** Default threshold name */
	public static final String DEFAULT_LANG_NAME = "default";

	/**
	 * Embedded settings xml file tag for this class.
	 * See "ResultBlock" and "Reference" rule set child elements
	 */	
	public static final String TTA_RULE_SET_TAG_NAME = "RuleSet";
	
	/**
	 * Embedded settings xml file tag for threshold information.
	 * See "Threshold" and "Param" child elements.
	 */
	public static final String THRESHOLD_TAG_NAME = "Threshold";

	/** Field id name taken from the enclosing "RuleSet" element */
	protected String fieldId;

	/**
	 * Threshold information. Map key is language code and
	 * map value is threshold information for given language 
	 */	
	protected Map<String, ThresholdInfo> arbitrationInfoMap;
	
	/**
	 * Returns rule template name. Subclasses may override it.
	 * 
	 * @return rule template name, null by default
	 */
	public String getTemplateName() {
		return null;
	}
	
	/**
	 * Field ID for this rule.
	 * 
	 * @return field ID or null if none was set
	 */
	public String getFieldId() {
		return fieldId;
	}

	/**
	 * Sets field ID for this rule.
	 * 
	 * @param fieldId field ID
	 */
	public void setFieldId(String fieldId) {
		this.fieldId = fieldId;
	}

	/**
	 * Sets threshold information for this rule
	 * 
	 * @param arbitrationInfoMap map to set
	 */
	public void setArbitrationInfoMap(
			Map<String, ThresholdInfo> arbitrationInfoMap) {
		this.arbitrationInfoMap = arbitrationInfoMap;
	}

	/**
	 * Provides threshold information for requested language.
	 * Returns threshold information for "default" language if
	 * requested threshold is not available
	 * 
	 * @param language language code
	 * @return threshold for given language or for "default" language 
	 *         if requested language is not available
	 */
	public ThresholdInfo getArbitrationInfo(String language) {
		ThresholdInfo ret = arbitrationInfoMap.get(language);
		return ret == null ? arbitrationInfoMap.get(DEFAULT_LANG_NAME) : ret;
	}

	/**
	 * Returns all available threshold information found for this rule. 
	 * @return threshold information map
	 */
	public Map<String, ThresholdInfo> getArbitrationInfoMap() {
		return arbitrationInfoMap;
	}
	

	/**
	 * Returns builder to create a list of AbstractRule objects
	 * from a RuleSet tag. See {@link AbstractXmlTagBuilder}.
	 * 
	 * @return builder instance
	 */
	public static AbstractXmlTagBuilder<List<AbstractRule>> getAbstractRulesListBuilder() {
		return new TtaAbstractRulesListBuilder();
	}
	

	/**
	 * Returns builder to create a list of ParameterTag objects.
	 * See {@link AbstractXmlTagBuilder}.
	 * 
	 * @return builder instance
	 */
	public static AbstractXmlTagBuilder<List<ParameterTag>> getThresholdBuilder() {
		return new ListTagBuilder<ParameterTag>() {
			@Override
			protected AbstractXmlTagBuilder<ParameterTag> getChildBuilder() {
				return ParameterTag.getBuilder();
			}

			@Override
			protected String getChildTagName() {
				return ParameterTag.PARAM_TAG_NAME;
			}

			@Override
			public String getTagName() {
				return THRESHOLD_TAG_NAME;
			}
		};
	}
	
	/** 
	 * Builder for the list of rules under a RuleSet element. 
	 */
	private static class TtaAbstractRulesListBuilder extends AbstractXmlTagBuilder<List<AbstractRule>> {
		
		/** List of all AbstractRule objects found under RuleSet element */
		private List<AbstractRule> rulesList;
		
		/** Threshold information found for RuleSet element */
		private Map<String, ThresholdInfo> arbitrationInfoMap;
		
		TtaAbstractRulesListBuilder() {
			rulesList = new ArrayList<AbstractRule>();
			arbitrationInfoMap = new HashMap<String, ThresholdInfo>();
		}
		
		@Override
		protected List<AbstractRule> buildResultObject() {
			List<AbstractRule> result = new ArrayList<AbstractRule>(rulesList.size());
			String fieldId = parametersMap.get("fieldid");
			Map<String, ThresholdInfo> threshold = new HashMap<String, ThresholdInfo>(arbitrationInfoMap);
			for (AbstractRule rule : rulesList) {
				rule.arbitrationInfoMap = threshold;
				rule.fieldId = fieldId;
				result.add(rule);
			}
			return result;
		}

		@Override
		public void clear() {
			arbitrationInfoMap.clear();
			rulesList.clear();
			parametersMap.clear();
		}

		public void addParametersNames(List<String> paramNames) {
			paramNames.add("fieldid");
		}
		
		public void addChildTagObject(String childName, Object tagObject) {
			if (("ResultBlock".equals(childName) && tagObject instanceof Rule)
					|| ("Reference".equals(childName) && tagObject instanceof RuleReference)) {
				rulesList.add((AbstractRule) tagObject);
			}
		}

		protected void addChildrenBuilders(Map<String, AbstractXmlTagBuilder<?>> builders) {
			builders.put("ResultBlock", Rule.getBuilder());
			builders.put("Reference", RuleReference.getBuilder());
		}

		public String getTagName() {
			return TTA_RULE_SET_TAG_NAME;
		}		
	}
}
