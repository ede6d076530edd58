package com.belviren.sdk.internal.recognizer.embedded.xml;

import com.belviren.sdk.internal.util.xmlParser.AbstractXmlTagBuilder;

import java.util.List;

/**
 * Represents internal structure of embedded settings xml file,
 * particularly "Slot" child element of a "Configuration" element.
 */
public class Slot {

	private String name;

	/**
	 * Returns the slot name taken from the "name" attribute.
	 *
	 * @return slot name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns builder for this class. See {@link AbstractXmlTagBuilder}.
	 *
	 * @return builder instance
	 */
	public static AbstractXmlTagBuilder<Slot> getBuilder() {
		return new AbstractXmlTagBuilder<Slot>() {
			@Override
			protected Slot buildResultObject() {
				Slot result = new Slot();
				result.name = parametersMap.get(NAME_PARAM_NAME);
				return result;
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
				return "Slot";
			}
		};
	}
}
