/*
 * Relays wakeup audio captured by a subclass to a single remote listener over binder. Each client
 * call is checked for RECORD_AUDIO and posted to mHandler, so session state changes happen one at
 * a time on the Looper thread that built the Handler. prepareToSend registers the listener, and
 * start, from the same binder, clears the session flags and calls the subclass start(). done or
 * cancel set a flag and call the subclass done(). While a session is open, the subclass feeds PCM
 * through sendWakeupAudioBuffer, which packs it into bytes, queues it for delivery and may report
 * a level value.
 */
package com.samsung.android.voicerecognition;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

public abstract class VoiceWakeupAudioService extends Service {
	
	private final static String szTag = VoiceWakeupAudioService.class.getSimpleName();
	/**
	 * Shared by all instances: each constructor takes the current value and then increments it, so
	 * the first instance gets 0.
	 */
	protected static int mIDCount = 0;
	protected static boolean bDebugLog = true;
	public static final String VOICE_WAKEUPAUDIO_SERVICE_INTERFACE = "com.samsung.android.voicerecognition.VoiceWakeupAudioService";
	public static final String SERVICE_META_DATA = "com.samsung.android.voicerecognition";

	private VoiceWakeupAudioServiceBinder mBinder = new VoiceWakeupAudioServiceBinder(this);
	protected final int mID;
	private static final int HANDLER_MESSAGE_PREPARE_TO_SEND = 10;
	private static final int HANDLER_MESSAGE_START = 20;
	private static final int HANDLER_MESSAGE_DONE = 30;
	private static final int HANDLER_MESSAGE_CANCEL = 40;
	private static final int HANDLER_MESSAGE_SEND = 100;
	/**
	 * Both flags start true, so no audio or level value is delivered until a matching start clears
	 * them.
	 */
	private boolean mbCancelled = true;
	private boolean mbDone = true;	
	protected boolean mbCalculateRMS = true;
	protected static boolean bReuseExistingService = false;

	// bReuseExistingService = false  : a second prepareToSend() is rejected while a listener is registered (default)
	// bReuseExistingService = true   : a second prepareToSend() replaces a listener whose session is done or cancelled

	private boolean _checkPermissions(IWakeupAudioListener listener, String szCaller) {
		if (bDebugLog)	Log.d(szTag, "VoiceWakeupAudioService._checkPermissions(" + szCaller + ")");
		return checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
	}

	public VoiceWakeupAudioService() {
		mID = mIDCount++;
	}

	@Override
	public final IBinder onBind(Intent intent) {
		if (bDebugLog)
			Log.d(szTag, "onBind, intent=" + intent);
		return mBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		if (bDebugLog)	Log.d(szTag, "onDestroy");

		// Pending messages are removed before mCallback is nulled, because handleMessage
		// dereferences mCallback and would throw if a queued message ran afterwards.
		mHandler.removeCallbacksAndMessages(null);
		mCallback = null;
		// Detaches the binder so binder calls arriving after destruction are ignored.
		mBinder.clean();

		super.onDestroy();
	}

	/**
	 * Holds an explicit back-reference rather than being an inner class, so clean() can cut it.
	 */
	private static class VoiceWakeupAudioServiceBinder extends IVoiceWakeupAudioService.Stub {

		private VoiceWakeupAudioService mVoiceWakeupAudioServiceImpl;

		public VoiceWakeupAudioServiceBinder(VoiceWakeupAudioService voicewakeupaudioservice) {
			mVoiceWakeupAudioServiceImpl = voicewakeupaudioservice;
		}

		@Override
		public void prepareToSend(IWakeupAudioListener listener) throws RemoteException {
			// Only posts the request; whether the listener is accepted or refused as busy is
			// decided later on the handler thread.
			if ((mVoiceWakeupAudioServiceImpl != null) && (mVoiceWakeupAudioServiceImpl._checkPermissions(listener, "prepareToSend()")))
				mVoiceWakeupAudioServiceImpl.mHandler.sendMessage(Message.obtain(mVoiceWakeupAudioServiceImpl.mHandler, HANDLER_MESSAGE_PREPARE_TO_SEND, listener));
		}

