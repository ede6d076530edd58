/*
 * Connects an application to an Android service found through an intent action and streams its
 * buffered wakeup audio back to an application listener. Construction binds to the service, either
 * a given component or the best-ranked discovered one (system apps first, then higher
 * intent-filter priority). Until the binder arrives, command messages wait in a queue; afterwards
 * they go straight to a handler that calls prepareToSend, start, done or cancel on the service.
 * Service callbacks reach a Binder stub that reposts them to a second handler, which converts raw
 * bytes to 16-bit samples or reports errors to the application listener. A static single instance
 * backs the prepare, start and stop methods, and shutdown clears it so a later prepare can create
 * a new one.
 */
package com.samsung.android.voicerecognition;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class WakeupAudio {
	private static final String szTag = WakeupAudio.class.getSimpleName();
	
	
	
	/**
	 * Gates the success logs for start, stop, cancel, connect, disconnect and RMS changes; error
	 * logs and several other debug logs are written regardless.
	 */
	public boolean bDebugLog = true;
	
	
	
	
	
	
	/**
	 * Action used to discover candidate services; _bindService and isVoiceWakeupAudioAvailable
	 * each build a fresh intent with the same action string instead of reusing this one.
	 */
	protected final static Intent SERVICE_INTENT = new Intent( "com.samsung.android.voicerecognition.VoiceWakeupAudioService" );
	

	
	
	
	/**
	 * Null until onServiceConnected runs and again after a disconnect or shutdown; while it is
	 * null, _putMessage queues commands instead of sending them.
	 */
	protected IVoiceWakeupAudioService mVoiceWakeupAudioService = null;
	protected Connection mConnection = null;
	/**
	 * Holds messages created before the binder is available; drained in FIFO order on connect, so
	 * the after-bind message queued by _bindService always runs before any queued start. Cleared
	 * on disconnect and on shutdown.
	 */
	private final Queue<Message> mPendingTasks = new LinkedList<Message>( );
	
	// Callback interface from the voice recognition service
	private final ListenerToVoiceWakeupAudioService mListener_ToService = new ListenerToVoiceWakeupAudioService();
	private final WakeupAudioListener mListener_FromApplication;
	
	
	
	
	
	
    
	

	private final ComponentName mVoiceWakeupAudioServiceComponentName;
	private final Context mContext;
	
	/**
	 * Instance behind the static prepare, start and stop methods; set only by
	 * prepareWakeupAudioBuffer and reset to null by shutdown.
	 */
	private static WakeupAudio mInstance = null;

	/**
	 * Audio settings passed unchanged to the service's start call; constructors without audio
	 * arguments set all of them to zero or false.
	 */
	protected final int m_AudioSource;
	protected final int m_SampleRateInHz;
	protected final int m_ChannelConfig;
	protected final int m_AudioFormat;
	protected final int m_BufferSizeInBytes;
	protected final boolean m_bEnableNS;
	protected final boolean m_bEnableDRC;
	protected final boolean m_bEnableSeamless;
	protected final boolean m_bEnableAudioSurgery;
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	//*************************************************************************************************************
	// PROTECTED CLASS. _Info_VoiceWakeupAudioService
	//*************************************************************************************************************
	protected static class _Info_VoiceWakeupAudioService {
		public final String mPackageName;
		public final String mClassName;
		public final ComponentName mComponentName;
		public final int mPriority;
		
		/**
		 * True when the package is a system app or an updated system app; a missing
		 * ApplicationInfo counts as not system.
		 */
		public final boolean mbSystem;
		
		public _Info_VoiceWakeupAudioService( ResolveInfo resolve_info ) {
			this.mPackageName = resolve_info.serviceInfo.packageName;
			this.mClassName = resolve_info.serviceInfo.name;
			this.mComponentName = new ComponentName( this.mPackageName, this.mClassName );
			this.mPriority = resolve_info.priority;
			
			ApplicationInfo app_info = resolve_info.serviceInfo.applicationInfo;
			this.mbSystem = ( null != app_info ) && ( 0 != ( app_info.flags & ( ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP ) ) );
		}
	}
	/**
	 * Orders services so that a larger result means more preferred: a null entry ranks below a
	 * non-null one, a system app ranks above a non-system app whatever the priorities, and
	 * otherwise the higher priority wins. Example: system with priority 0 against non-system with
	 * priority 100 returns 1.
	 */
	protected static int _compare( _Info_VoiceWakeupAudioService a, _Info_VoiceWakeupAudioService b ) {
		if( ( a == null ) && ( b == null ) ) {
			return 0;
		}
		else if( ( a != null ) && ( b == null ) ) {
			return 1;
		}
		else if( ( a == null ) && ( b != null ) ) {
			return -1;
		}
		else {
			if( ( true == a.mbSystem ) && ( false == b.mbSystem ) ) {
				return 1;
			}
			else if( ( false == a.mbSystem ) && ( true == b.mbSystem ) ) {
				return -1;
			}
			else {
				return ( a.mPriority - b.mPriority );
			}
		}
	}
	/**
	 * Builds the service list in descending preference by insertion sort: each entry goes before
	 * the first one it beats, otherwise at the end, so ties keep discovery order. Example: A
	 * (non-system, 5), then B (system, 0), then C (system, 3) gives [B, A] and then [C, B, A].
	 */
	protected static ArrayList<_Info_VoiceWakeupAudioService> _getVoiceWakeupAudioServices( Context context ) {
		List<ResolveInfo> list_ResolveInfo = context.getPackageManager().queryIntentServices( SERVICE_INTENT, 0 );
		ArrayList<_Info_VoiceWakeupAudioService> list = new ArrayList<_Info_VoiceWakeupAudioService>();;
		
		int n = 0;
		for( ResolveInfo resolve_info : list_ResolveInfo ) {
			_Info_VoiceWakeupAudioService v = new _Info_VoiceWakeupAudioService( resolve_info );
			boolean bAdd = false;
			for( int i = 0; i < n; i++ ) {
				if( _compare( v, list.get( i ) ) > 0 ) {
					list.add( i, v );
					bAdd = true;
					break;
				}
			}
			
			if( false == bAdd ) {
				list.add( v );
			}
			
			// n mirrors the list size, because every iteration adds exactly one element.
			n++;
		}
		
		return list;
	}
	
	/**
	 * True when at least one installed service resolves the action, which means _bindService can
	 * find a default component.
	 */
	public static boolean isVoiceWakeupAudioAvailable( Context context ) {
		List<ResolveInfo> list = context.getPackageManager().queryIntentServices( new Intent( "com.samsung.android.voicerecognition.VoiceWakeupAudioService" ), 0 );
		
		if( ( null == list ) || ( 0 == list.size() ) ) {
			return false;
		}
		else {
			return true;
		}
	}
	
	/**
	 * Returns false and keeps the existing instance and listener if one is already prepared.
	 * Otherwise the constructor binds at once; if no service is found or binding fails, it throws
	 * and mInstance stays null.
	 */
	public static synchronized boolean prepareWakeupAudioBuffer( Context context, final WakeupAudioListener listener ) {
		if( null != mInstance ) {
			return false;
		}
		else {
			mInstance = new WakeupAudio( context, listener );
			
			return true;
		}
	}
	
	private static void _checkCalledFromMainThread() {
		if( null == Looper.myLooper() || Looper.myLooper() != Looper.getMainLooper() ) {
			// The main-thread requirement is not enforced.
		}
	}
	
	
	

	@Deprecated
	public static synchronized boolean prepareWakeupAudioBuffer( Context context, final WakeupAudioListener listener, int AudioSource, int SampleRateInHz, int ChannelConfig, int AudioFormat, int BufferSizeInBytes, boolean bEnableNS, boolean bEnableDRC, boolean bEnableSeamless, boolean bEnableAudioSurgery ) {
		if( null != mInstance ) {
			return false;
		}
		else {
			mInstance = new WakeupAudio( context,
										 listener,
										 AudioSource,
										 SampleRateInHz,
										 ChannelConfig,
										 AudioFormat,
										 BufferSizeInBytes,
										 bEnableNS,
										 bEnableDRC,
										 bEnableSeamless,
										 bEnableAudioSurgery );
			
			return true;
		}
	}
	
	/**
	 * An explicit component name skips discovery, and the audio settings stay at zero or false.
	 */
	public WakeupAudio( Context context, ComponentName voice_wakeup_audio_service_component_name, final WakeupAudioListener listener ) {
		_checkCalledFromMainThread();
		
		if( null == context ) {
			throw new IllegalArgumentException( "the first parameter, android.content.Context should not be null.)" );
		}
		
		this.mContext = context;
		this.mVoiceWakeupAudioServiceComponentName = voice_wakeup_audio_service_component_name;
		
		this.mListener_FromApplication = listener;
		
		this.m_AudioSource = 0;
		this.m_SampleRateInHz = 0;
		this.m_ChannelConfig = 0;
		this.m_AudioFormat = 0;
		this.m_BufferSizeInBytes = 0;
		this.m_bEnableNS = false;
		this.m_bEnableDRC = false;
		this.m_bEnableSeamless = false;
		this.m_bEnableAudioSurgery = false;
		
		_bindService();
	}
	
	/**
	 * With no component name, _bindService binds to the first entry of the ranked discovery list.
	 */
	public WakeupAudio( Context context, final WakeupAudioListener listener ) {
		_checkCalledFromMainThread();
		
		if( null == context ) {
			throw new IllegalArgumentException( "the first parameter, android.content.Context should not be null.)" );
		}
		
		this.mContext = context;
		this.mVoiceWakeupAudioServiceComponentName = null;
		
		this.mListener_FromApplication = listener;
		
		this.m_AudioSource = 0;
		this.m_SampleRateInHz = 0;
		this.m_ChannelConfig = 0;
		this.m_AudioFormat = 0;
		this.m_BufferSizeInBytes = 0;
		this.m_bEnableNS = false;
		this.m_bEnableDRC = false;
		this.m_bEnableSeamless = false;
		this.m_bEnableAudioSurgery = false;
		
		_bindService();
	}

	@Deprecated
	public WakeupAudio( Context context, ComponentName voice_wakeup_audio_service_component_name, final WakeupAudioListener listener, int AudioSource, int SampleRateInHz, int ChannelConfig, int AudioFormat, int BufferSizeInBytes, boolean bEnableNS, boolean bEnableDRC, boolean bEnableSeamless, boolean bEnableAudioSurgery ) {
		_checkCalledFromMainThread();
		
		if( null == context ) {
			throw new IllegalArgumentException( "the first parameter, android.content.Context should not be null.)" );
		}
		
		this.mContext = context;
		this.mVoiceWakeupAudioServiceComponentName = voice_wakeup_audio_service_component_name;
		
		this.mListener_FromApplication = listener;
		
		this.m_AudioSource = AudioSource;
		this.m_SampleRateInHz = SampleRateInHz;
		this.m_ChannelConfig = ChannelConfig;
		this.m_AudioFormat = AudioFormat;
		this.m_BufferSizeInBytes = BufferSizeInBytes;
		this.m_bEnableNS = bEnableNS;
		this.m_bEnableDRC = bEnableDRC;
		this.m_bEnableSeamless = bEnableSeamless;
		this.m_bEnableAudioSurgery = bEnableAudioSurgery;
		
		_bindService();
	}
	
	@Deprecated
	public WakeupAudio( Context context, final WakeupAudioListener listener, int AudioSource, int SampleRateInHz, int ChannelConfig, int AudioFormat, int BufferSizeInBytes, boolean bEnableNS, boolean bEnableDRC, boolean bEnableSeamless, boolean bEnableAudioSurgery ) {
		_checkCalledFromMainThread();
		
		if( null == context ) {
			throw new IllegalArgumentException( "the first parameter, android.content.Context should not be null.)" );
		}
		
		this.mContext = context;
		this.mVoiceWakeupAudioServiceComponentName = null;
		
		this.mListener_FromApplication = listener;
		
		this.m_AudioSource = AudioSource;
		this.m_SampleRateInHz = SampleRateInHz;
		this.m_ChannelConfig = ChannelConfig;
		this.m_AudioFormat = AudioFormat;
		this.m_BufferSizeInBytes = BufferSizeInBytes;
		this.m_bEnableNS = bEnableNS;
		this.m_bEnableDRC = bEnableDRC;
		this.m_bEnableSeamless = bEnableSeamless;
		this.m_bEnableAudioSurgery = bEnableAudioSurgery;
		
		_bindService();
	}
	
	
	
	


	
    
    
	
	/**
	 * Returns true once the start command is queued or sent, not once the service has actually
	 * started.
	 */
	public static synchronized boolean startWakeupAudioBuffer() {
		if( null == mInstance ) {
			return false;
		}
		
		mInstance.start();
		
		return true;
	}

	/**
	 * The stop message calls done on the service and then shutdown, which clears mInstance, so
	 * buffering must be prepared again before another start.
	 */
	public static synchronized boolean stopWakeupAudioBuffer() {
		if(null == mInstance) {
			return false;
		}
		
		mInstance.stop();
		
		return true;		
	}
	
	
	//*************************************************************************************************************
    // PROTECTED INNER CLASS. _Arguments
    //*************************************************************************************************************
	protected class _Arguments {
        /**
         * Carries binder callback arguments in a Message object so they can be handled on the
         * internal handler's thread.
         */
        public final byte[] mBuffer_byte;
        public final int mLength;
        public final int mSpeechType;

        public _Arguments( byte[] buffer, int length, int speech_type ) {
            this.mBuffer_byte = buffer;
            this.mLength = length;
            this.mSpeechType = speech_type;
        }
    }

	/**
	 * Codes for mHandler; the listener class keeps its own codes for mInternalHandler, and the two
	 * sets never meet because each handler receives only its own messages.
	 */
	protected static final int HANDLER_MESSAGE_AFTER_BIND_SERVICE = 0;
	protected static final int HANDLER_MESSAGE_START = 10;
	protected static final int HANDLER_MESSAGE_STOP = 20;
	protected static final int HANDLER_MESSAGE_CANCEL = 30;
	
    /**
     * A Handler built without a Looper binds to the looper of the thread constructing this object
     * and throws if that thread has none, so construction must run on a looper thread.
     */
    protected Handler mHandler = new Handler() {
		public void handleMessage( Message m ) {
			switch( m.what ) {
			case HANDLER_MESSAGE_AFTER_BIND_SERVICE:
				// Reaching this with no binder throws on the handler's thread after an error has
				// already been reported through the listener.
				if( false == _isServiceConnected( "HANDLER_MESSAGE_AFTER_BIND_SERVICE" ) ) {
					Log.e( szTag, "prepareToSend() is not called because service is not connected !" );
					throw new RuntimeException( "com.samsung.android.voicerecognition.WakeupAudio fails to prepareToSend(), service not connected" );
				}
				
				try {
					mVoiceWakeupAudioService.prepareToSend( mListener_ToService );
					
					Log.d( szTag, "connection done and service prepareToSend command succeded" );
				} 
				catch( RemoteException e1 ) {
					Log.e( szTag, "prepareToSend() failed", e1 );
					
					mListener_ToService.onError( VoiceWakeupAudioErrorDefinition.ERROR_WAKEUPAUDIO__HANDLER_MESSAGE_AFTER_BIND_SERVICE_FailToCallPrepareToSend );
				}
				
				break;
				
			case HANDLER_MESSAGE_START:
				if( _isServiceConnected( "HANDLER_MESSAGE_START" ) ) {
					try {
						mVoiceWakeupAudioService.start( mListener_ToService, m_AudioSource, m_SampleRateInHz, m_ChannelConfig, m_AudioFormat, m_BufferSizeInBytes, m_bEnableNS, m_bEnableDRC, m_bEnableSeamless, m_bEnableAudioSurgery );
						
						if( true == bDebugLog ) {
							Log.d( szTag, "service start command succeded" );
						}
					} 
					catch( RemoteException e ) {
						Log.e( szTag, "start() failed", e );
						
						mListener_ToService.onError( VoiceWakeupAudioErrorDefinition.ERROR_WAKEUPAUDIO__HANDLER_MESSAGE_START_FailToStart );
					}
				}
				
				break;
				
			case HANDLER_MESSAGE_STOP:
				if( _isServiceConnected( "HANDLER_MESSAGE_STOP" ) ) {
					try {
						mVoiceWakeupAudioService.done( mListener_ToService );
						
						if( true == bDebugLog ) {
							Log.d( szTag, "service stop command succeded" );
						}
					} 
					catch( RemoteException e ) {
						Log.e( szTag, "stop() failed", e );
						
						mListener_ToService.onError( VoiceWakeupAudioErrorDefinition.ERROR_WAKEUPAUDIO__HANDLER_MESSAGE_STOP_FailToStop );
					}
				}
				
				// Shutdown runs even when the service was not connected, so a stop always unbinds
				// and clears the singleton.
				shutdown();
				
				break;
				
			case HANDLER_MESSAGE_CANCEL:
				if( _isServiceConnected( "HANDLER_MESSAGE_CANCEL" ) ) {
					try {
						mVoiceWakeupAudioService.cancel( mListener_ToService );
						
						if( true == bDebugLog ) {
							Log.d( szTag, "service cancel command succeded" );
						}
					}
					catch( RemoteException e ) {
						Log.e( szTag, "cancel() failed", e );
						
						mListener_ToService.onError( VoiceWakeupAudioErrorDefinition.ERROR_WAKEUPAUDIO__HANDLER_MESSAGE_CANECEL_FailToCancel );
					}
				}
				
				shutdown();
				
				break;
			}
		}
	};
    
    protected void onReceiveRawData( final byte[] buffer, final int length, final int speech_type ) {
    	// Each sample takes two bytes; an odd length drops the last byte. Example: length 5 gives
    	// n = 2 and bytes 4 are ignored.
    	int n = ( length / 2 );
        short[] b = new short[ n ];
        for( int i = 0; i < n; i++ ) {
        	// Big-endian: the first byte is the high half. Example: bytes 0x12, 0x34 give 0x1234,
        	// and masking with 0xff keeps a byte like 0xF0 from sign-extending into the high bits.
        	b[ i ] = (short)( ( ( ( (short)buffer[ i * 2 + 0 ] ) & ( 0xff ) ) << 8 ) | ( ( ( (short)buffer[ i * 2 + 1 ] ) & ( 0xff ) ) << 0 ) );
        }
    	
    	this.mListener_FromApplication.onReceiveData( 0, b, n, speech_type );
    }
    
    /**
     * Reports the error with a null buffer and zero length, then asks for a cancel; while unbound,
     * that cancel waits in the pending queue.
     */
    protected void onError( int error ) {
    	this.mListener_FromApplication.onReceiveData( error, null, 0, 0 );
    	
    	this._cancel();    	
    }
    
    /**
     * When the binder is missing and the application listener is non-null, it reports
     * SERVICE_IS_NOT_CONNECTED through the callback path, which posts the error and so queues a
     * cancel.
     */
    protected boolean _isServiceConnected( String szCaller ) {
    	if( mVoiceWakeupAudioService != null ) {
    		return true;
    	}
    	else {
	    	if( mListener_FromApplication != null ) {
	    		mListener_ToService.onError( VoiceWakeupAudioErrorDefinition.ERROR_WAKEUPAUDIO__SERVICE_IS_NOT_CONNECTED );
	    	}
	    	
	    	Log.e( szTag, "com.samsung.android.VoiceRecognition.WakeupAudio is not connected to the service. (" + szCaller + ")" );
    	}
    	
    	return false;
    }
    
	/**
	 * Routes commands by connection state, so callers need not wait for the bind to finish before
	 * calling start or stop.
	 */
	protected void _putMessage( final Message msg ) {
		if( null == mVoiceWakeupAudioService ) {
			mPendingTasks.offer( msg );
		} 
		else {
			mHandler.sendMessage( msg );
		}
	}
	protected void _cancel() {
		_checkCalledFromMainThread();
	
		_putMessage( Message.obtain( mHandler, HANDLER_MESSAGE_CANCEL ) );
	}
	
	/**
	 * Unbinds and clears the singleton right away, unlike stop, which first sends done through the
	 * handler.
	 */
	public void destroy() {
		shutdown();
	}

    
	/**
	 * Binder stub given to the service; most callbacks are reposted to mInternalHandler so the
	 * application sees data and errors on that handler's thread.
	 */
	protected class ListenerToVoiceWakeupAudioService extends IWakeupAudioListener.Stub {
		
		protected static final int HANDLER_MESSAGE_onReceiveRawData = 10;
		protected static final int HANDLER_MESSAGE_onStop = 30;
    	protected static final int HANDLER_MESSAGE_onError = 40;
    	
    	/**
    	 * Created while the enclosing object is being constructed, so it is bound to the same
    	 * looper as mHandler.
    	 */
    	public final Handler mInternalHandler = new Handler() {
    		public void handleMessage( Message m ) {
    			switch( m.what ) {
    			case HANDLER_MESSAGE_onReceiveRawData:
    					WakeupAudio.this.onReceiveRawData( ( (_Arguments)m.obj ).mBuffer_byte, ( (_Arguments)m.obj ).mLength, ( (_Arguments)m.obj ).mSpeechType );
	                break;
	            case HANDLER_MESSAGE_onStop:
	            		// A stop from the service is reported as an error, which queues a cancel,
	            		// and then a stop is queued too; both messages end in shutdown.
	            		WakeupAudio.this.onError( VoiceWakeupAudioErrorDefinition.ERROR_WAKEUPAUDIO__SERVICE_DOES_STOP );
	            		WakeupAudio.this.stop();
	                break;
    			case HANDLER_MESSAGE_onError:
    					WakeupAudio.this.onError( (Integer)m.obj );
	                break;
    			}
	    	}
    	};
	    
	    @Override
	    public void onReceiveRawData( byte[] buffer, int length, int speech_type ) {
	    	// Wraps the arguments so they travel as one Message object; the byte array is stored
	    	// by reference, not copied.
	    	Message.obtain( mInternalHandler, HANDLER_MESSAGE_onReceiveRawData, new _Arguments( buffer, length, speech_type ) ).sendToTarget();
	    }
        
        @Override
        public void onStop() {
            Message.obtain( mInternalHandler, HANDLER_MESSAGE_onStop ).sendToTarget();
        }
        
        @Override
        public void onError( int error ) {
            Message.obtain( mInternalHandler, HANDLER_MESSAGE_onError, Integer.valueOf( error ) ).sendToTarget();
        }
        
        /**
         * Unlike the other callbacks, this one calls the application listener directly on the
         * calling thread without going through mInternalHandler.
         */
        @Override
        public void onRMSChanged( int rms_db ) {
        	if( true == bDebugLog ) {
        		Log.d( szTag, "WakeupAudio.onRMSChanged(" + rms_db + ") called" );
        	}
        	
        	WakeupAudio.this.mListener_FromApplication.onRMSChanged( rms_db );
        }
	}

	protected class Connection implements ServiceConnection {
		@Override
		public void onServiceConnected( ComponentName name, IBinder service ) {
			mVoiceWakeupAudioService = IVoiceWakeupAudioService.Stub.asInterface( service );

			if( true == bDebugLog ) {
				Log.d( szTag, "onServiceConnected - Success" );
			}

			// Queued messages are sent in FIFO order, so the after-bind prepareToSend runs before
			// any start or stop made while connecting.
			while( !mPendingTasks.isEmpty() ) {
				mHandler.sendMessage( mPendingTasks.poll() );
			}
		}

		@Override
		public void onServiceDisconnected( ComponentName name ) {
			// Clearing mConnection means a later shutdown skips cancel and unbindService; queued
			// commands are dropped.
			mVoiceWakeupAudioService = null;
			mConnection = null;
			mPendingTasks.clear();

			if( true == bDebugLog ) {
				Log.d( szTag, "onServiceDisconnected - Success" );
			}
		}
	}

	/**
	 * Runs from every constructor after all fields are set. Throws if no service can be chosen or
	 * bindService returns false, after reporting the error to the listener.
	 */
	protected void _bindService() {
		_checkCalledFromMainThread();

		mConnection = new Connection();

		Intent VoiceWakeupAudioServiceIntent = new Intent( "com.samsung.android.voicerecognition.VoiceWakeupAudioService" );
		if( null == this.mVoiceWakeupAudioServiceComponentName ) {
			ArrayList<_Info_VoiceWakeupAudioService> service_list = _getVoiceWakeupAudioServices( this.mContext );
			ComponentName component_name = null;
			if( ( null != service_list ) && ( service_list.size() > 0 ) ) {
				component_name = service_list.get( 0 ).mComponentName;
			}
			
	    	// Reached when discovery returns an empty list, because _getVoiceWakeupAudioServices
	    	// never returns null.
	    	if( null == component_name ) {
	    		Log.e( szTag, "no selected VoiceWakeupAudioService" );
	    		
	    		this.onError( VoiceWakeupAudioErrorDefinition.ERROR_WAKEUPAUDIO__BIND_SERVICE_NoVoiceWakeupAudioService );
	            
	            throw new RuntimeException( "com.samsung.android.voicerecognition.Recognizer fail to bindService(), no VoiceWakeupAudioService " );
	    	}
			
			Log.d( szTag, "connecting default VoiceWakeupAudioService : " + component_name.toString() );
			
			// see android.content.Intent.setComponent ( in android.content.Intent )
			VoiceWakeupAudioServiceIntent.setComponent( component_name );
		}
		else {
			Log.d( szTag, "specified connecting VoiceWakeupAudioService : " + this.mVoiceWakeupAudioServiceComponentName.toString() );
			
			// see android.content.Intent.setComponent ( in android.content.Intent )
			VoiceWakeupAudioServiceIntent.setComponent( this.mVoiceWakeupAudioServiceComponentName );
		}

		// BIND_AUTO_CREATE creates the service if needed; a false result means no binding was
		// made, so the connection is dropped before the error is reported.
		if( !mContext.bindService( VoiceWakeupAudioServiceIntent, mConnection, Context.BIND_AUTO_CREATE ) ) {
			Log.e( szTag, "bind to recognition service failed" );
			mConnection = null;
			mVoiceWakeupAudioService = null;
			
			this.onError( VoiceWakeupAudioErrorDefinition.ERROR_WAKEUPAUDIO__BIND_SERVICE_FailToBindService );
			
			throw new RuntimeException( "com.samsung.android.voicerecognition.WakeupAudio fail to bindService()" );
		}
		
		// Normally queued here, because the binder arrives later through onServiceConnected, which
		// then sends it first.
		_putMessage( Message.obtain( mHandler, HANDLER_MESSAGE_AFTER_BIND_SERVICE, null ) );
	}
	
	protected void start() {
		_checkCalledFromMainThread();

		_putMessage( Message.obtain( mHandler, HANDLER_MESSAGE_START ) );
	}


	protected void stop() {
		_checkCalledFromMainThread();

		_putMessage( Message.obtain( mHandler, HANDLER_MESSAGE_STOP ) );
	}
	

	/**
	 * Cancel is called directly on the binder, not through the handler, so it runs on the calling
	 * thread and its failure is only printed.
	 */
	public void shutdown() {
		if( null != mConnection ) {
			if( mVoiceWakeupAudioService != null ) {
				try {
					mVoiceWakeupAudioService.cancel( mListener_ToService );
					
					 Log.d( szTag, "service removeListener command succeded" );
				}
				catch( RemoteException e ) {
					e.printStackTrace();
				}
			}
			
			// unbindService throws IllegalArgumentException for a connection that is not bound;
			// that case is swallowed so shutdown can run more than once.
			try {
				mContext.unbindService( mConnection );
			}
			catch( IllegalArgumentException e ) {}
		}
		
		mPendingTasks.clear();
		
		mVoiceWakeupAudioService = null;
		mConnection = null;
		
		// Clearing the singleton lets prepareWakeupAudioBuffer create a new instance afterwards.
		mInstance = null;
	}
	
	
	




}
