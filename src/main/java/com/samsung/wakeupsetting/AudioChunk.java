/*
 * Holds a copy of audio samples and a speech type. A length of zero or less copies the whole
 * array, while null or empty input leaves data null.
 */
package com.samsung.wakeupsetting;

import java.util.Arrays;

public class AudioChunk
{
	short[] data;
	@SuppressWarnings("unused")
	int speechType;
	
	public AudioChunk(short[] smData, int speechType) {
		this(smData, 0, speechType);
	}
	public AudioChunk(short[] smData, int smLen, int type) {
		int informalLen = smLen;
		if(smData != null && smLen <= 0) {
			informalLen = smData.length;
		}
		
		if(smData != null && informalLen>0)
			data = Arrays.copyOf(smData, informalLen);
		
		speechType = type;
	}
	
	public short[] getData() {
		return data;
	}
	public int getSpeechType() {
		return speechType;
	}
}
