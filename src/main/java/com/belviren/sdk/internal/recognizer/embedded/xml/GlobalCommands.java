package com.belviren.sdk.internal.recognizer.embedded.xml;

import com.belviren.sdk.internal.util.xmlParser.AbstractXmlTagBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 
 * Provides internal structure representation for "GlobalCommands"
 * element under "VoconConfigurations" embedded settings xml file
 * element. See {@link EmbeddedSettingsRootTagsBuilders} for more information.
 * 
 */
public class GlobalCommands { 
	
	public static final String GLOBAL_COMMANDS = "GlobalCommands";

	public static final String COMMAND_TAG_NAME = "Command";
	
	public static final String RULE_PARAM_NAME = "rule";
	
	/** List of all "Command" elements found under "GlobalCommands" */
	private List<String> commandNames;
	
	/** 
	 * Returns a list of all commands found under this 
	 * global commands construct, taken from the "rule"
	 * attribute of each "Command" element
	 * 
	 * @return list of global commands found
	 */
	public List<String> getCommandNames() {
		return commandNames;
	}

	/**
	 * Returns builder for this class. See {@link AbstractXmlTagBuilder}.
	 * 
	 * @return builder instance
	 */
	public static AbstractXmlTagBuilder<GlobalCommands> getBuilder() {
		return new GlobalCommandsBuilder();
	}
	
	/** 
	 * Internal implementation of {@link AbstractXmlTagBuilder}
	 * for GLOBAL_COMMANDS tag 
	 */
	private static class GlobalCommandsBuilder extends AbstractXmlTagBuilder<GlobalCommands> {
		
		private List<String> commands;
		
		GlobalCommandsBuilder() {
			commands = new ArrayList<String>();
		}
		
		@Override
		protected GlobalCommands buildResultObject() {
			GlobalCommands globalCommands = new GlobalCommands();
			globalCommands.commandNames = new ArrayList<String>(commands);
			return globalCommands;
		}

		@Override
		public void clear() {
			commands.clear();
		}

		@Override
		protected void addChildrenBuilders(
				Map<String, AbstractXmlTagBuilder<?>> builders) {
			builders.put(COMMAND_TAG_NAME, new AbstractXmlTagBuilder<String>() {

				@Override
				protected String buildResultObject() {
					return parametersMap.get(RULE_PARAM_NAME);
				}

				@Override
				public void clear() {
					parametersMap.clear();
				}
				
				@Override
				public void addParametersNames(List<String> paramNames) {
					paramNames.add(RULE_PARAM_NAME);
				}
				
				@Override
				public String getTagName() {
					return COMMAND_TAG_NAME;
				}
			});
		}

		@Override
		public void addChildTagObject(String childName, Object tagObject) {
			if (COMMAND_TAG_NAME.equals(childName) && tagObject instanceof String) {
				commands.add((String)tagObject);
			}
		}
		
		@Override
		public String getTagName() {
			return GLOBAL_COMMANDS;
		}
		
	}
}
