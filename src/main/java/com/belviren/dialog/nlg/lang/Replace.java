/*
 * Applies an ordered list of regex substitutions to a string, each rule seeing the previous rule's
 * output.
 */
package com.belviren.dialog.nlg.lang;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class Replace {
	private static class Rule {
		Pattern pattern;
		String replacement;
		Rule(String pattern, String replacement) {
			this.pattern = Pattern.compile(pattern);
			this.replacement = replacement;
		}
	}
	
	private List<Rule> rules;
	
	public Replace(String[][] rulesIn) {
		this.rules = new ArrayList<Rule>(rulesIn.length);
		for (String[] ruleIn : rulesIn) {
			// Each row must be exactly pattern then replacement; any other length aborts
			// construction.
			if (ruleIn.length != 2) {
				throw new IllegalArgumentException("not length 2");
			}
			rules.add(new Rule(ruleIn[0], ruleIn[1]));
		}
	}
	
	public String replace(String s) {
		for (Rule rule : rules) {
			// replaceAll reads $ and backslash in the replacement as group references and escapes.
			s = rule.pattern.matcher(s).replaceAll(rule.replacement);
		}
		return s;
	}
}
