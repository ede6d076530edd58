package com.belviren.sdk.internal.recognizer.embedded.xml;

import com.belviren.sdk.internal.util.xmlParser.AbstractXmlTagBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 
 * Provides internal structure representation for "RuleSet"
 * element under "FieldIdToGrammar" embedded settings xml tag.
 * See {@link EmbeddedSettingsRootTagsBuilders} for more information.
 * 
 */
public class FieldIdToGrammarRuleSet {

	/**
	 * Embedded settings xml file tag for this class
	 */
	public static final String FITG_RULE_SET_TAG_NAME = "RuleSet";
	
	/** Field id representation */
	private String fieldId;
	/** List of all available "Grammar" elements */
	private List<Grammar> grammarList;
	
	/**
	 * Returns field id found for this element
	 * 
	 * @return field id for this element
	 */
	public String getFieldId() {
		return fieldId;
	}

	/**
	 * Returns list of "Grammar" elements found for
	 * "FieldIdToGrammar" rule set element
	 * 
	 * @return grammar elements representation
	 */
	public List<Grammar> getGrammarList() {
		return grammarList;
	}

	
	/**
	 * Returns builder for this class. See {@link AbstractXmlTagBuilder}.
	 * 
	 * @return builder instance
	 */	
	public static AbstractXmlTagBuilder<FieldIdToGrammarRuleSet> getBuilder() {
		return new FieldIdToGrammarRuleSetBuilder();
	}
	
	/**
	 * Internal implementation of {@link AbstractXmlTagBuilder}
	 * for FITG_RULE_SET_TAG_NAME tag
	 */
	private static class FieldIdToGrammarRuleSetBuilder extends AbstractXmlTagBuilder<FieldIdToGrammarRuleSet> {
		
		List<Grammar> grammarList;
		
		FieldIdToGrammarRuleSetBuilder() {
			grammarList = new ArrayList<Grammar>();
		}
		
		@Override
		protected FieldIdToGrammarRuleSet buildResultObject() {
			FieldIdToGrammarRuleSet result = new FieldIdToGrammarRuleSet();
			result.grammarList = new ArrayList<Grammar>(grammarList);
			result.fieldId = parametersMap.get("fieldid");
			return result;
		}

		@Override
		public void clear() {
			grammarList.clear();
			parametersMap.clear();
		}

		@Override
		public void addParametersNames(List<String> paramNames) {
			paramNames.add("fieldid");
		}
		
		@Override
		public void addChildTagObject(String childName, Object tagObject) {
			if (Grammar.GRAMMAR_TAG_NAME.equals(childName)
					&& tagObject instanceof Grammar) {
				grammarList.add((Grammar)tagObject);
			}
		}

		@Override
		protected void addChildrenBuilders(
				Map<String, AbstractXmlTagBuilder<?>> builders) {
			builders.put(Grammar.GRAMMAR_TAG_NAME, Grammar.getBuilder());
		}

		@Override
		public String getTagName() {
			return FITG_RULE_SET_TAG_NAME;
		}
		
	}
}
