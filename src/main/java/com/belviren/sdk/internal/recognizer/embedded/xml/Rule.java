package com.belviren.sdk.internal.recognizer.embedded.xml;

import com.belviren.sdk.internal.util.xmlParser.AbstractXmlTagBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents internal structure of embedded settings xml file,
 * particularly "ResultBlock" rule set child element: the tags a
 * recognition result holds and the actions generated for them.
 * In template files the "ResultBlock" elements under "Templates"
 * carry a "name" attribute that references use.
 */
public class Rule extends AbstractRule {

	/** Embedded settings xml file tag for this class */
	public static final String RESULT_BLOCK_TAG_NAME = "ResultBlock";

	/** Root tag of template files */
	public static final String TEMPLATES_TAG_NAME = "Templates";

	/** Tag name element, see "name" attribute */
	public static final String TAG_TAG_NAME = "Tag";

	private String name;

	private List<String> tagNames;

	private List<TtaAction> actionsList;

	/**
	 * Returns the template name given by the "name" attribute.
	 *
	 * @return template name or null
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns the names of the tags this rule matches.
	 *
	 * @return mutable list of tag names
	 */
	public List<String> getTagNames() {
		return tagNames;
	}

	/**
	 * Returns the actions generated for this rule.
	 *
	 * @return list of actions
	 */
	public List<TtaAction> getActionsList() {
		return actionsList;
	}

	/**
	 * Creates a rule from a template for the field ID and thresholds of the reference.
	 *
	 * @param template template rule
	 * @param reference rule that references the template
	 * @return new rule
	 */
	public static Rule createFromTemplate(Rule template, AbstractRule reference) {
		Rule rule = new Rule();
		rule.name = template.name;
		rule.tagNames = new ArrayList<String>(template.tagNames);
		rule.actionsList = template.actionsList;
		rule.fieldId = reference.getFieldId();
		rule.arbitrationInfoMap = reference.getArbitrationInfoMap();
		return rule;
	}

	/**
	 * Returns builder for this class. See {@link AbstractXmlTagBuilder}.
	 *
	 * @return builder instance
	 */
	public static AbstractXmlTagBuilder<Rule> getBuilder() {
		return new RuleBuilder();
	}

	/**
	 * Returns builder for template files: a map of template rules by name.
	 *
	 * @return builder instance
	 */
	public static AbstractXmlTagBuilder<Map<String, Rule>> getTemplatesMapBuilder() {
		return new TemplatesMapBuilder();
	}

	private static class RuleBuilder extends AbstractXmlTagBuilder<Rule> {

		private List<String> tags = new ArrayList<String>();

		private List<TtaAction> actions = new ArrayList<TtaAction>();

		@Override
		protected Rule buildResultObject() {
			Rule result = new Rule();
			result.name = parametersMap.get(NAME_PARAM_NAME);
			result.tagNames = new ArrayList<String>(tags);
			result.actionsList = new ArrayList<TtaAction>(actions);
			return result;
		}

		@Override
		public void clear() {
			tags.clear();
			actions.clear();
			parametersMap.clear();
		}

		@Override
		public void addParametersNames(List<String> paramNames) {
			paramNames.add(NAME_PARAM_NAME);
		}

		@Override
		protected void addChildrenBuilders(Map<String, AbstractXmlTagBuilder<?>> builders) {
			builders.put(TAG_TAG_NAME, new AbstractXmlTagBuilder<String>() {
				@Override
				protected String buildResultObject() {
					return parametersMap.get(NAME_PARAM_NAME);
				}

				@Override
				public void clear() {
					parametersMap.clear();
				}

				@Override
				public void addParametersNames(List<String> paramNames) {
					paramNames.add(NAME_PARAM_NAME);
				}

				@Override
				public String getTagName() {
					return TAG_TAG_NAME;
				}
			});
			builders.put(TtaAction.ACTION_TAG_NAME, TtaAction.getBuilder());
		}

		@Override
		public void addChildTagObject(String childName, Object tagObject) {
			if (TAG_TAG_NAME.equals(childName) && tagObject instanceof String) {
				tags.add((String) tagObject);
			} else if (tagObject instanceof TtaAction) {
				actions.add((TtaAction) tagObject);
			}
		}

		@Override
		public String getTagName() {
			return RESULT_BLOCK_TAG_NAME;
		}
	}

	private static class TemplatesMapBuilder extends AbstractXmlTagBuilder<Map<String, Rule>> {

		private Map<String, Rule> templates = new HashMap<String, Rule>();

		@Override
		protected Map<String, Rule> buildResultObject() {
			return new HashMap<String, Rule>(templates);
		}

		@Override
		public void clear() {
			templates.clear();
		}

		@Override
		protected void addChildrenBuilders(Map<String, AbstractXmlTagBuilder<?>> builders) {
			builders.put(RESULT_BLOCK_TAG_NAME, Rule.getBuilder());
		}

		@Override
		public void addChildTagObject(String childName, Object tagObject) {
			if (tagObject instanceof Rule) {
				Rule rule = (Rule) tagObject;
				templates.put(rule.getName(), rule);
			}
		}

		@Override
		public String getTagName() {
			return TEMPLATES_TAG_NAME;
		}
	}
}
