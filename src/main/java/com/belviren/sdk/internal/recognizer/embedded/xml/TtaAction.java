package com.belviren.sdk.internal.recognizer.embedded.xml;

import com.belviren.sdk.internal.util.xmlParser.AbstractXmlTagBuilder;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Represents internal structure of embedded settings xml file,
 * particularly "Action" child element of a "ResultBlock" element.
 * Parameter values like "[tag]" or "[utt]" are resolved by the TagToActionGenerator.
 */
public class TtaAction {

	/** Embedded settings xml file tag for this class */
	public static final String ACTION_TAG_NAME = "Action";

	private String name;

	/** Parameter values by parameter name, see "Param" child elements */
	private Map<String, String> parameters;

	public String getName() {
		return name;
	}

	public Set<String> getParameterNames() {
		return parameters.keySet();
	}

	public String getParamValue(String paramName) {
		return parameters.get(paramName);
	}

	/**
	 * Returns builder for this class. See {@link AbstractXmlTagBuilder}.
	 *
	 * @return builder instance
	 */
	public static AbstractXmlTagBuilder<TtaAction> getBuilder() {
		return new TtaActionBuilder();
	}

	private static class TtaActionBuilder extends AbstractXmlTagBuilder<TtaAction> {

		private Map<String, String> parameters = new LinkedHashMap<String, String>();

		@Override
		protected TtaAction buildResultObject() {
			TtaAction result = new TtaAction();
			result.name = parametersMap.get(NAME_PARAM_NAME);
			result.parameters = new LinkedHashMap<String, String>(parameters);
			return result;
		}

		@Override
		public void clear() {
			parameters.clear();
			parametersMap.clear();
		}

		@Override
		public void addParametersNames(List<String> paramNames) {
			paramNames.add(NAME_PARAM_NAME);
		}

		@Override
		protected void addChildrenBuilders(Map<String, AbstractXmlTagBuilder<?>> builders) {
			builders.put(ParameterTag.PARAM_TAG_NAME, ParameterTag.getBuilder());
		}

		@Override
		public void addChildTagObject(String childName, Object tagObject) {
			if (tagObject instanceof ParameterTag) {
				ParameterTag param = (ParameterTag) tagObject;
				parameters.put(param.getName(), param.getValue());
			}
		}

		@Override
		public String getTagName() {
			return ACTION_TAG_NAME;
		}
	}
}
