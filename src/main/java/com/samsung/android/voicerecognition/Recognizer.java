/*
 * Client-side wrapper that binds to a voice recognition service over Android IPC and forwards
 * start, raw audio, stop and cancel requests to it. Each public request becomes a Message. While
 * the service binder is not yet connected, the message waits in mPendingTasks, and
 * Connection.onServiceConnected replays that queue in order to mHandler, which makes the actual
 * remote calls. The first queued message, added by the constructor's bind step, registers the
 * callback stub with the service. Callbacks from the service enter
 * ListenerToVoiceRecognitionService and are reposted to its Handler, so the application's
 * RecognizerListener runs on the thread that built this object.
 */
package com.samsung.android.voicerecognition;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class Recognizer {
	private static final String szTag = Recognizer.class.getSimpleName();
	
	/**
	 * Bundle keys named by RecognizerListener for the ASR text, NLU text and TTS feedback text in
	 * result Bundles.
	 */
	public static final String RESULTS_ASR  = "voice recognition ASR results";
	public static final String RESULTS_NLU  = "voice recognition NLU results";
	public static final String RESULTS_TTS_FEEDBACK  = "voice recognition TTS feedbacks";
	

	/////////////////////////////////////////////////////////////////////////////////////////////
	////								fields												  /////
	/////////////////////////////////////////////////////////////////////////////////////////////
	protected static final Intent SERVICE_INTENT = new Intent("com.samsung.android.voicerecognition.VoiceRecognitionService");
	/**
	 * When true, successful start, raw data, stop, cancel and connection events are logged; errors
	 * and the bind and setListener messages are logged regardless.
	 */
	public boolean bDebugLog = false;
	/**
	 * Remote service proxy; null until onServiceConnected, and null again after
	 * onServiceDisconnected or shutdown. Whether it is null decides if _putMessage queues or
	 * sends.
	 */
	protected IVoiceRecognitionService mVoiceRecognitionService = null;
	protected Connection mConnection = null;
	/**
	 * Requests made before the binder is connected, kept in call order; drained by
	 * onServiceConnected and cleared on disconnect or shutdown.
	 */
	private final Queue<Message> mPendingTasks = new LinkedList<Message>();
	/**
	 * Single callback stub registered with the service and passed along with every remote call; it
	 * also holds the application listener.
	 */
	private final ListenerToVoiceRecognitionService mListener_ToService = new ListenerToVoiceRecognitionService();
	
	
	/////////////////////////////////////////////////////////////////////////////////////////////
	////								constructors and helpers							  /////
	/////////////////////////////////////////////////////////////////////////////////////////////
	public Recognizer(Context context, ComponentName service_component_name, RecognizerListener listener) {
		_checkCalledFromMainThread();
		if(context==null)
			throw new IllegalArgumentException("the first parameter, android.content.Context should not be null.)" );
		mContext = context;
		
		// An explicit target skips the default-service lookup in _bindService.
		mVoiceRecognitionServiceComponentName = service_component_name;
		mListener_ToService.mListener_FromApplication = listener;
		// Must come after the listener is stored, because bind failures report onError to it
		// before throwing RuntimeException out of the constructor.
		_bindService();
	}
	public Recognizer(Context context, RecognizerListener listener) {
		_checkCalledFromMainThread();
		if(context==null)
			throw new IllegalArgumentException("the first parameter, android.content.Context should not be null.)" );
		mContext = context;
		
		// Null makes _bindService pick the default service from SettingsForRecognizer.
		mVoiceRecognitionServiceComponentName = null;
		mListener_ToService.mListener_FromApplication = listener;
		_bindService();
	}
	/**
	 * Returns true when the proxy exists. Otherwise it reports
	 * ERROR_RECOGNIZER__SERVICE_IS_NOT_CONNECTED to the application listener, logs the caller name
	 * and returns false. Handler cases recheck this because a message already in the Handler queue
	 * can run after onServiceDisconnected has cleared the proxy.
	 */
	protected boolean _isServiceConnected(String szCaller) {
		if(mVoiceRecognitionService!=null)
			return true;
		if(mListener_ToService.mListener_FromApplication!=null)
			mListener_ToService.mListener_FromApplication.onError(VoiceRecognitionErrorDefinition.ERROR_RECOGNIZER__SERVICE_IS_NOT_CONNECTED);
		Log.e(szTag, "com.samsung.android.VoiceRecognition.Recognizer is not connected to the service. ("+szCaller+")");
		return false;
	}
	private static void _checkCalledFromMainThread() {
		// Both loopers are looked up, but the calling thread is not enforced
		Looper.myLooper();
		Looper.getMainLooper();
	}
	
	/**
	 * Checks whether or not a speech recognizer is available on the device.
	 * 
	 * @param context with which we will access the resources
	 * @return {@code true} if a speech recognizer is available, {@code false} otherwise
	 */
	public static boolean isRecognitionAvailable(final Context context) {
		// True when at least one installed service answers the recognition intent action; no
		// binding is attempted.
		List<ResolveInfo> list = context.getPackageManager().queryIntentServices(
				SERVICE_INTENT, 0);
		return list != null && list.size() != 0;
	}

	/////////////////////////////////////////////////////////////////////////////////////////////
	////								Processing methods									  /////
	/////////////////////////////////////////////////////////////////////////////////////////////
	protected void _putMessage(Message msg) {
		// A null proxy means binding has not completed, so the message is held for
		// onServiceConnected. Once connected, messages go straight to the Handler, which keeps the
		// overall call order.
		if(mVoiceRecognitionService==null)
			mPendingTasks.offer(msg);
		else
			mHandler.sendMessage(msg);	
	}
	/**
	 * Request codes for mHandler. They are independent of the callback codes in
	 * ListenerToVoiceRecognitionService, which use a separate Handler.
	 */
	protected static final int HANDLER_MESSAGE_AFTER_BIND_SERVICE		= 0;
	protected static final int HANDLER_MESSAGE_START					= 10;
	protected static final int HANDLER_MESSAGE_SEND_RAW_DATA__byte		= 11;
	protected static final int HANDLER_MESSAGE_SEND_RAW_DATA__short		= 12;
	protected static final int HANDLER_MESSAGE_STOP						= 20;
	protected static final int HANDLER_MESSAGE_CANCEL					= 30;
	/**
	 * Created during field initialization, so it uses the Looper of the constructing thread;
	 * Handler() throws if that thread has no Looper. All remote service calls happen here, one at
	 * a time, in queue order.
	 */
	protected Handler mHandler = new Handler() {
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
			case HANDLER_MESSAGE_AFTER_BIND_SERVICE:
				// Failing to register the listener is treated as fatal and thrown on the Handler's
				// thread, unlike the other cases, which only report an error.
				if(_isServiceConnected("HANDLER_MESSAGE_AFTER_BIND_SERVICE")==false) {
					Log.e(szTag, "setListener() is not called because service is not connected !");
					throw new RuntimeException(com.samsung.android.voicerecognition.Recognizer.class.getCanonicalName()
							+" fail to setListener, service not connected");
				}
				else{
					try{
						// Registers the callback stub before any queued start or data message,
						// since the constructor queued this message first.
						mVoiceRecognitionService.setListener(mListener_ToService);
						Log.d(szTag, "connection done and service setListener command succeded");
					}
					catch(RemoteException re) {
						Log.e(szTag, "setListener() failed", re);
						mListener_ToService.mListener_FromApplication.onError(VoiceRecognitionErrorDefinition.ERROR_RECOGNIZER__HANDLER_MESSAGE_BIND_SERVICE_FailToSetListener);
					}
				}
				break;
				
			case HANDLER_MESSAGE_START:
				if(_isServiceConnected("HANDLER_MESSAGE_START")) {
					try{
						// msg.obj is the caller's Bundle, passed as it is and possibly null.
						mVoiceRecognitionService.start((Bundle)msg.obj, mListener_ToService);
						if(bDebugLog)	Log.d(szTag, "service start command succeded");
					}
					catch(RemoteException re) {
						Log.e(szTag, "start() failed", re);
						mListener_ToService.mListener_FromApplication.onError(VoiceRecognitionErrorDefinition.ERROR_RECOGNIZER__HANDLER_MESSAGE_START_FailToStart);
					}
				}
				break;
				
			case HANDLER_MESSAGE_SEND_RAW_DATA__byte:
				if(_isServiceConnected("HANDLER_MESSAGE_SEND_RAW_DATA__byte")) {
					final _Arguments args = (_Arguments)msg.obj;
					try{
						// The clone made in sendRawData is sent with the caller's length; the
						// length is not checked against the array size here.
						mVoiceRecognitionService.receiveRawData(args.mBuffer_byte, args.mLength, mListener_ToService);
						if(bDebugLog)	Log.d(szTag, "service sendRawData (byte) command succeded");
					}
					catch(RemoteException re) {
						Log.e(szTag, "sendRawData() (byte) failed", re);
						mListener_ToService.mListener_FromApplication.onError(VoiceRecognitionErrorDefinition.ERROR_RECOGNIZER__HANDLER_MESSAGE_SEND_RAW_DATA_FailToSend__byte);
					}
				}
				break;
				
			case HANDLER_MESSAGE_SEND_RAW_DATA__short:
				if(_isServiceConnected("HANDLER_MESSAGE_SEND_RAW_DATA__short")) {
					final _Arguments args = (_Arguments)msg.obj;
					// Each 16-bit sample becomes two bytes, high byte first. Example: length 2
					// with samples 0x0102 and -1 gives the four bytes 0x01, 0x02, 0xFF, 0xFF. The
					// length must not exceed the array length, or the loop throws
					// ArrayIndexOutOfBoundsException.
					final int nLength_byte = args.mLength * 2;
					final byte[] abyBuffer = new byte[nLength_byte];
					{
						final int a0xff = 0x000000ff;
						final int a0xff00 = 0x0000ff00;
						for(int i=0; i<nLength_byte; i+=2) {
							short s = args.mBuffer_short[(i / 2)];
							abyBuffer[i   + 0] = (byte)((s & a0xff00) >> 8);
							abyBuffer[i+1 + 0] = (byte)((s & a0xff) >> 0);
						}
					}
					try{
						// Converted samples go through receiveRawData_1, a different remote method
						// from the byte-array path.
						mVoiceRecognitionService.receiveRawData_1(abyBuffer, nLength_byte, mListener_ToService);
						if(bDebugLog)	Log.d(szTag, "service sendRawData (short) command succeded");
					}
					catch(RemoteException re) {
						Log.e(szTag, "sendRawData() (short) failed", re);
						mListener_ToService.mListener_FromApplication.onError(VoiceRecognitionErrorDefinition.ERROR_RECOGNIZER__HANDLER_MESSAGE_SEND_RAW_DATA_FailToSend__short);
					}
				}
				break;
				
			case HANDLER_MESSAGE_STOP:
				if(_isServiceConnected("HANDLER_MESSAGE_STOP")) {
					try{
						mVoiceRecognitionService.stop(mListener_ToService);
						if(bDebugLog)	Log.d(szTag, "service stop command succeded");
					}
					catch(RemoteException re) {
						Log.e(szTag, "stop() failed", re);
						mListener_ToService.mListener_FromApplication.onError(VoiceRecognitionErrorDefinition.ERROR_RECOGNIZER__HANDLER_MESSAGE_STOP_FailToStop);
					}
				}
				break;
				
			case HANDLER_MESSAGE_CANCEL:
				if(_isServiceConnected("HANDLER_MESSAGE_CANCEL")) {
					try{
						mVoiceRecognitionService.cancel(mListener_ToService);
						if(bDebugLog)	Log.d(szTag, "service cancel command succeded");
					}
					catch(RemoteException re) {
						Log.e(szTag, "cancel() failed", re);
						mListener_ToService.mListener_FromApplication.onError(VoiceRecognitionErrorDefinition.ERROR_RECOGNIZER__HANDLER_MESSAGE_CANECEL_FailToCancel);
					}
				}
				break;
			}
		}
	};
	
	/**
	 * stop and cancel carry no payload; like the other requests, they are only queued here and run
	 * later on mHandler.
	 */
	public void stop() {
		_checkCalledFromMainThread();
		_putMessage(Message.obtain(mHandler, HANDLER_MESSAGE_STOP));
	}
	public void cancel() {
		_checkCalledFromMainThread();
		_putMessage(Message.obtain(mHandler, HANDLER_MESSAGE_CANCEL));
	}
	public void sendRawData(byte[] buffer, int length)
	{
		_checkCalledFromMainThread();
		// The buffer is cloned so the caller may reuse it at once, because the remote call happens
		// later on mHandler. A null buffer throws NullPointerException here.
		_putMessage(Message.obtain(mHandler, HANDLER_MESSAGE_SEND_RAW_DATA__byte, new _Arguments(buffer.clone(), length)));
	}
	public void sendRawData(short[] buffer, int length)
	{
		_checkCalledFromMainThread();
		// Same copy as the byte variant; conversion to bytes is deferred to the Handler.
		_putMessage(Message.obtain(mHandler, HANDLER_MESSAGE_SEND_RAW_DATA__short, new _Arguments(buffer.clone(), length)));
	}
	public void start(Bundle UserParam) {
		_checkCalledFromMainThread();
		// The Bundle itself is not copied, so changes made to it before the message runs are seen
		// by the service.
		_putMessage(Message.obtain(mHandler, HANDLER_MESSAGE_START, UserParam));
	}
	protected void _bindService() {
		_checkCalledFromMainThread();
		// A new Connection is created for each bind; the system reports connection events to this
		// instance.
		mConnection = new Connection();
		// A fresh Intent with the same action as SERVICE_INTENT is built so that setComponent does
		// not alter the shared static used by isRecognitionAvailable and the service query.
		final Intent VoiceRecognitionServiceIntent = new Intent("com.samsung.android.voicerecognition.VoiceRecognitionService");
		if(mVoiceRecognitionServiceComponentName==null)
		{
			// Picks an entry from the ranked service list, the first one unless another index was
			// set.
			final ComponentName component_name = SettingsForRecognizer.getDefaultVoiceRecognitionServiceComponentName(mContext);
			if(component_name==null)
			{
				Log.e(szTag, "no selected VoiceRecognitionService");
				mListener_ToService.mListener_FromApplication.onError(VoiceRecognitionErrorDefinition.ERROR_RECOGNIZER__BIND_SERVICE_NoVoiceRecognitionService);
				throw new RuntimeException(com.samsung.android.voicerecognition.Recognizer.class.getCanonicalName()
						+" fail to bindService(), no VoiceRecognitionService ");
			}
			Log.d(szTag, "connecting default VoiceRecognitionService : "+component_name.toString());
			VoiceRecognitionServiceIntent.setComponent(component_name);
		}
		else
		{
			Log.d(szTag, "specified connecting VoiceRecognitionService : "+mVoiceRecognitionServiceComponentName.toString());
			VoiceRecognitionServiceIntent.setComponent(mVoiceRecognitionServiceComponentName);
		}
		// bindService is asynchronous: true only means binding was accepted, and the proxy arrives
		// later in onServiceConnected.
		if (!mContext.bindService(VoiceRecognitionServiceIntent, mConnection, Context.BIND_AUTO_CREATE)) {
			Log.e(szTag, "bind to recognition service failed");
			// State is reset before reporting, then the exception propagates out of the
			// constructor.
			mConnection = null;
			mVoiceRecognitionService = null;
			mListener_ToService.mListener_FromApplication.onError(VoiceRecognitionErrorDefinition.ERROR_RECOGNIZER__BIND_SERVICE_FailToBindService);
			throw new RuntimeException(com.samsung.android.voicerecognition.Recognizer.class.getCanonicalName()
					+" fail to bindService()");
		}
		// Queued rather than sent because the proxy is still null at this point, so setListener
		// becomes the first replayed request.
		_putMessage(Message.obtain(mHandler, HANDLER_MESSAGE_AFTER_BIND_SERVICE, null));
	}
	public void shutDown() { shutdown(); }
	/**
	 * A removeListener failure is printed and ignored so that unbinding still happens. A second
	 * call finds mConnection null and only clears state again. Clearing the application listener
	 * makes mInternalHandler drop any callbacks still in flight.
	 */
	public void shutdown() {
		if (mConnection != null) {
			if(mVoiceRecognitionService!=null){
				try{
					mVoiceRecognitionService.removeListener(mListener_ToService);
					Log.d(szTag, "service removeListener command succeded");
				}
				catch(RemoteException re) { re.printStackTrace(); }
			}
			mContext.unbindService(mConnection);
		}
		// Drops requests that never reached the service; they are not replayed on a later
		// connection.
		mPendingTasks.clear();
		mVoiceRecognitionService = null;
		mConnection = null;
		mListener_ToService.mListener_FromApplication = null;
	}
	
	public void destroy() { shutdown(); }
	
	

	/////////////////////////////////////////////////////////////////////////////////////////////
	////								Private fields										  /////
	/////////////////////////////////////////////////////////////////////////////////////////////
	private final Context mContext;
	/**
	 * Null when the default service should be resolved at bind time.
	 */
	private final ComponentName mVoiceRecognitionServiceComponentName;
	
	
	/////////////////////////////////////////////////////////////////////////////////////////////
	////								Classes												  /////
	/////////////////////////////////////////////////////////////////////////////////////////////
	protected class _Arguments {
		/**
		 * Exactly one of the two buffers is set, depending on which constructor built the object.
		 * mLength counts elements, so for the short form it is samples, not bytes.
		 */
		public final byte[] mBuffer_byte;
		public final short[] mBuffer_short;
		public final int mLength;
		
		public _Arguments(byte[] buffer, int length) {
			mBuffer_byte = buffer;
			mBuffer_short = null;
			mLength = length;
		}
		public _Arguments(short[] buffer, int length) {
			mBuffer_byte = null;
			mBuffer_short = buffer;
			mLength = length;
		}
	}
	
	/**
	 * Binder callback stub handed to the service. Each incoming callback, which may arrive on a
	 * binder thread, is wrapped in a Message and reposted to mInternalHandler. The application
	 * listener is therefore invoked on that Handler's thread, in arrival order.
	 */
	protected class ListenerToVoiceRecognitionService extends IRecognizerListener.Stub
	{
		/**
		 * Set by the Recognizer constructors and cleared by shutdown; written directly by the
		 * outer class.
		 */
		public RecognizerListener mListener_FromApplication = null;
		protected static final int HANDLER_MESSAGE_onServiceBound	= 0;
		protected static final int HANDLER_MESSAGE_onReady			= 1;
		protected static final int HANDLER_MESSAGE_onBeginning		= 2;
		protected static final int HANDLER_MESSAGE_onEnd			= 3;
		protected static final int HANDLER_MESSAGE_onSoundLevelChanged	= 4;
		protected static final int HANDLER_MESSAGE_onError			= 5;
		protected static final int HANDLER_MESSAGE_onDoing_ASR		= 6;
		protected static final int HANDLER_MESSAGE_onDoing_NLU		= 7;
		protected static final int HANDLER_MESSAGE_onDone_ASR		= 8;
		protected static final int HANDLER_MESSAGE_onDone_NLU		= 9;
		protected static final int HANDLER_MESSAGE_onDone_TTSFeedback		= 10;
		/**
		 * Unlike onDone_NLU, this carries a RecoResult instead of a Bundle and is delivered to the
		 * RecognizerListener overload that takes a RecoResult.
		 */
		protected static final int HANDLER_MESSAGE_onDone_NLU_			= 11;
		protected static final int HANDLER_MESSAGE_onSome_Buffer	= 12;
		/**
		 * Uses the same Looper as the outer mHandler, since both are created while the Recognizer
		 * is being constructed.
		 */
		public final Handler mInternalHandler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				// Callbacks arriving after shutdown are dropped here rather than delivered to a
				// cleared listener.
				if(mListener_FromApplication==null) return;
				switch(msg.what)
				{
				case HANDLER_MESSAGE_onServiceBound:
					mListener_FromApplication.onServiceBound();
					break;
				case HANDLER_MESSAGE_onReady:
					mListener_FromApplication.onReady();
					break;
				case HANDLER_MESSAGE_onBeginning:
					mListener_FromApplication.onBeginning();
					break;
				case HANDLER_MESSAGE_onEnd:
					mListener_FromApplication.onEnd();
					break;
				case HANDLER_MESSAGE_onSoundLevelChanged:
					// Payloads are boxed into Integer when posted and unboxed here.
					mListener_FromApplication.onSoundLevelChanged((Integer)msg.obj);
					break;
				case HANDLER_MESSAGE_onError:
					mListener_FromApplication.onError((Integer)msg.obj);
					break;
				case HANDLER_MESSAGE_onDoing_ASR:
					mListener_FromApplication.onDoing_ASR((Bundle)msg.obj);
					break;
				case HANDLER_MESSAGE_onDoing_NLU:
					mListener_FromApplication.onDoing_NLU((Bundle)msg.obj);
					break;
				case HANDLER_MESSAGE_onDone_ASR:
					mListener_FromApplication.onDone_ASR((Bundle)msg.obj);
					break;
				case HANDLER_MESSAGE_onDone_NLU:
					mListener_FromApplication.onDone_NLU((Bundle)msg.obj);
					break;
				case HANDLER_MESSAGE_onDone_TTSFeedback:
					mListener_FromApplication.onDone_TTSFeedback((Bundle)msg.obj);
					break;
				case HANDLER_MESSAGE_onDone_NLU_:
					mListener_FromApplication.onDone_NLU((RecoResult)msg.obj);
					break;
				case HANDLER_MESSAGE_onSome_Buffer:
					mListener_FromApplication.onSome_Buffer((byte[])msg.obj);
				}
			}
		};
		
		public void onServiceBound() {
			Message.obtain(mInternalHandler, HANDLER_MESSAGE_onServiceBound).sendToTarget();
		}
		public void onReady() {
			Message.obtain(mInternalHandler, HANDLER_MESSAGE_onReady).sendToTarget();
		}
		public void onBeginning() {
			Message.obtain(mInternalHandler, HANDLER_MESSAGE_onBeginning).sendToTarget();
		}
		public void onEnd() {
			Message.obtain(mInternalHandler, HANDLER_MESSAGE_onEnd).sendToTarget();
		}
		public void onSoundLevelChanged(int rmsdB) {
			Message.obtain(mInternalHandler, HANDLER_MESSAGE_onSoundLevelChanged, Integer.valueOf(rmsdB)).sendToTarget();
		}
		public void onError(int error_code) {
			Message.obtain(mInternalHandler, HANDLER_MESSAGE_onError, Integer.valueOf(error_code)).sendToTarget();
		}
		public void onDoing_ASR(Bundle partial_results) {
			Message.obtain(mInternalHandler, HANDLER_MESSAGE_onDoing_ASR, partial_results).sendToTarget();
		}
		public void onDoing_NLU(Bundle partial_results) {
			Message.obtain(mInternalHandler, HANDLER_MESSAGE_onDoing_NLU, partial_results).sendToTarget();
		}
		public void onDone_ASR(Bundle results) {
			Message.obtain(mInternalHandler, HANDLER_MESSAGE_onDone_ASR, results).sendToTarget();
		}
		public void onDone_NLU(Bundle results) {
			Message.obtain(mInternalHandler, HANDLER_MESSAGE_onDone_NLU, results).sendToTarget();
		}
		public void onDone_TTSFeedback(Bundle results) {
			Message.obtain(mInternalHandler, HANDLER_MESSAGE_onDone_TTSFeedback, results).sendToTarget();
		}
		@Override
		public void onDone_NLU_(RecoResult result) {
			Message.obtain(mInternalHandler, HANDLER_MESSAGE_onDone_NLU_, result).sendToTarget();
		}
		@Override
		public void onSome_Buffer(byte[] buffer) {
			Message.obtain(mInternalHandler, HANDLER_MESSAGE_onSome_Buffer, buffer).sendToTarget();
		}
	}	
	/**
	 * Bridges the system's bind callbacks to the request queue.
	 */
	protected class Connection implements ServiceConnection
	{
		public void onServiceConnected(ComponentName name, IBinder service)
		{
			// The proxy is set first so each drained message passes the connection check when
			// mHandler runs it.
			mVoiceRecognitionService = IVoiceRecognitionService.Stub.asInterface(service);
			if(bDebugLog) Log.d(szTag, "onServiceConnected - Success");
			// Replays held requests in FIFO order, beginning with the setListener message queued
			// by _bindService.
			while (!mPendingTasks.isEmpty()) {
				mHandler.sendMessage(mPendingTasks.poll());
			}
		}
		
		public void onServiceDisconnected(ComponentName name)
		{
			// Clearing mConnection means shutdown will no longer call unbindService; requests made
			// from now on wait in mPendingTasks.
			mVoiceRecognitionService = null;
			mConnection = null;
			mPendingTasks.clear();
			if(bDebugLog) Log.d(szTag, "onServiceDisconnected - Success");
		}
	}
}
