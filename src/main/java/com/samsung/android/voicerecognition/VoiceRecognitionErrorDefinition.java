/*
 * Holds integer status codes for a voice recognition service and the recognizer that talks to it,
 * as plain constants with no behavior. Zero means success, recognizer codes sit between 50 and
 * 240, the record-audio permission code is 900, and service handler codes run from 1110 to 1161,
 * so every value is distinct.
 */
package com.samsung.android.voicerecognition;

public class VoiceRecognitionErrorDefinition {

    /**
     * Success
     */
    public static final int SUCCESS                                                                                      = 0; 
    
    /**
     * Voice Recognition Service related
     */
    public static final int ERROR_VOICE_RECOGNITION_SERVICE__HANDLER_MESSAGE_START_WithoutSetListener                    = 1110;
    /**
     * In the 11xx block the tens digit picks the handler message: 11 start, 13 byte raw data, 14
     * short raw data, 15 stop, 16 cancel. The last digit gives the cause within that message.
     */
    public static final int ERROR_VOICE_RECOGNITION_SERVICE__HANDLER_MESSAGE_START_DuplicatedStartCalled                 = 1111;
    public static final int ERROR_VOICE_RECOGNITION_SERVICE__HANDLER_MESSAGE_START_Busy                                  = 1112;

    /**
     * Byte and short raw-data paths get separate tens digits (1130 versus 1140), so a code alone
     * tells which sample format failed.
     */
    public static final int ERROR_VOICE_RECOGNITION_SERVICE__HANDLER_MESSAGE_RECEIVE_RAW_DATA__byte_ReceiveRawDataWithoutPrecedingStart     = 1130;
    public static final int ERROR_VOICE_RECOGNITION_SERVICE__HANDLER_MESSAGE_RECEIVE_RAW_DATA__byte_Busy                    = 1131;

    public static final int ERROR_VOICE_RECOGNITION_SERVICE__HANDLER_MESSAGE_RECEIVE_RAW_DATA__short_ReceiveRawDataWithoutPrecedingStart     = 1140;
    public static final int ERROR_VOICE_RECOGNITION_SERVICE__HANDLER_MESSAGE_RECEIVE_RAW_DATA__short_Busy                    = 1141;

    public static final int ERROR_VOICE_RECOGNITION_SERVICE__HANDLER_MESSAGE_STOP_StopWithoutPrecedingStart                 = 1150;
    public static final int ERROR_VOICE_RECOGNITION_SERVICE__HANDLER_MESSAGE_STOP_Busy                                  = 1151;

    public static final int ERROR_VOICE_RECOGNITION_SERVICE__HANDLER_MESSAGE_CANCEL_CancelWithoutPrecedingStart         = 1160;
    public static final int ERROR_VOICE_RECOGNITION_SERVICE__HANDLER_MESSAGE_CANCEL_Busy                                 = 1161;

    /**
     * At 900 this code lies outside the 1110 to 1161 range, so a range check on handler codes will
     * not match it.
     */
    public static final int ERROR_VOICE_RECOGNITION_SERVICE__NoPermission_RECORD_AUDIO                                          = 900;
    
    /**
     * Recognizer related
     */
    public static final int ERROR_RECOGNIZER__SERVICE_IS_NOT_CONNECTED = 50;

    public static final int ERROR_RECOGNIZER__BIND_SERVICE_NoVoiceRecognitionService                = 100;
    public static final int ERROR_RECOGNIZER__BIND_SERVICE_FailToBindService                        = 101;
    public static final int ERROR_RECOGNIZER__HANDLER_MESSAGE_BIND_SERVICE_FailToSetListener       = 190;
    /**
     * Handler-message failures step by ten from 200 to 240, one code per message.
     */
    public static final int ERROR_RECOGNIZER__HANDLER_MESSAGE_START_FailToStart                     = 200;
    public static final int ERROR_RECOGNIZER__HANDLER_MESSAGE_SEND_RAW_DATA_FailToSend__byte        = 210;
    public static final int ERROR_RECOGNIZER__HANDLER_MESSAGE_SEND_RAW_DATA_FailToSend__short       = 220;
    public static final int ERROR_RECOGNIZER__HANDLER_MESSAGE_STOP_FailToStop                       = 230;
    public static final int ERROR_RECOGNIZER__HANDLER_MESSAGE_CANECEL_FailToCancel                  = 240;

    /**
     * The private constructor means the class cannot be instantiated; callers only read its
     * constants.
     */
    private VoiceRecognitionErrorDefinition() {
    }
}
