/*
 * Buffers wake-up microphone audio for a bound client and decides, through an end-point detector,
 * when the speech has ended. onStartCommand sets up the detector and a handler thread, and that
 * thread's looper start opens the audio source with a listener. The listener queues chunks in
 * mBuffer, and the client drains them with getShorts. A stop is only reported to the callback once
 * the client has read the end-of-speech marker, unless the detector returns 2. State changes for
 * stop and cancel are posted to the main-thread handler.
 */
package com.samsung.wakeupsetting;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.samsung.android.voicerecognition.WakeupAudio;
import com.samsung.android.voicerecognition.WakeupAudioListener;
import com.samsung.speech.enhance.SamsungEndPointAdapter;
import com.belviren.core.internal.audio.MicAnimationUtils;
import com.belviren.midas.settings.MidasSettings;

import java.util.concurrent.CopyOnWriteArrayList;

public class VoiceWakeupAudioManagerService extends Service {
	private static final String TAG = VoiceWakeupAudioManagerService.class.getSimpleName();
	/**
	 * Chunks are added by the audio listener and removed by getShorts, and each add or remove call
	 * on this copy-on-write list is atomic, so no extra lock is used.
	 */
	private final CopyOnWriteArrayList<AudioChunk> mBuffer = new CopyOnWriteArrayList<AudioChunk>();

	public static final int VOICE_WAKEUP_NON_SPEECH_END = -4;
	public static final int VOICE_WAKEUP_SPEECH_END = -3;
	public static final int NON_SPEECH_TIMEOUT = 5000;

	private enum WAKUP_AUDIO_STATE {
		IDLE, PREPARE_RECORDING, RECORDING, PREPARE_STOP
	}
	private static VoiceWakeupAudioManagerService mInstatnce = null;
	private WAKUP_AUDIO_STATE mState = WAKUP_AUDIO_STATE.IDLE;
	/**
	 * Holds PREPARE_STOP while a stop waits for the client to drain the buffer. While it is not
	 * IDLE, the listener queues no more audio.
	 */
	private WAKUP_AUDIO_STATE mWatingState = WAKUP_AUDIO_STATE.IDLE;
	private SamsungEndPointAdapter mSEpdModule;
	private final IBinder mBinder = new ServiceBinder();
	private WakeupAudioListener mlistener; // 웨이크업 검사용.
	private VoiceWakeupAudioManagerEx.OnVoiceWakeupListenerEx mCallback = null;
	private int mServiceSessionID = -1;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private SamsungEndPointAdapter.EPDListener mEpdModule = null;
	/**
	 * Detector result kept for a deferred stop, so that handleWaitingAction can pass it back to
	 * stopRecording.
	 */
	private int mEpdResult = -1;
	private RecorderLinkThread mThread;
	/**
	 * Set only when getShorts removes the VOICE_WAKEUP_SPEECH_END marker. Lets a deferred stop
	 * finish.
	 */
	private boolean mIsBufferConsumed = false;

	/**
	 * Widens each sample to int, one for one, for the mic animation listeners.
	 */
	private int[] getShortArray(short[] audioBuffer) {
		int[] audioData= new int[audioBuffer.length];
		for (int i=0; i<audioBuffer.length; i++) {
			audioData[i]= (int) audioBuffer[i];
		}
		return audioData;
	}

