/*
 * Forwards recording calls to the VoiceWakeupAudioManagerService instance, which is fetched and
 * null-checked on each call, so every call does nothing when no instance exists. prepareRecording
 * takes a session ID from the intent. When it does not match the service's ID, the recording is
 * stopped and onCancelled is reported.
 */
package com.samsung.wakeupsetting;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class VoiceWakeupAudioManagerEx {
	private static final String TAG = VoiceWakeupAudioManagerEx.class.getSimpleName();
	private OnVoiceWakeupListenerEx mListener = null;
	private int mActivitySessionID = -1;

	public interface OnVoiceWakeupListenerEx {
        void onRMSChanged(int rmsdB);

        void onSpeechEnd(int type);

		void onStopped();

		void onCancelled();
	}

	public VoiceWakeupAudioManagerEx(Context context) {
		Log.e(TAG, "Create");
	}

	private VoiceWakeupAudioManagerService getAudio() {
		return VoiceWakeupAudioManagerService.getInstance();
	}

	public void release() {
		if (getAudio() != null) {
			getAudio().release();
		}
		Log.e(TAG, "release");
	}

	public AudioChunk getShorts() {
		return (getAudio() != null ? getAudio().getShorts() : null);
	}

	public void startRecording() {
		if (getAudio() != null) {
			getAudio().startRecording();
		}
	}

	public void stopRecording() {
		if (getAudio() != null) {
			getAudio().stopRecording();
		}
	}

	public void setListener(OnVoiceWakeupListenerEx listener) {
		mListener = listener;
		// The listener is also kept locally so a session mismatch can report onCancelled even
		// without a service.
		if (getAudio() != null) {
			getAudio().setListener(listener);
		}
	}

	private boolean checkSessionID() {
		boolean res = false;

		int activityID = -1;
		int serviceID = -1;

		activityID = mActivitySessionID;
		if (getAudio() != null) {
			serviceID = getAudio().getSessionID();
		}

		// True only when both IDs are set and equal: 7 and 7 gives true, while 7 with no service
		// (-1) gives false.
		res = (activityID != -1 && serviceID != -1 && activityID == serviceID);

		return res;
	}

	public void prepareRecording(Intent intent) {
		// A null intent leaves the previous session ID unchanged and does nothing.
		if (intent != null) {
			mActivitySessionID = intent.getIntExtra("session_id", -1);
			if (!checkSessionID()) {
				Log.e(TAG, "Invalid sessionID");
				stopRecording();
				if (mListener != null) {
					mListener.onCancelled();
				}
			}else{
				Log.e(TAG, "Connected VoiceWakeupAudioManagerService.");
			}
		}
	}
}
