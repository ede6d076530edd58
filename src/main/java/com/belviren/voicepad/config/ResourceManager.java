/*
 * Finds a resource bundle for a base name and locale by building candidate names from most to
 * least specific. It returns the first candidate found in this manager's own in-memory map, and
 * throws a MissingResourceException when none match.
 */
package com.belviren.voicepad.config;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Resource manager that looks up property bundles by base name and locale.
 */
public final class ResourceManager
{
	private static final Logger ivLogger = Logger.getLogger(ResourceManager.class);
	
	/**
	 * Keyed by the full candidate name, such as base_language_country, so each lookup is an exact
	 * string match.
	 */
	private Map <String, PropertyResourceBundleWrapper> ivBundleNameToBundleMap = new HashMap<String, PropertyResourceBundleWrapper>();

	/**
	 * The loop returns the first hit, so a locale-specific entry wins over a language-only entry,
	 * which in turn wins over the plain base name.
	 */
	public ResourceBundle getBundle(String baseName, Locale locale)
	{
		List<String> candidateBundleNames = buildCandidateBundleNames(baseName, locale);
		for (String candidateBundleName : candidateBundleNames)
		{
			PropertyResourceBundleWrapper bundle = ivBundleNameToBundleMap.get(candidateBundleName);
			if (bundle != null)
			{
				return bundle;
			}
		}
		throw new MissingResourceException("Can't find resource", baseName, locale.toString());
	}

	/**
	 * For base name prompts and locale en_US this yields prompts_en_US, prompts_en and then
	 * prompts, and getBundle depends on that order.
	 */
	private List<String> buildCandidateBundleNames(String baseName, Locale locale)
	{
		List<String> candidateNames = new ArrayList<String>();
		String language = locale.getLanguage();
		String country = locale.getCountry();

		if (language != null && country != null)
			candidateNames.add(baseName + "_" + language + "_" + country); // Try locale
		if (language != null)
			candidateNames.add(baseName + "_" + language); // Try language part
		candidateNames.add(baseName); // Try default
		return candidateNames;
	}

	private static class PropertyResourceBundleWrapper extends PropertyResourceBundle
	{
		protected PropertyResourceBundleWrapper() throws IOException
		{
			super((Reader) null);
		}
	}
}