		@Override
		public void start(IWakeupAudioListener listener, int AudioSource, int SampleRateInHz, int ChannelConfig, int AudioFormat, int BufferSizeInBytes, 
							boolean bEnableNS, boolean bEnableDRC, boolean bEnableSeamless, boolean bEnableAudioSurgery) throws RemoteException {
			// Packs every parameter into _Arguments because a Message carries one object.
			if ((mVoiceWakeupAudioServiceImpl != null) && (mVoiceWakeupAudioServiceImpl._checkPermissions(listener, "start()")))
				mVoiceWakeupAudioServiceImpl.mHandler.sendMessage(Message.obtain(mVoiceWakeupAudioServiceImpl.mHandler, HANDLER_MESSAGE_START, mVoiceWakeupAudioServiceImpl.new _Arguments(listener, AudioSource, SampleRateInHz, ChannelConfig, AudioFormat, BufferSizeInBytes, bEnableNS, bEnableDRC, bEnableSeamless, bEnableAudioSurgery)));
		}

		@Override
		public void done(IWakeupAudioListener listener) throws RemoteException {
			if ((mVoiceWakeupAudioServiceImpl != null) && (mVoiceWakeupAudioServiceImpl._checkPermissions(listener, "done()")))
				mVoiceWakeupAudioServiceImpl.mHandler.sendMessage(Message.obtain(mVoiceWakeupAudioServiceImpl.mHandler, HANDLER_MESSAGE_DONE, listener));
		}

		@Override
		public void cancel(IWakeupAudioListener listener) throws RemoteException {
			// Logs listener.asBinder() before any check, so a null listener throws here.
			if (bDebugLog)
				Log.d(szTag, "VoiceWakeupAudioServiceBinder.cancel() called by:" + listener.asBinder());
			if ((mVoiceWakeupAudioServiceImpl != null) && (mVoiceWakeupAudioServiceImpl._checkPermissions(listener, "cancel()")))
				mVoiceWakeupAudioServiceImpl.mHandler.sendMessage(Message.obtain(mVoiceWakeupAudioServiceImpl.mHandler, HANDLER_MESSAGE_CANCEL, listener));
		}

		public void clean() {
			mVoiceWakeupAudioServiceImpl = null;
		}

	} // VoiceWakeupAudioServiceBinder

	/**
	 * Serves two roles: the start parameters plus caller, or a chunk of converted audio with its
	 * speech type. The unused fields of each role are zeroed or null.
	 */
	protected class _Arguments {
		public final int m_AudioSource;
		public final int m_SampleRateInHz;
		public final int m_ChannelConfig;
		public final int m_AudioFormat;
		public final int m_BufferSizeInBytes;
		public final boolean m_bEnableNS;
		public final boolean m_bEnableDRC;
		public final boolean m_bEnableSeamless;
		public final boolean m_bEnableAudioSurgery;

		// java inter-thread communication
		public final byte[] mBuffer;
		public final int mLength;
		public final int mSpeechType;

		// binder inter-processor communication
		public final IWakeupAudioListener mListener;

		public _Arguments(short[] Buffer, int Length, int SpeechType) {
			mSpeechType = SpeechType;
			// Each 16-bit sample becomes two bytes, e.g. Length 160 gives 320 bytes; Buffer must
			// hold at least Length samples.
			mLength	= Length*2;
			mBuffer = new byte[mLength];
			// Writes high byte first: sample 0x1234 gives 0x12, 0x34, and -2 (0xFFFE) gives 0xFF,
			// 0xFE.
			for(int i=0; i<mLength; i+=2) {
				short sample = Buffer[i/2];
				mBuffer[i+0] = (byte)((sample & ~0xff) >> 8);
				mBuffer[i+1] = (byte)(((sample >> 0 ) & 0x00ff) >> 0);
			}
			mListener = null;
			m_AudioSource=0;
			m_SampleRateInHz=0;
			m_ChannelConfig=0;
			m_AudioFormat=0;
			m_BufferSizeInBytes=0;
			m_bEnableNS=false;
			m_bEnableDRC=false;
			m_bEnableSeamless=false;
			m_bEnableAudioSurgery=false;
		}

