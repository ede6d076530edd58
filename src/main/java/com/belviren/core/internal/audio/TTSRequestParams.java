/*
 * Names the string keys and the fixed values that make up a text-to-speech message request:
 * message headers and type, body, and voice settings such as rate, volume, leading silence, word
 * limit, language, sender and subject handling, gender and audio format. The class only holds
 * constants, and its private constructor keeps it from being instantiated.
 */
package com.belviren.core.internal.audio;

public final class TTSRequestParams {
	private TTSRequestParams() {}
	
	/**
	 * Top-level keys of a request; each TYPE_ value below is an allowed value for the TYPE key.
	 */
	public static final String HEADERS = "Headers";
	public static final String VERSION = "Version";
	public static final String TYPE = "MessageType";
	public static final String TYPE_CONFIRM = "Confirm";
	public static final String TYPE_EMAIL = "Email";
	public static final String TYPE_SMS = "SMS";
	public static final String TYPE_MMS = "MMS";
	public static final String BODY = "Body";
	public static final String REQUEST = "TTSMessageRequest";

	/**
	 * Voice options; each SPEECHRATE_, GENDER_ and AUDIO_ value is an allowed value for the key it
	 * is prefixed by.
	 */
	public static final String SPEECHRATE = "SpeechRate";
	public static final String SPEECHRATE_VERYSLOW = "VerySlow";
	public static final String SPEECHRATE_SLOW = "Slow";
	public static final String SPEECHRATE_NORMAL = "Normal";
	public static final String SPEECHRATE_FAST = "Fast";
	public static final String SPEECHRATE_VERYFAST = "VeryFast";
	public static final String VOLUME = "Volume";
	public static final String PRESILENCE = "PreSilence";
	/**
	 * The field name and its key text differ, so match on the string value.
	 */
	public static final String WORD_COUNT = "WordLimit";
	public static final String LANG = "Language";
	public static final String SENDER_ONLY = "SenderOnly";
	public static final String FROM = "Sender";
	public static final String SUBJ = "Subject";
	public static final String GENDER = "Gender";
	public static final String GENDER_MALE = "Male";
	public static final String GENDER_FEMALE = "Female";
	public static final String AUDIO = "AudioFormat";
	public static final String AUDIO_AMR = "AMR";
	public static final String AUDIO_MP3 = "MP3";
}
