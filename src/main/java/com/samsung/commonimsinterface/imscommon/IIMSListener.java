package com.samsung.commonimsinterface.imscommon;

public interface IIMSListener {

  /** Delivers an event of the given category with its parameters */
  public void onReceive(int category, int event, IMSParameter param);

  /** Event Category */
  public class GENERAL {

    public static final int BASE = 1000;

    /**
     * @mLevel 1 Indicates Register Operation is completed successfully
     *         (REGISTRATION) Callstack : RegistrationManager.onRegistrationDone
     *         From : OEM RIL Parameter : IMSRegistrationInfo
     */
    public static final int REGISTRATION_DONE = BASE + 4, //
        /**
         * @mLevel 1 Indicates Register Operation is failed (REGISTRATION)
         *         Callstack : RegistrationManager.onRegistrationFailed From : OEM
         *         RIL Parameter : IMSRegistrationInfo
         */
        REGISTRATION_FAILED = BASE + 5, //
        /**
         * @mLevel 1 Indicates that Registration is required (REGISTRATION)
         *         Callstack : RegistrationManager.onRegistering From : OEM RIL
         *         Parameter : IMSRegistrationInfo
         */
        REGISTERING = BASE + 2, //
        /**
         * @mLevel 1 Indicates APCS Information provided from Network
         * */
        APCS_INFO = BASE + 1, //
        /**
         * @mLevel 1 Indicates Network Transition is detected during Call
         * 
         */
        NETWORK_TRANSITION = BASE + 6, //
        /**
         * @mLevel 1 Indicates Emergency Register Operation is completed
         *         (REGISTRATION) Callstack : RegistrationManager.onEmergencyRegistrationDone
         *         From : OEM RIL Parameter : IMSRegistrationInfo
         */
        EMERGENCY_REGISTRATION_DONE = BASE + 7, //
        /**
         * @mLevel 1 Indicates Emergency Register Operation is failed (REGISTRATION)
         *         Callstack : RegistrationManager.onEmergencyRegistrationFailed
         *         From : OEM RIL Parameter : IMSRegistrationInfo
         */
        EMERGENCY_REGISTRATION_FAILED = BASE + 8, //
        /**
         * @mLevel 2 Indicates onChangeData execution From : OEM RIL TODO Check if
         *         this is really required.
         */
        CHANGE_DATA = BASE + 9, //
        /**
         * @mLevel 2 Indicates Android's DataStatus is being Enabled From : OEM
         *         RIL
         */
        DATA_ENABLING = BASE + 10, //
        /**
         * @mLevel 2 Indicates Android's DataStatus is Enabled From : OEM RIL
         */
        DATA_ENABLED = BASE + 11, //
        /**
         * @mLevel 2 Indicates Android's DataStatus is being Disabled From : OEM
         *         RIL
         * */
        DATA_DISABLING = BASE + 12, //
        /**
         * @mLevel 2 Indicates Android's DataStatus is Disabled From : OEM RIL
         */
        DATA_DISABLED = BASE + 13, //
        /**
         * @mLevel 1 Indicates Native layer if user set/reset data setting
         *         This event contains information of previous data state and
         *         current data state through data change start / complete From :
         *         Jni layer (native.u_dataStateStarted / u_dataStateCompleted)
         * */
        DATA_CONNECTION_STATE_CHANGED = BASE + 14, //
        /**
         * @mLevel 1 Indicates Native layer if data changing is started for data
         *         setting From : Jni layer (native.u_dataStateStarted)
         * */
        DATA_CHANGE_STARTED = BASE + 15, //
        /**
         * @mLevel 1 Indicates Availablility of cellular service information is
         *         changed From : CellLocationManager.onCellLocationChanged
         * */
        CELL_LOCATION_CHANGED = BASE + 16;

  }

  /** SS Configuration ID's */
  public class SSCONFIG {
    public static final int BASE = 5000;
    /**
     * @mLevel 1 Indicates Responses for Set Call Waiting Operation From : OEM
     *         RIL(@see IIMSSSConfigStateListener) CallStack :
     *         UTSSConfigManager.onSetCallWaitingResponse
     */
    public static final int SET_CALL_WAITING_RESPONSE = BASE + 1, //
        /**
         * @mLevel 1 Indicates Responses for Get Call Waiting Operation From : OEM
         *         RIL(@see IIMSSSConfigStateListener) CallStack :
         *         UTSSConfigManager.onGetCallWaitingResponse
         */
        GET_CALL_WAITING_RESPONSE = BASE + 2, //
        /**
         * @mLevel 1 Indicates Responses for Set Call Forwarding Operation From : OEM
         *         RIL(@see IIMSSSConfigStateListener) CallStack :
         *         UTSSConfigManager.onSetCallForwardingResponse
         */
        SET_CALL_FORWARDING_RESPONSE = BASE + 3, //
        /**
         * @mLevel 1 Indicates Responses for Get Call Forwarding Operation From : OEM
         *         RIL(@see IIMSSSConfigStateListener) CallStack :
         *         UTSSConfigManager.onGetCallForwardingResponse
         */
        GET_CALL_FORWARDING_RESPONSE = BASE + 4, //
        /**
         * @mLevel 1 Indicates Responses for Set Call Barring Operation From : OEM
         *         RIL(@see IIMSSSConfigStateListener) CallStack :
         *         UTSSConfigManager.onSetCallBarringResponse
         */
        SET_CALL_BARRING_RESPONSE = BASE + 5, //
        GET_CALL_BARRING_RESPONSE = BASE + 6, //
        HANDLE_EVENT = BASE + 7;
  }

