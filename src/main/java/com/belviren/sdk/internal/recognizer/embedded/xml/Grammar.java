package com.belviren.sdk.internal.recognizer.embedded.xml;

import com.belviren.sdk.internal.util.xmlParser.AbstractXmlTagBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 
 * Provides internal structure representation for "Grammar"
 * element, found under "RuleSet" element in embedded settings xml
 * file. See {@link EmbeddedSettingsRootTagsBuilders} for more information.
 */
public class Grammar { 
	
	public static final String GRAMMAR_TAG_NAME = "Grammar";

	private static final String RULE_PARAM_NAME = "rule";

	private String ruleName;
	
	/**
	 * Internal implementation of {@link AbstractXmlTagBuilder}
	 * for GRAMMAR_TAG_NAME tag
	 */
	private static class GrammarBuilder extends AbstractXmlTagBuilder<Grammar> {
		
		/**  
		 * List of all "Configuration" elements found 
		 * under this "Grammar" element 
		 */
		private List<Configuration> configurations;
		
		/** 
		 * List of all "Event" elements found 
		 * under this "Grammar" element 
		 */
		private List<Event> events;
		
		GrammarBuilder() {
			configurations = new ArrayList<Configuration>();
			events = new ArrayList<Event>();
		}
		
		@Override
		protected Grammar buildResultObject() {
			Grammar result = new Grammar();
			result.configurationList = new ArrayList<Configuration>(configurations);
			result.eventsList = new ArrayList<Event>(events);
			result.ruleName = parametersMap.get(RULE_PARAM_NAME);
			return result;
		}

		@Override
		public void clear() {
			configurations.clear();
			events.clear();
			parametersMap.clear();
		}
		
		@Override
		public void addParametersNames(List<String> paramNames) {
			paramNames.add(RULE_PARAM_NAME);
		}

		@Override
		public void addChildTagObject(String childName, Object tagObject) {
			if (Configuration.CONFIG_TAG_NAME.equals(childName) && tagObject instanceof Configuration) {
				configurations.add((Configuration)tagObject);
			} else if (Event.EVENT_TAG_NAME.equals(childName) && tagObject instanceof Event) {
				events.add((Event)tagObject);
			}
		}

		@Override
		protected void addChildrenBuilders(Map<String, AbstractXmlTagBuilder<?>> builders) {
			builders.put(Configuration.CONFIG_TAG_NAME, Configuration.getBuilder());
			builders.put(Event.EVENT_TAG_NAME, Event.getBuilder());
		}

		@Override
		public String getTagName() {
			return GRAMMAR_TAG_NAME;
		}
	}
	
	/** 
	 * Returns name of this "Grammar" rule, taken from
	 * the "rule" attribute 
	 * 
	 * @return rule name specified for this grammar or null
	 *         if one was not found
	 */
	public String getRuleName() {
		return ruleName;
	}

	/** 
	 * Returns list of all Configuration elements found 
	 * under this "Grammar" element 
	 * 
	 * @return found configurations or empty list 
	 */
	public List<Configuration> getConfigurationList() {
		return configurationList;
	}

	/** 
	 * Returns list of all Event elements found 
	 * under this "Grammar" element 
	 * 
	 * @return found events or empty list 
	 */
	public List<Event> getEventsList() {
		return eventsList;
	}

	/**
	 * Returns builder for this class. See
	 * {@link AbstractXmlTagBuilder}.
	 * 
	 * @return builder instance
	 */
	public static AbstractXmlTagBuilder<Grammar> getBuilder() {
		return new GrammarBuilder();
	}
	
	/** 
	 * List of all "Configuration" elements found 
	 * under this "Grammar" element 
	 */	
	private List<Configuration> configurationList; 
	
	
	/** 
	 * List of all "Event" elements found 
	 * under this "Grammar" element 
	 */
	private List<Event> eventsList;
	
}
