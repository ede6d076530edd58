/*
 * Plays a raw resource bundled with the app. getRequest builds a ready-to-use request, and
 * prepareForPlayback has nothing to fetch. setDataSource then points the MediaPlayer at that
 * resource.
 */
package com.belviren.core.internal.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

/**
 * Simple AudioRequest that just plays back a raw resource ID passed in as a param
 */
public class ToneAudioRequest extends AudioRequest {

	protected int toneResourceId;
	
	/**
	 * Leaves toneResourceId at 0, so callers must set it before playback.
	 */
	protected ToneAudioRequest() {}
	protected ToneAudioRequest(int toneResourceId) {
		super();
		this.toneResourceId = toneResourceId;
	}
	
	/**
	 * Asks for audio focus and sets flags 8, 2 and 1 on every tone request.
	 */
	public static ToneAudioRequest getRequest(int toneResourceId) {
		ToneAudioRequest request = new ToneAudioRequest(toneResourceId);
		request.requestAudioFocus = true;
		request.setFlag(8);
		request.setFlag(2);
		request.setFlag(1);
		return request;
	}
	
	@Override
	public boolean prepareForPlayback(Context context, AudioPlayer player) {
		return true;
	}

	@Override
	public void setDataSource(Context context, MediaPlayer mp, AudioPlayer player) throws Exception {
		AssetFileDescriptor afd = null;
		try {
			// The raw resource sits inside the app package, so the start offset and declared
			// length pick out its bytes from that shared file.
			afd = context.getResources().openRawResourceFd(toneResourceId);
			mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());
			
		} finally {
			// MediaPlayer needs the descriptor only during setDataSource, so closing it here is
			// allowed; a failed close is ignored so it cannot hide an earlier error.
			if (afd != null) {
				try {
					afd.close();
				} catch (Exception e) {				}
			}
		}		
	}
}