  /** Presence ID's */
  public class PRESENCE {
    public static final int BASE = 6000;
    /**
     * @mLevel 1 Indicates Capability and Availablity received From : OEM RIL
     *         CallStack : UTPresenceManager.onServiceCapabilityAndAvailabilityReceived
     */
    public static final int SERVICE_CAPABILITY_AVAILABILITY_RECEIVED = BASE + 3, //
        /**
         * @mLevel 1 Indicates Capability and Availablity received for a set of
         *         specified user's From : OEM RIL CallStack :
         *         UTPresenceManager.onCapabilityAndAvailabilityReceived
         */
        CAPABILITY_AVAILABILITY_RECEIVED = BASE + 1, //
        /**
         * @mLevel 1 Indicates Capability and Availablity published for a user's
         *         feature capability From : OEM RIL CallStack :
         *         UTPresenceManager.onCapabilityAndAvailabilityPublished
         */
        CAPABILITY_AVAILABILITY_PUBLISHED = BASE + 2;
  }

  /** SMS ID's */
  public class SMS {
    public static final int BASE = 4000;
    /**
     * @mLevel 1 Indicates Imcoming SMS has been received. From : OEM RIL CallStack
     *         : IMSException.IMSL
     */
    public static final int RECEIVE_INCOMING_SMS = BASE + 1, //
        /**
         * @mLevel 1 Indicates Result from this->ackIncomingSms() method From : OEM
         *         RIL CallStack : IMSException.IMSL (@see com.sec.ims
         *         ImsServiceImpl.sendSmsAck)
         */
        RECEIVE_SMS_ACK = BASE + 2, //
        /**
         * @mLevel 1 Indicates SMS delivery report ack. From : OEM RIL CallStack :
         *         IMSException.IMSL
         */
        RECEIVE_SMS_DELIVER_REPORT_ACK = BASE + 3;
  }

  /** MEDIA ID's */
  public class MEDIA {
    public static final int BASE = 3000;
    /**
     * @mLevel 1 Indicates result of *Camera* From : jni layer CallStack :
     *         MediaManager.onCameraEvent
     */
    public static final int CAMERA_EVENT = BASE + 1, //
        /**
         * @mLevel 1 Indicates failure of *Camera* From : jni layer CallStack :
         *         MediaManager.onCameraFailure
         */
        CAMERA_START_FAILURE = BASE + 2, //
        /**
         * @mLevel 1 Indicates *Live Video* received From : jni layer CallStack :
         *         MediaManager.onVideoAvailable
         */
        VIDEO_AVAILABLE = BASE + 3, //
        /**
         * @mLevel 1 Indicates result of native.u_captureStart() method From : jni
         *         layer CallStack : MediaManager.onCaptureSuccess (@see
         *         ReceiveSurfaceManager> CallStack : MediaManager.onCaptureSuccess)
         */
        CAPTURE_SUCCESS = BASE + 4, //
        /**
         * @mLevel 1 Indicates result of native.u_captureStart() method From :
         *         jni layer CallStack : MediaManager.onCaptureFailure (@see
         *         ReceiveSurfaceManager> CallStack : MediaManager.onCaptureFailure)
         */
        CAPTURE_FAILURE = BASE + 5, //
        VIDEO_HELD = BASE + 6, //
        VIDEO_RESUMED = BASE + 7, //
        CAMERA_FIRST_FRAME_READY = BASE + 8, //
        VIDEO_ORIENTATION = BASE + 9;
  }

