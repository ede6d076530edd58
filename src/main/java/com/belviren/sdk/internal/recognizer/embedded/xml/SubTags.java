package com.belviren.sdk.internal.recognizer.embedded.xml;

import com.belviren.sdk.internal.util.xmlParser.AbstractXmlTagBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Provides internal structure representation for "SubTags"
 * element under "VoconConfigurations" embedded settings xml file
 * element. See {@link EmbeddedSettingsRootTagsBuilders} for more information.
 */
public class SubTags {

	public static final String SUB_TAGS = "SubTags";

	public static final String SUB_TAG_TAG_NAME = "SubTag";

	/** List of the names of all "SubTag" elements found under "SubTags" */
	private List<String> subTagsNames;

	/**
	 * Returns the names of all sub tags, taken from the "name"
	 * attribute of each "SubTag" element
	 *
	 * @return list of sub tag names
	 */
	public List<String> getSubTagsNames() {
		return subTagsNames;
	}

	/**
	 * Returns builder for this class. See {@link AbstractXmlTagBuilder}.
	 *
	 * @return builder instance
	 */
	public static AbstractXmlTagBuilder<SubTags> getBuilder() {
		return new SubTagsBuilder();
	}

	private static class SubTagsBuilder extends AbstractXmlTagBuilder<SubTags> {

		private List<String> names = new ArrayList<String>();

		@Override
		protected SubTags buildResultObject() {
			SubTags subTags = new SubTags();
			subTags.subTagsNames = new ArrayList<String>(names);
			return subTags;
		}

		@Override
		public void clear() {
			names.clear();
		}

		@Override
		protected void addChildrenBuilders(Map<String, AbstractXmlTagBuilder<?>> builders) {
			builders.put(SUB_TAG_TAG_NAME, new AbstractXmlTagBuilder<String>() {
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
					return SUB_TAG_TAG_NAME;
				}
			});
		}

		@Override
		public void addChildTagObject(String childName, Object tagObject) {
			if (SUB_TAG_TAG_NAME.equals(childName) && tagObject instanceof String) {
				names.add((String) tagObject);
			}
		}

		@Override
		public String getTagName() {
			return SUB_TAGS;
		}
	}
}
