/*
 * Hosts a bound voice recognition service whose subclass supplies the recognizer through onStart,
 * onRawDataReceived, onStop and onCancel. Client calls arrive through
 * VoiceRecognitionServiceBinder, which checks RECORD_AUDIO for the caller and posts each request
 * to mHandler. As a result, all listener bookkeeping and every subclass hook run one at a time on
 * the handler's thread. mCallback holds the registered listeners and the one listener whose
 * start() was accepted, and the subclass reports progress through mCallback, which forwards each
 * event to that listener. A client must call setListener before start, and raw data, stop and
 * cancel are accepted only from the listener that started the session.
 */
package com.samsung.android.voicerecognition;

import android.Manifest;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

/**
 * Subclasses implement the abstract hooks, and the base class gates them so that only one
 * listener's session is driven at a time; the slot frees when end() or removeListener() clears it.
 */
public abstract class VoiceRecognitionService extends Service {

	/**
	 * The same binder instance is returned for every bind, and it keeps a reference to this
	 * service until onDestroy calls clean().
	 */
	private VoiceRecognitionServiceBinder mBinder = new VoiceRecognitionServiceBinder(this);
	
	/**
	 * Matches only the language-changed action that mBroadcastReceiver checks for again in
	 * onReceive.
	 */
	private final IntentFilter mIntentFilter = new IntentFilter("com.samsung.android.voice.LANGUAGE_CHANGED");
	private Locale mCurrentLocale = null;

