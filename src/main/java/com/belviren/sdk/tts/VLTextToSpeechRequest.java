package com.belviren.sdk.tts;

/**
 * What {@link VLTextToSpeech#synthesizeToFile} is asked to speak.
 */
public class VLTextToSpeechRequest {
}
