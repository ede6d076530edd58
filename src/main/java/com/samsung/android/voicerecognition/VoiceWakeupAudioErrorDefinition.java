/*
 * Integer status codes that the voice wakeup audio service and its clients pass to a listener's
 * onError(), with SUCCESS as the only zero value. The codes are grouped by numeric range, and
 * within the 1000s each command has a pair: the lower code means the call came without its
 * required earlier call, and the next code up means busy. In the service shown here, the handler
 * reports 1000, 1110 and 1112.
 */
package com.samsung.android.voicerecognition;

public class VoiceWakeupAudioErrorDefinition {

	/**
	 * The private constructor keeps this a holder of constants that cannot be instantiated.
	 */
	private VoiceWakeupAudioErrorDefinition() {
		// Empty
	}

	public static final int ERROR_WAKEUPAUDIO__BIND_SERVICE_NoVoiceWakeupAudioService 																				= 100;
	public static final int ERROR_WAKEUPAUDIO__BIND_SERVICE_FailToBindService 																								= 101;
	public static final int ERROR_WAKEUPAUDIO__HANDLER_MESSAGE_AFTER_BIND_SERVICE_FailToCallPrepareToSend													= 190;
	public static final int ERROR_WAKEUPAUDIO__HANDLER_MESSAGE_START_FailToStart																				= 200;
	public static final int ERROR_WAKEUPAUDIO__HANDLER_MESSAGE_STOP_FailToStop																				= 230;
	public static final int ERROR_WAKEUPAUDIO__HANDLER_MESSAGE_CANECEL_FailToCancel																			= 240;

	public static final int ERROR_WAKEUPAUDIO__SERVICE_IS_NOT_CONNECTED                                                                                              = 50;
	public static final int ERROR_WAKEUPAUDIO__SERVICE_DOES_STOP                                                                                              	= 555;

	public static final int ERROR_VOICE_WAKEUPAUDIO_SERVICE__NoPermission_RECORD_AUDIO                                                                   = 900;
	/**
	 * The handler sends this to a second prepareToSend() caller while a listener is still
	 * registered and reuse is off or the current session is active.
	 */
	public static final int ERROR_VOICE_WAKEUPAUDIO_SERVICE__HANDLER_MESSAGE_PREPARE_TO_SEND_Busy                                                  = 1000;
	
	/**
	 * Sent when start() arrives before any listener has been registered by prepareToSend().
	 */
	public static final int ERROR_VOICE_RECOGNITION_SERVICE__HANDLER_MESSAGE_START_StartWithoutPrecedingPrepareToSend  							= 1110;
	/**
	 * Sent when start() comes from a binder other than the one that called prepareToSend().
	 */
	public static final int ERROR_VOICE_WAKEUPAUDIO_SERVICE__HANDLER_MESSAGE_START_Busy																				= 1112;

	public static final int ERROR_VOICE_WAKEUPAUDIO_SERVICE__HANDLER_MESSAGE_RECEIVE_RAW_DATA__byte_ReceiveRawDataWithoutPrecedingStart								= 1130;
	public static final int ERROR_VOICE_WAKEUPAUDIO_SERVICE__HANDLER_MESSAGE_RECEIVE_RAW_DATA__byte_Busy																			= 1131;

	public static final int ERROR_VOICE_WAKEUPAUDIO_SERVICE__HANDLER_MESSAGE_RECEIVE_RAW_DATA__short_ReceiveRawDataWithoutPrecedingStart							= 1140;
	public static final int ERROR_VOICE_WAKEUPAUDIO_SERVICE__HANDLER_MESSAGE_RECEIVE_RAW_DATA__short_Busy																		= 1141;

	public static final int ERROR_VOICE_WAKEUPAUDIO_SERVICE__HANDLER_MESSAGE_STOP_StopWithoutPrecedingStart  														= 1150;
	public static final int ERROR_VOICE_WAKEUPAUDIO_SERVICE__HANDLER_MESSAGE_STOP_Busy 																						= 1151;

	public static final int ERROR_VOICE_WAKEUPAUDIO_SERVICE__HANDLER_MESSAGE_CANCEL_CancelWithoutPrecedingStart    														= 1160;
	public static final int ERROR_VOICE_WAKEUPAUDIO_SERVICE__HANDLER_MESSAGE_CANCEL_Busy																					= 1161;
	
	
	/**
	 * Every error code above is positive, so a zero result can never be mistaken for one of them.
	 */
	public static final int SUCCESS = 0;	
}