	/**
	 * On a language-changed broadcast, reads the voice_language secure setting and turns it into
	 * mCurrentLocale.
	 */
	private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context paramAnonymousContext, Intent paramAnonymousIntent) {
			if (paramAnonymousIntent.getAction().equals("com.samsung.android.voice.LANGUAGE_CHANGED")) {
				String szLocale = Settings.Secure.getString(getContentResolver(), "voice_language");
				if(bDebugLog)
				{
					Log.d(szTag, "VoiceRecognitionService LANGUAGE_CHANGED "+ szLocale);
				}
				// The value must contain '_' between language and country, and the split is made
				// at its first occurrence, so "zh_Hant_TW" gives language "zh" and country
				// "Hant_TW".
				int iDelimeter = szLocale.indexOf('_');
				String szLanguage = szLocale.substring(0,iDelimeter); // en
				String szContry = szLocale.substring(iDelimeter+1, szLocale.length()); // US

				mCurrentLocale = new Locale(szLanguage, szContry);
			}
		}
	};


	/**
	 * Combines the listener registry with an event forwarder. The registry methods are called from
	 * the handler thread, while the event methods forward to the listener whose start() the
	 * handler accepted and only print any RemoteException.
	 */
	public class CallbackFromVoiceRecognitionServiceImpl
	{
		/**
		 * Entries are unique by binder identity, so two proxy objects wrapping the same remote
		 * binder count as one entry.
		 */
		protected ArrayList<IRecognizerListener> mArrayList_ListenerToRecognizer = new ArrayList<IRecognizerListener>();
		/**
		 * The handler sets this when it accepts a start(). While it is non-null, start() from any
		 * other caller gets a Busy error, and raw data, stop and cancel are checked against it.
		 */
		protected IRecognizerListener mStartedListener_ToRecognizer = null;
		protected long mTimeStamp_LastValidTimeForStartedListener = 0;

		private CallbackFromVoiceRecognitionServiceImpl()
		{
		}
		
		/**
		 * Returns false without adding when an entry with the same binder already exists, and true
		 * once the listener is added (ArrayList.add always returns true).
		 */
		public boolean addListener(IRecognizerListener listener)
		{
			boolean r = true;
			Iterator<IRecognizerListener> iter = mArrayList_ListenerToRecognizer.iterator();
			while(iter.hasNext())
			{
				IRecognizerListener tlistener = iter.next();
				if(tlistener.asBinder() == listener.asBinder())
				{
					r = false;
					break;
				}
			}

			if(r)
			{
				r = mArrayList_ListenerToRecognizer.add(listener);
			}

			return r;
		}

		/**
		 * Removes the first entry whose binder matches and reports whether one was found. The
		 * started slot is cleared only when it holds the very same proxy object passed in.
		 */
		public boolean removeListener(IRecognizerListener listener)
		{
			boolean r = false;

			Iterator<IRecognizerListener> iter = mArrayList_ListenerToRecognizer.iterator();
			while(iter.hasNext())
			{
				IRecognizerListener tlistener = iter.next();
				if(tlistener.asBinder() == listener.asBinder())
				{
					iter.remove();
					r = true;
					break;
				}
			}

			if(mStartedListener_ToRecognizer == listener)
				mStartedListener_ToRecognizer = null;

			return r;
		}

		/**
		 * Binder-identity membership test; the START handler uses it to reject start() from
		 * clients that never called setListener.
		 */
		public boolean have(IRecognizerListener listener)
		{
			boolean r = false;
			
			Iterator<IRecognizerListener> iter = mArrayList_ListenerToRecognizer.iterator();
			while(iter.hasNext())
			{
				IRecognizerListener tlistener = iter.next();
				if(tlistener.asBinder() == listener.asBinder())
				{
					r = true;
					break;
				}
			}

			return r;
		}

		/**
		 * The forwarders from here on are meant for the subclass to call, and each one reaches
		 * only the started listener, never the other registered ones.
		 */
		public void ready()
		{
			if(bDebugLog)
			{
				Log.d(szTag, "ready");
			}
	
			try {
				mStartedListener_ToRecognizer.onReady();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		public void beginning()
		{
			if(bDebugLog)
			{
				Log.d(szTag, "beginning Of Speech");
			}
			
			try {
				mStartedListener_ToRecognizer.onBeginning();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Besides forwarding onEnd, this clears the started slot, which is what lets the next
		 * start() pass the Busy check.
		 */
		public void end()
		{
			if(bDebugLog)
			{
				Log.d(szTag, "end Of Speech");
			}
			
				
			try {
				mStartedListener_ToRecognizer.onEnd();
			} catch (RemoteException e) {
				e.printStackTrace();
			}

			mStartedListener_ToRecognizer = null;
		}

		/**
		 * Passes the level through unchanged and, unlike the other forwarders, writes no debug
		 * log, since it may be called often.
		 */
		public void SoundLevelChanged(int rmsdB)
		{
			try {
				mStartedListener_ToRecognizer.onSoundLevelChanged(rmsdB);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		public void error(int error)
		{
				
			try {
				mStartedListener_ToRecognizer.onError(error);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		public void Doing_ASR(Bundle partial_results)
		{
			if(bDebugLog)
			{
				Log.d(szTag, "Doing_ASR");
			}
	
			try {
				mStartedListener_ToRecognizer.onDoing_ASR(partial_results);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		public void Doing_NLU(Bundle partial_results)
		{
			if(bDebugLog)
			{
				Log.d(szTag, "Doing_NLU");
			}
	
			try {
				mStartedListener_ToRecognizer.onDoing_NLU(partial_results);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		public void Done_ASR(Bundle results)
		{
			if(bDebugLog)
			{
				Log.d(szTag, "Done_ASR");
			}
	
			try {
				mStartedListener_ToRecognizer.onDone_ASR(results);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		public void Done_NLU(Bundle results)
		{
			if(bDebugLog)
			{
				Log.d(szTag, "Done_NLU");
			}
	
			try {
				mStartedListener_ToRecognizer.onDone_NLU(results);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}


		public void Done_TTSFeedback(Bundle results)
		{
			if(bDebugLog)
			{
				Log.d(szTag, "Done_TTSFeedback");
			}
	
			try {
				mStartedListener_ToRecognizer.onDone_TTSFeedback(results);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}


		/**
		 * This overload takes a RecoResult instead of a Bundle and forwards to onDone_NLU_ rather
		 * than onDone_NLU.
		 */
		public void Done_NLU(RecoResult result)
		{
			if(bDebugLog)
			{
				Log.d(szTag, "Done_NLU_");
			}
	
			try {
				mStartedListener_ToRecognizer.onDone_NLU_(result);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Forwards the array reference exactly as given, with no length attached.
		 */
		public void Some_Buffer(byte[] buffer)
		{
			if(bDebugLog)
			{
				Log.d(szTag, "Some_Buffer");
			}
	
			try {
				mStartedListener_ToRecognizer.onSome_Buffer(buffer);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * State shared between the handler and the subclass. Once onDestroy sets it to null,
	 * handleMessage drops every message.
	 */
	protected CallbackFromVoiceRecognitionServiceImpl mCallback = new CallbackFromVoiceRecognitionServiceImpl();

	
	private static final String szTag = VoiceRecognitionService.class.getSimpleName();
	/**
	 * Static, so turning it on affects all instances; the warning and error-path logs in the
	 * handler are written whether or not it is set.
	 */
	protected static boolean bDebugLog = false;

	public static final String SERVICE_META_DATA = "com.samsung.android.voicerecognition";
	public static final String VOICE_RECOGNITION_SERVICE_INTERFACE = "com.samsung.android.voicerecognition.VoiceRecognitionService";

	
	public VoiceRecognitionService()
	{
	}

	/**
	 * Declared final so subclasses cannot hand out a different binder.
	 */
	public final IBinder onBind(Intent intent)
	{
		if(bDebugLog)
		{
			Log.d(szTag, "onBind, intent="+ intent);
		}

		return mBinder;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
	}

	/**
	 * The order matters: queued messages are dropped first, then mCallback is nulled so any
	 * message still delivered returns early, then the binder is detached so new client calls are
	 * ignored instead of posted.
	 */
	public void onDestroy()
	{
		if(bDebugLog)
		{
			Log.d(szTag, "onDestroy");
		}
		mHandler.removeCallbacksAndMessages(null);
		mCallback = null;
		mBinder.clean();
		super.onDestroy();
	}

	
	/**
	 * A static nested class with an explicit service reference, so clean() can cut the link. Its
	 * methods run on binder threads and only validate the call and enqueue it.
	 */
	private static class VoiceRecognitionServiceBinder extends IVoiceRecognitionService.Stub
	{
		private VoiceRecognitionService mVoiceRecognitionServiceImpl;

		public VoiceRecognitionServiceBinder(VoiceRecognitionService service)
		{
			mVoiceRecognitionServiceImpl = service;
		}
		
		/**
		 * The request is dropped silently when the service is detached or the caller lacks
		 * RECORD_AUDIO; in those cases no error reaches the listener.
		 */
		public void setListener(IRecognizerListener listener)
		{
			if(bDebugLog)
			{
				Log.d(szTag, "VoiceRecognitionServiceBinder.setListener() called by:"+ listener.asBinder());
			}

			if(mVoiceRecognitionServiceImpl != null)
			{
				if(mVoiceRecognitionServiceImpl._checkPermissions(listener))
				{			
					// put the request to the message queue in order to be processed in a single thread
					mVoiceRecognitionServiceImpl.mHandler.sendMessage(Message.obtain(mVoiceRecognitionServiceImpl.mHandler, HANDLER_MESSAGE_SET_LISTENER, listener));
				}
			}
		}
		public void removeListener(IRecognizerListener listener)
		{
			if(bDebugLog)
			{
				Log.d(szTag, "VoiceRecognitionServiceBinder.removeListener() called by:"+ listener.asBinder());
			}
			
			if(mVoiceRecognitionServiceImpl != null)
			{
				if(mVoiceRecognitionServiceImpl._checkPermissions(listener))
				{			
					// put the request to the message queue in order to be processed in a single thread
					mVoiceRecognitionServiceImpl.mHandler.sendMessage(Message.obtain(mVoiceRecognitionServiceImpl.mHandler, HANDLER_MESSAGE_REMOVE_LISTENER, listener));
				}
			}

		}
		/**
		 * The user Bundle and the listener are wrapped in _Arguments because a Message carries a
		 * single obj.
		 */
		public void start(Bundle UserParam, IRecognizerListener listener)
		{
			if(bDebugLog)
			{
				Log.d(szTag, "VoiceRecognitionServiceBinder.start() called by:"+ listener.asBinder());
			}

			if(mVoiceRecognitionServiceImpl != null)
			{
				if(mVoiceRecognitionServiceImpl._checkPermissions(listener))
				{			
					// put the request to the message queue in order to be processed in a single thread
					mVoiceRecognitionServiceImpl.mHandler.sendMessage(Message.obtain(mVoiceRecognitionServiceImpl.mHandler, HANDLER_MESSAGE_START, mVoiceRecognitionServiceImpl.new _Arguments(UserParam, listener)));
				}
			}
		}
		/**
		 * The byte array is passed on as received, together with the caller's length, which may be
		 * smaller than the array.
		 */
		public void receiveRawData(byte[] buffer, int length, IRecognizerListener listener)
		{
			if(bDebugLog)
			{
				Log.d(szTag, "VoiceRecognitionServiceBinder.start() called by:"+ listener.asBinder());
			}

			if(mVoiceRecognitionServiceImpl != null)
			{
				if(mVoiceRecognitionServiceImpl._checkPermissions(listener))
				{			
					// put the request to the message queue in order to be processed in a single thread
					mVoiceRecognitionServiceImpl.mHandler.sendMessage(Message.obtain(mVoiceRecognitionServiceImpl.mHandler, HANDLER_MESSAGE_RECEIVE_RAW_DATA__byte, mVoiceRecognitionServiceImpl.new _Arguments(buffer, length, listener)));
				}
			}
		}

		/**
		 * Pairs bytes into big-endian 16-bit samples here on the binder thread, so the handler
		 * receives a ready short[]. Because n is length/2, an odd trailing byte is dropped: length
		 * 5 gives n 2 and buffer[4] is ignored.
		 */
		public void receiveRawData_1(byte[] buffer, int length, IRecognizerListener listener)
		{
			if(bDebugLog)
			{
				Log.d(szTag, "VoiceRecognitionServiceBinder.start() called by:"+ listener.asBinder());
			}

			if(mVoiceRecognitionServiceImpl != null)
			{
				if(mVoiceRecognitionServiceImpl._checkPermissions(listener))
				{

					// convert from big-endian byte[] into short[]
					int n = length/2;
					short [] v = new short[n];
					for (int i = 0; i < n; i++) {
	      				// For example, bytes 0x12, 0x34 give 0x1234 = 4660, while bytes 0xFF, 0xFE
	      				// give 0xFFFE, which the short cast turns into -2. Masking each byte with
	      				// 0xff stops sign extension from spoiling the low byte.
	      				v[i] = (short)(
	      					(((short)buffer[i*2 + 0] & 0xff) << 8)
	      					|
	      					(((short)buffer[i*2 + 1] & 0xff) << 0)
	      					);

	      			}

					// put the request to the message queue in order to be processed in a single thread
					mVoiceRecognitionServiceImpl.mHandler.sendMessage(Message.obtain(mVoiceRecognitionServiceImpl.mHandler, HANDLER_MESSAGE_RECEIVE_RAW_DATA__short, mVoiceRecognitionServiceImpl.new _Arguments(v, n, listener)));
				}
			}
		}

		public void stop(IRecognizerListener listener)
		{
			if(bDebugLog)
			{
				Log.d(szTag, "VoiceRecognitionServiceBinder.stop() called by:"+ listener.asBinder());
			}

			if(mVoiceRecognitionServiceImpl != null)
			{
				if(mVoiceRecognitionServiceImpl._checkPermissions(listener))
				{			
					// put the request to the message queue in order to be processed in a single thread
					mVoiceRecognitionServiceImpl.mHandler.sendMessage(Message.obtain(mVoiceRecognitionServiceImpl.mHandler, HANDLER_MESSAGE_STOP, listener));
				}
			}
		}
		public void cancel(IRecognizerListener listener)
		{
			if(bDebugLog)
			{
				Log.d(szTag, "VoiceRecognitionServiceBinder.cancel() called by:"+ listener.asBinder());
			}

			if(mVoiceRecognitionServiceImpl != null)
			{
				if(mVoiceRecognitionServiceImpl._checkPermissions(listener))
				{			
					// put the request to the message queue in order to be processed in a single thread
					mVoiceRecognitionServiceImpl.mHandler.sendMessage(Message.obtain(mVoiceRecognitionServiceImpl.mHandler, HANDLER_MESSAGE_CANCEL, listener));
				}
			}
		}

		/**
		 * Called from onDestroy; after this, every request method here returns after its debug log
		 * without posting anything.
		 */
		public void clean()
		{
			mVoiceRecognitionServiceImpl = null;
		}
	}


	
	/**
	 * During a binder call, checkCallingOrSelfPermission checks the calling process, and outside
	 * one it checks this process. The listener argument does not affect the result.
	 */
	private boolean _checkPermissions(IRecognizerListener listener)
	{
		if(bDebugLog)
		{
			Log.d(szTag, "VoiceRecognitionService._checkPermissions()");
		}

		return checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
	}


	/**
	 * Runs on the handler thread after the caller has been recorded as the started listener. The
	 * subclass reports progress and results back through mCallback.
	 */
	protected abstract void onStart(Bundle userParam);

	/**
	 * length counts meaningful elements, bytes here and 16-bit samples in the short overload, and
	 * may be less than the array length.
	 */
	protected abstract void onRawDataReceived(byte[] buffer, int length);
	protected abstract void onRawDataReceived(short[] buffer, int length);
	
	/**
	 * Both hooks are invoked only for the started listener. The slot stays set afterwards, so
	 * within this class a session ends only through mCallback.end() or removeListener().
	 */
	protected abstract void onStop();
	protected abstract void onCancel();

	/**
	 * Message codes dispatched on m.what, with the distinct values 0, 5, 10, 11, 12, 20 and 30.
	 */
	private static final int HANDLER_MESSAGE_SET_LISTENER					= 0;
	private static final int HANDLER_MESSAGE_REMOVE_LISTENER				= HANDLER_MESSAGE_SET_LISTENER + 5;	
	private static final int HANDLER_MESSAGE_START							= HANDLER_MESSAGE_SET_LISTENER + 10;
	private static final int HANDLER_MESSAGE_RECEIVE_RAW_DATA__byte			= HANDLER_MESSAGE_SET_LISTENER + 11;
	private static final int HANDLER_MESSAGE_RECEIVE_RAW_DATA__short		= HANDLER_MESSAGE_SET_LISTENER + 12;
		
	private static final int HANDLER_MESSAGE_STOP							= HANDLER_MESSAGE_SET_LISTENER + 20;
	private static final int HANDLER_MESSAGE_CANCEL							= HANDLER_MESSAGE_SET_LISTENER + 30;

			
	/**
	 * Carries one request's payload in a single Message.obj. Each constructor fills the fields for
	 * one request kind and sets the rest to null or 0.
	 */
	private class _Arguments {
		public final Bundle mUserParam;
		public final byte[] mBuffer_byte;
		public final short[] mBuffer_short;
		public final int mLength;	// need to be set explicitly, which means the assigned length of array might be different from the length of meaningful data
		public final IRecognizerListener mListener;

		public _Arguments(Bundle UserParam, IRecognizerListener listener)
		{
			mUserParam = UserParam;
			mBuffer_byte = null;
			mBuffer_short = null;
			mLength = 0;
			mListener = listener;
		}
		public _Arguments(byte[] buffer, int length, IRecognizerListener listener)
		{
			mUserParam = null;
			mBuffer_byte = buffer;
			mBuffer_short = null;
			mLength = length;
			mListener = listener;
		}
		public _Arguments(short[] buffer, int length, IRecognizerListener listener)
		{
			mUserParam = null;
			mBuffer_byte = null;
			mBuffer_short = buffer;
			mLength = length;
			mListener = listener;
		}
	}

	/**
	 * Each instance takes the counter's current value and then increments it, so the first
	 * instance gets 0 and the next gets 1. The static counter is already 0 from class
	 * initialization before any instance is built.
	 */
	protected final int mID = mIDCount++;
	protected static int mIDCount = 0;

	/**
	 * Built during service construction with the no-argument Handler constructor, so it uses that
	 * thread's Looper, the main thread for a service. This is what serialises every request posted
	 * by the binder.
	 */
	private final Handler mHandler = new Handler() {
		public void handleMessage(Message m) {
			if (mCallback == null) {
				return;
			}
			switch (m.what) {
				
				// Registers the listener and replies with onServiceBound in every case, even when
				// the listener was already registered.
				case HANDLER_MESSAGE_SET_LISTENER:
				{
					IRecognizerListener listener = (IRecognizerListener)m.obj;
					// Add listener to the local list
					boolean r = mCallback.addListener(listener);
					if(r == false)
					{
						Log.d(szTag, "the listener has existed, listener = "+ listener.asBinder()+ " <VoiceRecognitionService.mHandler.handleMessage(), HANDLER_MESSAGE_SET_LISTENER-1>");
					}

					// Notify the client that the service is registered
					try {
						listener.onServiceBound();	// callback
					} catch (RemoteException e) {
						Log.d(szTag, "Fail to call onServiceBound() <VoiceRecognitionService.mHandler.handleMessage(), HANDLER_MESSAGE_SET_LISTENER-2>");
					}
				}

				break;
	
				// onCancel runs before removal so the subclass can stop the removed client's
				// session first; removeListener may then clear the started slot.
				case HANDLER_MESSAGE_REMOVE_LISTENER:
				{
					// 1. cancel the running request if it belongs to the listener being removed
					IRecognizerListener listener = (IRecognizerListener)m.obj;
					if(mCallback.mStartedListener_ToRecognizer != null)
					{
						if(mCallback.mStartedListener_ToRecognizer.asBinder() == listener.asBinder())
						{
							onCancel();
						}
					}


					// 2. remove listener			
					mCallback.removeListener(listener);
				}
				break;

				// Three checks come before starting. An unregistered caller gets
				// WithoutSetListener, the same caller during its own session gets
				// DuplicatedStartCalled, and any other caller during a session gets Busy; each
				// error path leaves the case with break.
				case HANDLER_MESSAGE_START:
				{
					// 0. Check if the listener has been set
					_Arguments args = (_Arguments) m.obj;
					if(mCallback.have(args.mListener) == false)
					{					
						try {
							args.mListener.onError(VoiceRecognitionErrorDefinition.ERROR_VOICE_RECOGNITION_SERVICE__HANDLER_MESSAGE_START_WithoutSetListener);	// callback
						} catch (RemoteException e) {
							Log.d(szTag, "Fail to call onError() <VoiceRecognitionService.mHandler.handleMessage(), HANDLER_MESSAGE_START-0>");
						}
						
						Log.w(szTag, "start() called without setListener() - ignoring");

						break;
					}


					// 1. Ignore the request while another request is being processed
					if(mCallback.mStartedListener_ToRecognizer != null)
					{
						if(mCallback.mStartedListener_ToRecognizer.asBinder() == args.mListener.asBinder())
						{
							// duplicated start() called, just inform the client and ignore
							try {
								args.mListener.onError(VoiceRecognitionErrorDefinition.ERROR_VOICE_RECOGNITION_SERVICE__HANDLER_MESSAGE_START_DuplicatedStartCalled);	// callback
							} catch (RemoteException e) {
								Log.d(szTag, "Fail to call onError() <VoiceRecognitionService.mHandler.handleMessage(), HANDLER_MESSAGE_START-1>");
							}
							
							Log.w(szTag, "duplicated start() called - ignoring");

							break;
						}
						else
						{
							// request from other caller when processing another request
							try {
								args.mListener.onError(VoiceRecognitionErrorDefinition.ERROR_VOICE_RECOGNITION_SERVICE__HANDLER_MESSAGE_START_Busy);	// callback
							} catch (RemoteException e) {
								Log.d(szTag, "Fail to call onError() <VoiceRecognitionService.mHandler.handleMessage(), HANDLER_MESSAGE_START-2>");
							}
							
							Log.w(szTag, "start() called by other caller - ignoring");

							break;
						}
					}
					

					{
						// The listener is recorded before onStart so that events the subclass
						// emits during onStart already reach it.
						mCallback.mStartedListener_ToRecognizer = args.mListener;
						
						VoiceRecognitionService.this.onStart(args.mUserParam);	// the actual function of starting recognition
					}
				}
				break;

				// Raw data is accepted only during a session and only from the listener that
				// started it. Otherwise the sender gets a byte-path error code and the data is
				// discarded.
				case HANDLER_MESSAGE_RECEIVE_RAW_DATA__byte:
				{					
					// 0. Check if start() has been called
					_Arguments args = (_Arguments) m.obj;
					if(mCallback.mStartedListener_ToRecognizer == null)
					{					
						try {
							args.mListener.onError(VoiceRecognitionErrorDefinition.ERROR_VOICE_RECOGNITION_SERVICE__HANDLER_MESSAGE_RECEIVE_RAW_DATA__byte_ReceiveRawDataWithoutPrecedingStart);	// callback
						} catch (RemoteException e) {
							Log.d(szTag, "Fail to call onError() <VoiceRecognitionService.mHandler.handleMessage(), HANDLER_MESSAGE_RECEIVE_RAW_DATA__byte-1>");
						}
						
						Log.w(szTag, "sendRawData() (byte) called without preceding start() - ignoring");

						break;
					}


					// 1. Check that the data comes from the caller of start()
					if(mCallback.mStartedListener_ToRecognizer.asBinder() != args.mListener.asBinder())
					{
						try {
							args.mListener.onError(VoiceRecognitionErrorDefinition.ERROR_VOICE_RECOGNITION_SERVICE__HANDLER_MESSAGE_RECEIVE_RAW_DATA__byte_Busy);	// callback
						} catch (RemoteException e) {
							Log.d(szTag, "Fail to call onError() <VoiceRecognitionService.mHandler.handleMessage(), HANDLER_MESSAGE_RECEIVE_RAW_DATA__byte-2>");
						}
						
						Log.w(szTag, "sendRawData() (byte) called by other caller, different caller from that of start() - ignoring");

						break;	
					}
								

					VoiceRecognitionService.this.onRawDataReceived(args.mBuffer_byte, args.mLength);
				}

				break;


				// Applies the same two checks as the byte path, but uses the short-path error
				// codes and hands over the converted samples with their count n.
				case HANDLER_MESSAGE_RECEIVE_RAW_DATA__short:
				{					
					// 0. Check if start() has been called
					_Arguments args = (_Arguments) m.obj;
					if(mCallback.mStartedListener_ToRecognizer == null)
					{					
						try {
							args.mListener.onError(VoiceRecognitionErrorDefinition.ERROR_VOICE_RECOGNITION_SERVICE__HANDLER_MESSAGE_RECEIVE_RAW_DATA__short_ReceiveRawDataWithoutPrecedingStart);	// callback
						} catch (RemoteException e) {
							Log.d(szTag, "Fail to call onError() <VoiceRecognitionService.mHandler.handleMessage(), HANDLER_MESSAGE_RECEIVE_RAW_DATA__short-1>");
						}
						
						Log.w(szTag, "sendRawData() (short) called without preceding start() - ignoring");

						break;
					}


					// 1. Check that the data comes from the caller of start()
					if(mCallback.mStartedListener_ToRecognizer.asBinder() != args.mListener.asBinder())
					{
						try {
							args.mListener.onError(VoiceRecognitionErrorDefinition.ERROR_VOICE_RECOGNITION_SERVICE__HANDLER_MESSAGE_RECEIVE_RAW_DATA__short_Busy);	// callback
						} catch (RemoteException e) {
							Log.d(szTag, "Fail to call onError() <VoiceRecognitionService.mHandler.handleMessage(), HANDLER_MESSAGE_RECEIVE_RAW_DATA__short-2>");
						}
						
						Log.w(szTag, "sendRawData() (short) called by other caller, different caller from that of start() - ignoring");

						break;	
					}
								

					VoiceRecognitionService.this.onRawDataReceived(args.mBuffer_short, args.mLength);
				}

				break;
				// Requires a running session started by the same listener. onStop is left to
				// finish the session, and the started slot is not cleared here.
				case HANDLER_MESSAGE_STOP:
				{
					if(mCallback.mStartedListener_ToRecognizer == null)
					{
						try {
							((IRecognizerListener) (m.obj)).onError(VoiceRecognitionErrorDefinition.ERROR_VOICE_RECOGNITION_SERVICE__HANDLER_MESSAGE_STOP_StopWithoutPrecedingStart);	// callback
						} catch (RemoteException e) {
							Log.d(szTag, "Fail to call onError() <VoiceRecognitionService.mHandler.handleMessage(), HANDLER_MESSAGE_STOP-1>");
						}
						Log.w(szTag, "stop() called without preceding setListener() - ignoring");

						break;	
					}
					
					// 1. Check for if this new request is from a new caller and the current listener is not equal to that of stop()
					if(mCallback.mStartedListener_ToRecognizer.asBinder() != ((IRecognizerListener) (m.obj)).asBinder())
					{
						try {
							((IRecognizerListener) (m.obj)).onError(VoiceRecognitionErrorDefinition.ERROR_VOICE_RECOGNITION_SERVICE__HANDLER_MESSAGE_STOP_Busy);	// callback
						} catch (RemoteException e) {
							Log.d(szTag, "Fail to call onError() <VoiceRecognitionService.mHandler.handleMessage(), HANDLER_MESSAGE_STOP-2>");
						}
						Log.w(szTag, "stop() called by other caller, different caller from that of start() - ignoring");

						break;	

					}
									

					{
						VoiceRecognitionService.this.onStop();
					}
				}
				break;
				// Applies the same checks as stop, then calls onCancel. The slot again stays set
				// until mCallback.end() or removeListener() clears it.
				case HANDLER_MESSAGE_CANCEL:
				{
					if(mCallback.mStartedListener_ToRecognizer == null)
					{
						try {
							((IRecognizerListener) (m.obj)).onError(VoiceRecognitionErrorDefinition.ERROR_VOICE_RECOGNITION_SERVICE__HANDLER_MESSAGE_CANCEL_CancelWithoutPrecedingStart);	// callback
						} catch (RemoteException e) {
							Log.d(szTag, "Fail to call onError() <VoiceRecognitionService.mHandler.handleMessage(), HANDLER_MESSAGE_CANCEL-1>");
						}
						Log.w(szTag, "cancel() called without preceding setListener() - ignoring");

						break;	
					}
					
					// 1. Check for if this new request is from a new caller and the current listener is not equal to that of cancel()
					if(mCallback.mStartedListener_ToRecognizer.asBinder() != ((IRecognizerListener) (m.obj)).asBinder())
					{
						try {
							((IRecognizerListener) (m.obj)).onError(VoiceRecognitionErrorDefinition.ERROR_VOICE_RECOGNITION_SERVICE__HANDLER_MESSAGE_CANCEL_Busy);	// callback
						} catch (RemoteException e) {
							Log.d(szTag, "Fail to call onError() <VoiceRecognitionService.mHandler.handleMessage(), HANDLER_MESSAGE_CANCEL-2>");
						}
						Log.w(szTag, "cancel() called by other caller, different caller from that of start() - ignoring");

						break;	

					}

								

					{
						VoiceRecognitionService.this.onCancel();
					}
					if(bDebugLog)
					{
						Log.d(szTag, "cancel() done");
					}
				}
				break;
			}
		}
	};
}