  /** CALL ID's */
  public class CALL {
    public static final int BASE = 2000;
    /**
     * @mLevel 1 Indicates Callforwarding is over and Maker will be Ringing which
     *         is originally Ringback Tone. replacement of 2009. From : onAlerting
     *         in baseAdaptor
     */
    public static final int RINGING = BASE + 1, //
        /**
         * @mLevel 1 Indicates the networkhas received the request and the tone is
         *         generated. From : onAlerting in baseAdaptor
         */
        RINGING_BACK = BASE + 2, //
        /**
         * @mLevel 1 Indicates the request is trying. From : onTrying in baseAdaptor
         */
        TRYING = BASE + 24,
        /**
         * @mLevel 1 Indicates Call connection has been made. and the call is active
         *         and traffic being transmitted From : onCallEstablished in
         *         baseAdaptor
         */
        CALL_ESTABLISHED = BASE + 5,
        /**
         * @mLevel 1 Indicates a call is being established in native layer From :
         *         OEM RIL
         */
        CALLING = BASE + 3,
        /**
         * @mLevel 1 Indicates Called Party is busy and can not make successful
         *         connection. Can Equal to Call Rejected
         */
        CALL_BUSY = BASE + 4,
        /**
         * @mLevel 1 Indicates Call is switched from one party to active call and
         *         back party is changed to be held but still in call mode From :
         *         onCallSwitched in baseAdaptor
         */
        CALL_SWITCHED = BASE + 6,
        /**
         * @mLevel 1 Indicates there's held call in active session From :
         *         onCallHeld in baseAdaptor
         */
        CALL_HELD = BASE + 7,
        /**
         * @mLevel 1 Indicates held call is resumed in active session From :
         *         onCallResumed in baseAdaptor
         */
        CALL_RESUMED = BASE + 8,
        /**
         * @mLevel 1 Indicates incoming call has been forwarded. such as CFI,CFNRc
         *         etc However,CFB case can be user responding case or session
         *         progress. but still could be question.(reject for terminating CB
         *         setting case) From : onCallForwarded in baseAdaptor
         */
        CALL_FORWARDED = BASE + 9,
        /**
         * @mLevel 1 Indicates Some Sort of Call is ended or Call Release Event from
         *         network. To terminated Ringback tone after 2010, need to handle
         *         2017 or 2001 After communicating with RIL From : onCallEnded in
         *         baseAdaptor
         */
        CALL_ENDED = BASE + 10, //
        /**
         * @mLevel 1 Indicates User requested (hold / resume / conference) has
         *         approved from server Contain Call mode (hold / resume / video /
         *         conference) information as extra message From : Not implemented
         */

        CHANGE_REQUEST = BASE + 11, //
        /**
         * @mLevel 1 Indicates USSD indication (notify) From : JNI layer Corresponds
         *         on UE side. which might have some information and using POP-UP
         *         Call Stack : CallManager.NotifyReceived
         */
        NOTIFY_RECEIVED = BASE + 12, //
        /**
         * @mLevel 1 Indicates send Text request to network TTY service sends word by
         *         word
         */
        TTY_TEXT_REQUEST = BASE + 13, //
        /**
         * @mLevel 1 Indicates Early Media Start while still in TRYING status TODO
         * :check this code to use
         */
        EARLY_MEDIA_START = BASE + 14,
        /**
         * @mLevel 1 Indicates Ringing Stop request while still in RING status
         *         (Stopping RingBack tone woule be better) Ex) after 2001
         *         -> 2002
         */
        STOP_ALERT_TONE = BASE + 15,
        /**
         * @mLevel 1 Indicates Error occurs
         */
        ERROR = BASE + 16,
        /**
         * @mLevel 1 Indicates Call Established
         */
        CONFERENCE_CALL_ESTABLISHED = BASE + 17,
        /**
         * @mLevel 1 Indicates Re-InVite with CONFERENCE_PARTICIPANT_MODIFICATION
         *         with Added User
         */
        CONFERENCE_CALL_PARTICIPANT_ADDED = BASE + 18,
        /**
         * @mLevel 1 Indicates Re-InVite with CONFERENCE_PARTICIPANT_MODIFICATION
         *         with Removed User
         */
        CONFERENCE_CALL_PARTICIPANT_REMOVED = BASE + 19,
        /**
         * @mLevel 1 Indicates USSD Response information (request)
         *         corresponds on network side after USSD request send. Identifier
         *         and information of response will be used for next transaction if
         *         identifier exist
         */
        USSD_RESPONSE = BASE + 20,
        /**
         * @mLevel 1 Indicates USSD indication (method) : not-standardized yet From
         *         : JNI layer Corresponds on UE side. which might have some
         *         information and using POP-UP Call Stack : CallManager.NotifyReceived
         */
        USSD_INDICATION = BASE + 21,
        /**
         * @mLevel 1 Indicates Status of Codec Bit Rate Change
         */
        CODEC_BIT_RATE_CHANGE = BASE + 22,
        /**
         * @mLevel 1 Indicates Status of Codec Description Change
         */
        CODEC_DESCRIPTION_CHANGED = BASE + 23,
        /**
         * @mLevel 1 Indicates Cause of not able to use EPDG netwrok TODO : Cause
         *         code is not defined. need to be updated later
         */
        EPDG_UNAVAILABLE_REASON = BASE + 25;
  }
}
