package com.belviren.sdk.internal.recognizer.embedded.xml;

import com.belviren.sdk.internal.util.xmlParser.AbstractXmlTagBuilder;
import com.belviren.sdk.internal.util.xmlParser.ListTagBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 
 * This class provide {@link AbstractXmlTagBuilder} objects used 
 * to create specific class instances, based on embedded settings 
 * root tags.
 * 
 */
public final class EmbeddedSettingsRootTagsBuilders {
	private EmbeddedSettingsRootTagsBuilders() {};
	
	/**
	 * Provides an instance of {@link AbstractXmlTagBuilder} which
	 * will correctly handle "TagToAction" element from embedded 
	 * settings xml file. "TagToAction" element
	 * is only a container for list of AbstractRule objects.
	 * 
	 * @return "TagToAction" builder
	 */
	public static AbstractXmlTagBuilder<List<AbstractRule>> getTagToActionBuilder() {
		return new TagToActionBuilder();
	}
	
	/**
	 * Provides an instance of {@link AbstractXmlTagBuilder} which
	 * will correctly handle "FieldIdToGrammar" element from embedded 
	 * settings xml file.
	 * 
	 * @return "FieldIdToGrammarBuilder" builder
	 */
	public static AbstractXmlTagBuilder<Map<String, FieldIdToGrammarRuleSet>> getFieldIdToGrammarBuilder() {
		return new FieldIdToGrammarBuilder();
	}
	
	/** 
	 * Provides an instance of {@link AbstractXmlTagBuilder} which
	 * will correctly handle "VoconConfigurations" element from embedded 
	 * settings xml file.
	 *  
	 * @return "VoconConfigurations" builder
	 */
	public static AbstractXmlTagBuilder<HashMap<String, List<String>>> getVoconConfigurationsBuilder() {
		return new VoconConfigurationsBuilder();
	}
	
	/** 
	 * AbstractXmlTagBuilder for VoconConfigurations element
	 */
	private static class VoconConfigurationsBuilder extends
			AbstractXmlTagBuilder<HashMap<String, List<String>>> {
		
		/** VoconConfigurations element name */
		public static final String VOCON_CONFIGURATIONS_TAG_NAME = "VoconConfigurations";

		/** 
		 * Container for Global Commands and SubTags, if one of
		 * those elements were found 
		 * under VoconConfigurations element
		 */
		HashMap<String, List<String>> voconConfigurations;
	
		VoconConfigurationsBuilder() {
			voconConfigurations = new HashMap<String, List<String>>();
		}
		
		@Override
		protected HashMap<String, List<String>> buildResultObject() {
			return new HashMap<String, List<String>>(voconConfigurations);
		}

		@Override
		public void clear() {
			voconConfigurations.clear();
		}

		@Override
		protected void addChildrenBuilders(
				Map<String, AbstractXmlTagBuilder<?>> builders) {
			builders.put(GlobalCommands.GLOBAL_COMMANDS, GlobalCommands.getBuilder());
			builders.put("SubTags", SubTags.getBuilder());
		}

		@Override
		public void addChildTagObject(String childName, Object tagObject) {
			if (GlobalCommands.GLOBAL_COMMANDS.equals(childName)
					&& tagObject instanceof GlobalCommands) {
				GlobalCommands commands = (GlobalCommands)tagObject;
				voconConfigurations.put(GlobalCommands.GLOBAL_COMMANDS, commands.getCommandNames());
			} else if("SubTags".equals(childName)
					&& tagObject instanceof SubTags) {
				SubTags tags = (SubTags)tagObject;
				voconConfigurations.put("SubTags", tags.getSubTagsNames());
			}
		}

		@Override
		public String getTagName() {
			return VOCON_CONFIGURATIONS_TAG_NAME;
		}
	}
	
	/** 
	 * AbstractXmlTagBuilder for FieldIdToGrammar element 
	 */
	private static class FieldIdToGrammarBuilder extends
			AbstractXmlTagBuilder<Map<String, FieldIdToGrammarRuleSet>> {
		
		/** FieldIdToGrammar element name */
		private static final String FIELD_ID_TO_GRAMMAR_TAG_NAME = "FieldIdToGrammar";
		/** RuleSets element name */
		private static final String RULE_SETS_TAG_NAME = "RuleSets";
		
		/** Container for rule sets for FieldIdToGrammar element */
		private Map<String, FieldIdToGrammarRuleSet> ruleSetMap;
		
		FieldIdToGrammarBuilder() {
			ruleSetMap = new HashMap<String, FieldIdToGrammarRuleSet>();
		}
		
		@Override
		protected Map<String, FieldIdToGrammarRuleSet> buildResultObject() {
			return new HashMap<String, FieldIdToGrammarRuleSet>(ruleSetMap);
		}

		@Override
		public void clear() {
			ruleSetMap.clear();
		}

		@Override
		protected void addChildrenBuilders(
				Map<String, AbstractXmlTagBuilder<?>> builders) {
			builders.put(RULE_SETS_TAG_NAME, new ListTagBuilder<FieldIdToGrammarRuleSet>() {

				@Override
				protected AbstractXmlTagBuilder<FieldIdToGrammarRuleSet> getChildBuilder() {
					return FieldIdToGrammarRuleSet.getBuilder();
				}

				@Override
				protected String getChildTagName() {
					return FieldIdToGrammarRuleSet.FITG_RULE_SET_TAG_NAME;
				}

				@Override
				public String getTagName() {
					return RULE_SETS_TAG_NAME;
				}
			});
		}

		@SuppressWarnings("unchecked")
		@Override
		public void addChildTagObject(String childName, Object tagObject) {
			if (RULE_SETS_TAG_NAME.equals(childName)) {
				try {
					List<FieldIdToGrammarRuleSet> fieldIdToGrammarRuleSets = (List<FieldIdToGrammarRuleSet>)tagObject;

					for (FieldIdToGrammarRuleSet ruleSet : fieldIdToGrammarRuleSets) {
						ruleSetMap.put(ruleSet.getFieldId(), ruleSet);
					}
				} catch(ClassCastException e) {
					// do nothing
				}
			}
		}

		@Override
		public String getTagName() {
			return FIELD_ID_TO_GRAMMAR_TAG_NAME;
		}
	}
	
	/** 
	 * AbstractXmlTagBuilder for TagToAction element 
	 */
	private static class TagToActionBuilder extends AbstractXmlTagBuilder<List<AbstractRule>> {

		/** TagToAction element name */
		private static final String TAG_TO_ACTION_TAG_NAME = "TagToAction";

		/** Container for rule sets. See "RuleSet" element */
		private List<Rule> rulesList;
		
		TagToActionBuilder() {
			rulesList = new ArrayList<Rule>();
		}
		
		@Override
		protected List<AbstractRule> buildResultObject() {
			return new ArrayList<AbstractRule>(rulesList);
		}

		@Override
		public void clear() {
			rulesList.clear();
		}
		
		@Override
		protected void addChildrenBuilders(Map<String, AbstractXmlTagBuilder<?>> builders) {
			builders.put(AbstractRule.TTA_RULE_SET_TAG_NAME, AbstractRule.getAbstractRulesListBuilder());
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public void addChildTagObject(String childName, Object tagObject) {
			// All of the children are AbstractRule object lists
			if (tagObject != null) {
				try {
					rulesList.addAll((List<Rule>)tagObject);
				} catch(ClassCastException e) {
					
				}
			}
		}

		@Override
		public String getTagName() {
			return TAG_TO_ACTION_TAG_NAME;
		}		
	}
}
