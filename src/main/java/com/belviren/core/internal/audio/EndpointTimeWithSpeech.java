package com.belviren.core.internal.audio;

/**
 * Specifies the endpoint-time-with-speech endpointing parameter.
 */
public enum EndpointTimeWithSpeech {
	/**
	 * Short time
	 */
	SHORT(400),
	/**
	 * Medium time
	 */
	MEDIUM(750),
	/**
	 * Long time
	 */
	LONG(1750),
	/**
	 * Default time
	 */
	DEFAULT(750);
	
	private int endpointTimeWithSpeechMilliseconds;
	
	/**
	 * Constructor for EndpointTimeWithSpeech
	 * @param endpointTimeWithSpeechMilliseconds - The time in milliseconds for endpointTimeWithSpeech
	 */
	EndpointTimeWithSpeech(int endpointTimeWithSpeechMilliseconds){
		this.endpointTimeWithSpeechMilliseconds = endpointTimeWithSpeechMilliseconds;
	}
	
	/**
	 * Get the endpointTime in milliseconds
	 * @return int representing the endpoint time in milliseconds
	 */
	public int getEndpointTimeWithSpeechMilliseconds() {return this.endpointTimeWithSpeechMilliseconds;}
}
