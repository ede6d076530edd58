/*
 * Maps a configuration string to a clc type; any value matching no constant, including null, falls
 * back to CFG.
 */
package com.belviren.sdk.internal.recognizer.embedded.vocon;

public enum VoconClcType {

	CFG ("CFG"),
	MP3 ("MP3");

	private final String xmlValue;

	private VoconClcType(String configurationValue) {
		this.xmlValue = configurationValue;
	}

	public static VoconClcType parse(String configurationValue) {

		for (VoconClcType type : VoconClcType.values()) {
			if (type.xmlValue.equals(configurationValue)) {
				return type;
			}
		}

		return CFG;
	}
}
