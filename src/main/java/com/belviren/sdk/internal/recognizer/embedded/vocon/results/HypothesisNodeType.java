package com.belviren.sdk.internal.recognizer.embedded.vocon.results;

public enum HypothesisNodeType
{
	TERMINAL,
	TAG,
	UNKNOWN;

	/**
	 * Get Type value from string
	 *
	 * @param typeString The type value
	 * @return Correct Type, {@link #UNKNOWN} otherwise.
	 */
	public static HypothesisNodeType getFromString(final String typeString) {
		return TERMINAL.toString().equalsIgnoreCase(typeString)
			   ? TERMINAL
			   : TAG.toString().equalsIgnoreCase(typeString)
			     ? TAG
			     : UNKNOWN;
	}
}
