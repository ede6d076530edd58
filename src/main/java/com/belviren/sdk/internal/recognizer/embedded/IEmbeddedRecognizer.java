/*
 * Recognizer that is fed buffers of 16-bit audio samples and can report whether it is initialized.
 */
package com.belviren.sdk.internal.recognizer.embedded;

import com.belviren.sdk.internal.recognizer.IRecognizer;

public interface IEmbeddedRecognizer extends IRecognizer {
	
	public void processAudio(short audioBuffer[]);
	
	public boolean isInitialized();

}
