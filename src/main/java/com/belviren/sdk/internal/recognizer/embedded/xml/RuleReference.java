package com.belviren.sdk.internal.recognizer.embedded.xml;

import com.belviren.sdk.internal.util.xmlParser.AbstractXmlTagBuilder;

import java.util.List;

/**
 * Represents internal structure of embedded settings xml file,
 * particularly "Reference" rule set child element: a rule taken
 * from the template named by the "template" attribute.
 */
public class RuleReference extends AbstractRule {

	/** Embedded settings xml file tag for this class */
	public static final String REFERENCE_TAG_NAME = "Reference";

	private static final String TEMPLATE_PARAM_NAME = "template";

	private String templateName;

	@Override
	public String getTemplateName() {
		return templateName;
	}

	/**
	 * Returns builder for this class. See {@link AbstractXmlTagBuilder}.
	 *
	 * @return builder instance
	 */
	public static AbstractXmlTagBuilder<RuleReference> getBuilder() {
		return new AbstractXmlTagBuilder<RuleReference>() {
			@Override
			protected RuleReference buildResultObject() {
				RuleReference result = new RuleReference();
				result.templateName = parametersMap.get(TEMPLATE_PARAM_NAME);
				return result;
			}

			@Override
			public void clear() {
				parametersMap.clear();
			}

			@Override
			public void addParametersNames(List<String> paramNames) {
				paramNames.add(TEMPLATE_PARAM_NAME);
			}

			@Override
			public String getTagName() {
				return REFERENCE_TAG_NAME;
			}
		};
	}
}
