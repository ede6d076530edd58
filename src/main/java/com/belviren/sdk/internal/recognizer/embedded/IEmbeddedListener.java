/*
 * Callback from an embedded recognizer: it receives either a recognition result or an error
 * together with recognizer data as a string.
 */
package com.belviren.sdk.internal.recognizer.embedded;

import com.belviren.sdk.internal.recognizer.RecognizerListener;
import com.belviren.sdk.internal.recognizer.arbiter.VoconRecognitionResult;

public interface IEmbeddedListener {
	public void onRecognitionResponse(VoconRecognitionResult result);
	public void onRecognizerError(RecognizerListener.RecognizerError error, String recognizerData);
}
