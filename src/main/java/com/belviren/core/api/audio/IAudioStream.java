/*
 * Reads audio into short sample buffers from a source identified by an id, and reports its channel
 * layout, sample format and sample rate.
 */
package com.belviren.core.api.audio;

import java.io.IOException;

public interface IAudioStream {
	int read(short[] buf, int offset, int readLen) throws IOException;
	int getAudioSourceId();
	void close() throws IOException;
	
	public enum AudioStreamChannelConfig { MONO, STEREO }
	public enum AudioStreamFormat { PCM_8BIT, PCM_16BIT }
	public enum AudioStreamSampleRate { 
		RATE_16KHZ(16000), 
		RATE_8KHZ(8000);
		
		private int mSampleRate;
		AudioStreamSampleRate(int rate) { mSampleRate = rate; }
		
		/**
		 * Gives the rate in hertz, for example 8000 for RATE_8KHZ.
		 */
		public int intValue() {
			return mSampleRate;
		}
	}
	
	AudioStreamChannelConfig getAudioStreamChannelConfig();
	AudioStreamFormat getAudioStreamFormat();
	AudioStreamSampleRate getAudioStreamSampleRate();
}
