package com.belviren.sdk.internal.util;

public final class LanguageUtils {

	public static final String LANGUAGE_ES_US = "es-US";
	// Both v-es-LA and v-es-NA are mapped to the ISO language es-US.
	public static final String LANGUAGE_V_ES_LA = "v-es-LA";
	public static final String LANGUAGE_V_ES_NA = "v-es-NA";

	private LanguageUtils() {
		// This class cannot be instantiated, so just eat the constructor.
	}

	public static String convertToISOLanguage(String vLanguage) {
		if (LANGUAGE_V_ES_LA.equals(vLanguage) || LANGUAGE_V_ES_NA.equals(vLanguage)) {
			return LANGUAGE_ES_US;
		}
		return vLanguage;
	}
}