		public _Arguments(IWakeupAudioListener listener, int AudioSource, int SampleRateInHz, int ChannelConfig, int AudioFormat, int BufferSizeInBytes, 
							boolean bEnableNS, boolean bEnableDRC, boolean bEnableSeamless, boolean bEnableAudioSurgery) {
			mSpeechType = 0;
			mLength	= 0;
			mBuffer = null;
			mListener = listener;
			m_AudioSource = AudioSource;
			m_SampleRateInHz = SampleRateInHz;
			m_ChannelConfig = ChannelConfig;
			m_AudioFormat = AudioFormat;
			m_BufferSizeInBytes = BufferSizeInBytes;
			m_bEnableNS = bEnableNS;
			m_bEnableDRC = bEnableDRC;
			m_bEnableSeamless = bEnableSeamless;
			m_bEnableAudioSurgery = bEnableAudioSurgery;
		}
	}

	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_MESSAGE_PREPARE_TO_SEND:{
				IWakeupAudioListener listener = (IWakeupAudioListener) msg.obj;

				// done and cancel leave the listener registered, so once any listener has been set
				// every later prepareToSend takes this branch.
				if (mCallback.mListener_ToWakeupAudio != null) {
					// Replacement is allowed only when no session is active. Setting both flags
					// keeps the new listener from receiving audio until it calls start itself.
					if (bReuseExistingService && (mbCancelled || mbDone)) {
						Log.e(szTag, "prepareToSend(), force to remove listener = " + mCallback.mListener_ToWakeupAudio.asBinder());
						mbCancelled = true;
						mbDone = true;
						
						if (bDebugLog)
							Log.d(szTag, "prepareToSend(), listener = " + listener.asBinder());
						
						mCallback.mListener_ToWakeupAudio = listener;
					} else {
						try {
							// The busy error goes to the new caller; the registered listener is
							// untouched.
							listener.onError(VoiceWakeupAudioErrorDefinition.ERROR_VOICE_WAKEUPAUDIO_SERVICE__HANDLER_MESSAGE_PREPARE_TO_SEND_Busy);
						} catch (RemoteException e) {
							Log.d(szTag, "Fail to call onError() <VoiceWakeupAudioService.mHandler.handleMessage(), HANDLER_MESSAGE_PREPARE_TO_SEND-1>");
						}
						Log.i(szTag, "concurrent preapreToReceive() called - ignoring");
					} 
				} else {
					if (bDebugLog)
						Log.d(szTag, "readyToReceive(), listener = " + listener.asBinder());
					mCallback.mListener_ToWakeupAudio = listener;
				}
				} break;
			case HANDLER_MESSAGE_START:{
				_Arguments arg = (_Arguments) msg.obj;
				if (bDebugLog) Log.d(szTag, "HANDLER_MESSAGE_START");

				if (mCallback.mListener_ToWakeupAudio == null) {
					if (bDebugLog)
						Log.d(szTag, "mListener_ToWakeupAudio == null");
					mCallback.onError(arg.mListener, VoiceWakeupAudioErrorDefinition.ERROR_VOICE_RECOGNITION_SERVICE__HANDLER_MESSAGE_START_StartWithoutPrecedingPrepareToSend);
					Log.w(szTag, "start() called without preceding prepareToSend() - ignoring");
				} 
				else
					if (mCallback.mListener_ToWakeupAudio.asBinder() != arg.mListener.asBinder()) {
						mCallback.onError(arg.mListener, VoiceWakeupAudioErrorDefinition.ERROR_VOICE_WAKEUPAUDIO_SERVICE__HANDLER_MESSAGE_START_Busy);
						Log.w(szTag, "start() called by other caller, different caller from that of onReadyToSend() - ignoring");
					} 
					else {
						// Flags are cleared before start() so buffers the subclass sends from
						// inside start() are not dropped.
						mbCancelled = false;
						mbDone = false;
						start();
					} 
				} break;
			case HANDLER_MESSAGE_DONE:
			{
				// done and cancel differ only in which flag they set; both call the subclass
				// done().
				mbDone = true;
				done();
			}
			break;
			case HANDLER_MESSAGE_CANCEL:
			{
				mbCancelled = true;
				done();
			}
			break;
			case HANDLER_MESSAGE_SEND:
			{
				// Buffers queued before done or cancel but handled after it are discarded here.
				if (mbDone || mbCancelled)
				{
					break;
				}

				_Arguments arg = (_Arguments) msg.obj;
				// The listener is non-null here because the flags are cleared only in the start
				// branch, after a listener is registered.
				mCallback.onReceiveRawData(arg.mBuffer, arg.mLength, arg.mSpeechType);
			} break;
			}
		}
	};

	/**
	 * Both are invoked on the handler thread, after the session flags have been updated.
	 */
	protected abstract void start();
	protected abstract void done();

	private CallbackToWakeupAudio mCallback = new CallbackToWakeupAudio();
	/**
	 * Wraps remote listener calls and swallows RemoteException, so a dead client never propagates
	 * an error into the handler.
	 */
	private class CallbackToWakeupAudio {
		public IWakeupAudioListener mListener_ToWakeupAudio = null;

		public void onReceiveRawData(byte[] buffer, int length, int speechtype) {
			try {
				mListener_ToWakeupAudio.onReceiveRawData(buffer, length, speechtype);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		public void onRMSChanged(int RMSValue) {
			// Unlike the other wrappers, this one tolerates no registered listener.
			if (mListener_ToWakeupAudio == null)
				return;
			try {
				mListener_ToWakeupAudio.onRMSChanged(RMSValue);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		public void onStop() {
			try {
				mListener_ToWakeupAudio.onStop();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Takes the listener explicitly because errors go to the caller, which may not be the
		 * registered listener.
		 */
		public void onError(IWakeupAudioListener listener, int errorcode) {
			try {
				listener.onError(errorcode);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	protected void sendWakeupAudioBuffer(short[] Buffer, int Length, int SpeechType) {
		// Checked before conversion so no work is done outside a session.
		if (mbDone || mbCancelled)
			return;

		// The audio is queued before the level is computed, so the listener may get the level
		// value ahead of the matching buffer.
		mHandler.sendMessage(Message.obtain(mHandler, HANDLER_MESSAGE_SEND, new _Arguments(Buffer, Length, SpeechType)));
		
		if (mbCalculateRMS)
		{
			if (mCallback != null)
			{
				// A level value is produced only for SpeechType 1.
				if(SpeechType == 1) // real speech
				{
					float sumsquare=0;
					int sum=0;
					for(short sample : Buffer) {
						int smapleAsInt = sample;
						sumsquare += (float)(smapleAsInt*smapleAsInt);
						sum += smapleAsInt;
					}

					// Length must be nonzero: integer division by zero throws ArithmeticException.
					int mean = sum/Length;
					int meansquare = (int)(sumsquare/Length);
					// Variance is mean square minus squared mean, clamped to at least 1 so log10
					// is never negative. E.g. samples 100 and -100 with Length 2: mean 0, mean
					// square 10000, variance 10000, result 10*4 = 40.
					int variance = meansquare - mean*mean;
					if(variance<1) variance = 1;
					int RMS = (int)(10.0*Math.log10(variance));
					if(bDebugLog) Log.d(szTag, "Root Mean Square calculated : "+RMS);

					mCallback.onRMSChanged(RMS);
				}
			}
		}		
	} // sendWakeupAudioBuffer

	/**
	 * Calls onStop on the registered listener without a null check.
	 */
	protected void stop() {
		mCallback.onStop();
	}

	/**
	 * Lets a subclass report its own level value, dropped outside an active session.
	 */
	protected void RMSChanged(int RMSValue) {
		if(mbDone || mbCancelled)
			return;
		mCallback.onRMSChanged(RMSValue);
	}
}
