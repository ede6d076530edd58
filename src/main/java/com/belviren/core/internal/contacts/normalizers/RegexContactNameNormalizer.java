package com.belviren.core.internal.contacts.normalizers;

import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Provides a template for normalize style - matching chunks of names based on
 * regex, and value to replace with. Provides a method to check if given name 
 * is normalizable by comparing it against the master regex.
 */
public abstract class RegexContactNameNormalizer extends ContactNameNormalizer {

	/**
	 * Searches the given name for a match of the master regex
	 * @return true if the name contains a match of the master regex
	 */
	@Override
	public boolean canNormalize(String name) {		
		return getCanNormalizePattern().matcher(name).find();
	}
	
	/**
	 * Traverses the set of patterns replacing all occurrences 
	 * of each pattern with its replacement value
	 */
	@Override
	public String normalize(String name) {
		Set<Entry<Pattern, String>> patterns = getPatterns().entrySet();
		
		for (Entry<Pattern, String> entry : patterns) {
			Matcher matcher = entry.getKey().matcher(name);
			String replacementValue = entry.getValue();
			
			if (matcher.find()) {
				name = replaceMatcherValue(matcher, replacementValue);
			}
		}

		return name;
	}
	
	protected String replaceMatcherValue(Matcher matcher, String replacementValue) {
		return matcher.replaceAll(replacementValue);
	}

	protected abstract Map<Pattern, String> getPatterns();
	protected abstract Pattern getCanNormalizePattern();

}
