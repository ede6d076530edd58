/*
 * Turns an XML stream or reader into objects by walking pull-parser events recursively and handing
 * each element to an AbstractXmlTagBuilder picked by tag name. readTags reads the builder's
 * declared attributes, then either recurses into registered child builders or skips nested tags
 * while gathering text, and finally calls build, which returns the result and clears the builder
 * so it can serve the next sibling. Tags with no registered builder are skipped by depth counting.
 * Two root builders are offered: one gathers rules from RuleSet children into a list, the other
 * maps rule sets by field id.
 */
package com.belviren.sdk.internal.util.xmlParser;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.belviren.sdk.internal.recognizer.embedded.xml.AbstractRule;
import com.belviren.sdk.internal.recognizer.embedded.xml.FieldIdToGrammarRuleSet;
import com.belviren.sdk.internal.recognizer.embedded.xml.Rule;

public final class XmlParser {
	/**
	 * With namespace processing off, a null namespace makes require skip the namespace check and
	 * getAttributeValue match attributes by plain name.
	 */
	private static final String NAMESPACE = null;

	private XmlParser() {
	}
	
	public static <T> T parse(InputStream in, AbstractXmlTagBuilder<T> rootTagBuilder) throws XmlPullParserException, IOException {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			// A null encoding lets the parser detect the encoding from the input.
			parser.setInput(in, null);
			return parse(parser, rootTagBuilder);
		} finally {
			// The stream is closed here even when parsing throws, so callers must not reuse it.
			in.close();
		}
	}

	public static <T> T parse(Reader in, AbstractXmlTagBuilder<T> rootTagBuilder) throws XmlPullParserException, IOException {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(in);
			return parse(parser, rootTagBuilder);
		} finally {
			in.close();
		}
	}

	private static <T> T parse(XmlPullParser parser, AbstractXmlTagBuilder<T> rootTagBuilder) throws XmlPullParserException, IOException {
		// nextTag moves past the prolog's whitespace to the root start tag, which readTags
		// requires as its current event.
		parser.nextTag();
		return readTags(parser, rootTagBuilder);
	}

	// Parses the contents of a tag that have attributes and/or subtags (specified by the same
	// AbstractXmlTagBuilder).
	private static <T> T readTags(XmlPullParser parser, AbstractXmlTagBuilder<T> tagBuilder) throws XmlPullParserException, IOException {
		// Throws XmlPullParserException unless the current event is a start tag with this
		// builder's name, such as a root tag of the wrong name.
		parser.require(XmlPullParser.START_TAG, NAMESPACE, tagBuilder.getTagName());
		
		if (tagBuilder.hasParameters()) {
			for (String paramName : tagBuilder.getParamNames()) {
				// Absent attributes are stored with a null value.
				tagBuilder.addParameter(paramName, parser.getAttributeValue(NAMESPACE, paramName));
			}
		}
		
		if (tagBuilder.hasChildTags()) {
			// This loop stops at this tag's own end tag because readTags and skip each consume a
			// nested element fully and leave the parser on its end tag.
			while (parser.next() != XmlPullParser.END_TAG) {
				if (parser.getEventType() != XmlPullParser.START_TAG) {
					continue;
				}
				String childTagName = parser.getName();
				AbstractXmlTagBuilder<?> childNodeBuilder = tagBuilder.getChildNodeBuilder(childTagName);
				if (childNodeBuilder != null) {
					// One child builder instance is reused for every matching sibling; build
					// clears it after each, so results stay separate.
					tagBuilder.addChildTagObject(childTagName, readTags(parser, childNodeBuilder));
				} else {
					skip(parser);
				}
			}
		} else {
			// Builders without child builders ignore all nested tags; they may collect the text.
			StringBuilder text = new StringBuilder();
			while (parser.next() != XmlPullParser.END_TAG) {
				if (parser.getEventType() == XmlPullParser.START_TAG) {
					skip(parser);
				} else if (parser.getEventType() == XmlPullParser.TEXT) {
					text.append(parser.getText());
				}
			}
			if (tagBuilder.containsInnerText()) {
				// For example, the text "  abc \n" becomes "abc".
				tagBuilder.innerText = text.toString().trim();
			}
		}
		return tagBuilder.build();
	}

	// Skips the current tag together with all its nested tags.
	private static void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
		if (parser.getEventType() != XmlPullParser.START_TAG) {
			throw new IllegalStateException();
		}
		// For <a><b/></a> starting at a: b's start makes depth 2, b's end 1, a's end 0, leaving
		// the parser on a's end tag.
		int depth = 1;
		while (depth != 0) {
			switch (parser.next()) {
			case XmlPullParser.END_TAG:
				depth--;
				break;
			case XmlPullParser.START_TAG:
				depth++;
				break;
			}
		}
	}
	
	public static AbstractXmlTagBuilder<List<AbstractRule>> getTagToActionBuilder() {
		return new TagToActionBuilder();
	}
	
	public static AbstractXmlTagBuilder<Map<String,FieldIdToGrammarRuleSet>> getFieldIdToGrammarBuilder() {
		return new FieldIdToGrammarBuilder();
	}
	
	private static class TagToActionBuilder extends AbstractXmlTagBuilder<List<AbstractRule>> {
		private static final String TAG_TO_ACTION_TAG_NAME = "TagToAction";

		private List<Rule> rulesList;
		
		private TagToActionBuilder() {
			rulesList = new ArrayList<Rule>();
		}

		@Override
		public String getTagName() {
			return TAG_TO_ACTION_TAG_NAME;
		}

		@Override
		protected List<AbstractRule> buildResultObject() {
			// Returns a copy, since build clears rulesList right after this call.
			return new ArrayList<AbstractRule>(rulesList);
		}

		public void clear() {
			rulesList.clear();
		}
		
		@Override
		protected void addChildrenBuilders(Map<String,AbstractXmlTagBuilder<?>> builders) {
			builders.put("RuleSet", AbstractRule.getAbstractRulesListBuilder());
		}
		
		@Override
		public void addChildTagObject(String childName, Object tagObject) {
			try {
				if (null != tagObject) {
					// Null results are ignored; a result that is not a List throws
					// ClassCastException, which is swallowed, so that child adds nothing.
					rulesList.addAll((List<Rule>)tagObject);
				}
			} catch (ClassCastException e) {}
		}
	}
	
	private static class FieldIdToGrammarBuilder extends AbstractXmlTagBuilder<Map<String,FieldIdToGrammarRuleSet>> {
		private static final String FIELD_ID_TO_GRAMMAR_TAG_NAME = "FieldIdToGrammar";
		private static final String RULE_SETS_TAG_NAME = "RuleSets";

		private Map<String,FieldIdToGrammarRuleSet> ruleSetMap;
		
		private FieldIdToGrammarBuilder() {
			ruleSetMap = new HashMap<String,FieldIdToGrammarRuleSet>();
		}

		@Override
		public String getTagName() {
			return FIELD_ID_TO_GRAMMAR_TAG_NAME;
		}

		@Override
		protected Map<String,FieldIdToGrammarRuleSet> buildResultObject() {
			return new HashMap<String,FieldIdToGrammarRuleSet>(ruleSetMap);
		}

		public void clear() {
			ruleSetMap.clear();
		}

		@Override
		protected void addChildrenBuilders(Map<String,AbstractXmlTagBuilder<?>> builders) {
			// RuleSets is parsed as a list whose RuleSet items come from FieldIdToGrammarRuleSet's
			// builder.
			builders.put(RULE_SETS_TAG_NAME, new ListTagBuilder<FieldIdToGrammarRuleSet>() {
				@Override
				protected AbstractXmlTagBuilder<FieldIdToGrammarRuleSet> getChildBuilder() {
					return FieldIdToGrammarRuleSet.getBuilder();
				}
				@Override
				protected String getChildTagName() {
					return "RuleSet";
				}
				
				@Override
				public String getTagName() {
					return RULE_SETS_TAG_NAME;
				}
			});
		}

		@Override
		public void addChildTagObject(String childName, Object tagObject) {
			try {
				if (RULE_SETS_TAG_NAME.equals(childName)) {
					List<FieldIdToGrammarRuleSet> fieldIdToGrammarRuleSets = (List<FieldIdToGrammarRuleSet>) tagObject;
					for (FieldIdToGrammarRuleSet ruleSet : fieldIdToGrammarRuleSets) {
						// A later rule set with the same field id replaces an earlier one.
						ruleSetMap.put(ruleSet.getFieldId(), ruleSet);
					}
				}
			} catch (ClassCastException e) {}
		}
	}
}