	/**
	 * Returns null before onCreate and after release.
	 */
	public static VoiceWakeupAudioManagerService getInstance() {
		return mInstatnce;
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.i(TAG, "onBind");
		return mBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mInstatnce = this;
		mlistener = new WakeupAudioListener() {
			@Override
			public void onRMSChanged(int value) {

			}

			@Override
			public void onReceiveData(int result_code, short[] buffer, int size,int speechType) {
				switch (result_code) {
					case 0:
						// Audio is queued only while no stop is pending and recording is being
						// prepared or is running.
						if (mWatingState == WAKUP_AUDIO_STATE.IDLE && (mState == WAKUP_AUDIO_STATE.PREPARE_RECORDING|| mState == WAKUP_AUDIO_STATE.RECORDING)) {
							Log.d(TAG, String.format("writeBuffer size[%d]", size));
							mBuffer.add(new AudioChunk(buffer, size, speechType));
							if (speechType >= 0) {
								// Only chunks with a non-negative speech type are passed to the
								// detector. A result of 1 or 2 ends the speech: the end marker is
								// queued after this chunk, and the stop is posted to the main
								// thread.
								int epdResult = mEpdModule.processValue(speechType, buffer.length);
								if (epdResult == 1 || epdResult == 2) {
									Log.i(TAG, "stop stop stop " + epdResult);
									speechEnd(epdResult);
									mHandler.post(new Runnable() {
										@Override
										public void run() {
											stopRecording(epdResult);
										}
									});
								}
								MicAnimationUtils.notifyListeners(getShortArray(buffer));
							}
						}
						break;
					// Both 555 and any other non-zero code cancel the session on the main thread.
					case 555:
						Log.e(TAG, "onReceiveData : result_code = ERROR_WAKEUPAUDIO__SERVICE_DOES_STOP : " + result_code);
						// falls through to cancel
					default:
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								onCanceled();
							}
						});
						break;
				}
			}
		};
		Log.i(TAG, "Create");
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "onDestroy");
		// Quitting the looper ends the recorder handler thread.
		if (mThread != null)
			mThread.getLooper().quit();
		mThread = null;
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(TAG, "onStartCommand");
		if (mInstatnce != null) {
			try {
				mServiceSessionID = intent.getIntExtra(
						"session_id", -1);
				// The audio_surgery extra defaults to true when absent.
				MidasSettings.AudioSurgery = intent.getBooleanExtra("audio_surgery",true);
				Log.d(TAG, "onStartCommand : mAudioSurgery = " + (MidasSettings.AudioSurgery ? "true" : "false"));
				prepareWakeupAudio();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// mInstatnce is null after release, so a late start request does nothing.
			Log.e(TAG, "I already destoryed. Can not start preaudio.");
		}
		return super.onStartCommand(intent, flags, startId);
	}

	public class ServiceBinder extends Binder {
		public VoiceWakeupAudioManagerService getService() {
			return VoiceWakeupAudioManagerService.this;
		}
	}

	public void setListener(VoiceWakeupAudioManagerEx.OnVoiceWakeupListenerEx listener) {
		mCallback = listener;
	}

	/**
	 * Queues a chunk with null data and type VOICE_WAKEUP_SPEECH_END that marks the end of the
	 * audio for the reader.
	 */
	protected void speechEnd(int epdResult) {
		mBuffer.add(new AudioChunk(null, 0, VOICE_WAKEUP_SPEECH_END));
	}

	public int getSessionID() {
		return mServiceSessionID;
	}

	/**
	 * Each call builds a fresh detector and clears leftover chunks. The new thread starts itself
	 * and opens the audio source on its own looper.
	 */
	private void prepareWakeupAudio() {
		mSEpdModule = new SamsungEndPointAdapter();
		mSEpdModule.init(16000, 600, NON_SPEECH_TIMEOUT);
		mEpdModule = mSEpdModule.getEpdListener();

		Log.e(TAG, "prepareWakeupAudio start");

		mBuffer.clear();

		mIsBufferConsumed = false;
		mThread = new RecorderLinkThread();
	}

	void prepareRecordingInternal() {
		Log.i(TAG, "prepareRecordingInternal start");

		// Stops any source that is still running before preparing a new one.
		WakeupAudio.stopWakeupAudioBuffer();
		WakeupAudio.prepareWakeupAudioBuffer(getApplicationContext(), mlistener);
		if (WakeupAudio.startWakeupAudioBuffer()) {
			Log.e(TAG, "prepareWakeupAudio success");
			mState = WAKUP_AUDIO_STATE.PREPARE_RECORDING;
		} else {
			Log.e(TAG, "prepareWakeupAudio fail");
			mState = WAKUP_AUDIO_STATE.IDLE;
			onCanceled();
		}
	}

	protected AudioChunk getShorts() {
		AudioChunk chunk = null;
		if (!mBuffer.isEmpty()) {
			chunk = mBuffer.remove(0);

			// Reaching the marker means every queued chunk has been read, so a pending stop can
			// now run.
			if (chunk.getSpeechType() == VOICE_WAKEUP_SPEECH_END) {
				Log.e(TAG, "Buffers are sold out.");

				mIsBufferConsumed = true;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						handleWaitingAction();
					}
				});
			}
		}
		return chunk;
	}

	/**
	 * Called by the client once it is ready to read. It also completes a stop that was deferred
	 * while recording was still being prepared.
	 */
	public void startRecording() {
		Log.e(TAG, "Wakup started successfully");
		mState = WAKUP_AUDIO_STATE.RECORDING;
		handleWaitingAction();
	}

	public void stopRecording() {
		stopRecording(-1);
	}

	public void stopRecording(int epdResult) {
		WakeupAudio.stopWakeupAudioBuffer();

		Log.e(TAG, String.format("stopRecording mState[ %s ] mIsConsumed[ %s ] epdResult[ %d ]", mState.name(), (mIsBufferConsumed ? "true" : "false"), epdResult));
		// Example: the detector returns 1 while chunks are still queued. The stop is deferred as
		// PREPARE_STOP. When getShorts later hits the marker, handleWaitingAction calls
		// stopRecording(1), and onStopped and then onSpeechEnd(1) are sent. A result of 2 reports
		// the stop at once.
		if ((epdResult == 2) || (mState == WAKUP_AUDIO_STATE.RECORDING && mIsBufferConsumed)) {
			Log.e(TAG, "stopRecording");

			mState = WAKUP_AUDIO_STATE.IDLE;
			if (mCallback != null) {
				mCallback.onStopped();

				if ((epdResult == 1) || (epdResult == 2)) {
					mCallback.onSpeechEnd(epdResult);
				}
			}

			// Reset so that a later deferred stop does not reuse an old result.
			mEpdResult = -1;
		} else {
			mEpdResult = epdResult;
			mWatingState = WAKUP_AUDIO_STATE.PREPARE_STOP;
		}
	}

	private void onCanceled() {
		mState = WAKUP_AUDIO_STATE.IDLE;
		mBuffer.clear();
		release();
	}
	public void release(){
		Log.e(TAG, "Finish wakeup audio service.");
		WakeupAudio.stopWakeupAudioBuffer();
		// Clearing the instance makes later onStartCommand calls do nothing.
		mInstatnce = null;
		stopSelf();
	}

	private void handleWaitingAction() {
		Log.d(TAG, String.format("handlePreparedAction [ %s ]", mState.name()));
		// Only PREPARE_STOP has a pending action. The state is cleared before stopRecording runs,
		// so the stop runs once.
		switch (mWatingState) {
			case PREPARE_STOP:
				mWatingState = WAKUP_AUDIO_STATE.IDLE;
				stopRecording(mEpdResult);
				break;
			default:
				break;
		}
	}

	private class RecorderLinkThread extends HandlerThread {
		RecorderLinkThread() {
			super("RecorderLinkThread");
			start();
		}

		@Override
		protected void onLooperPrepared() {
			// Runs on this thread when its looper is ready. The thread does not need to be started
			// by the caller, because the constructor calls start.
			prepareRecordingInternal();
			super.onLooperPrepared();
		}

	}
}
