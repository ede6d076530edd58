/*
 * Declares the callbacks a listener implements to receive IMS call events keyed by an integer
 * callId, such as ringing, establishment, hold, resume, end, errors, USSD and conference
 * participant changes. The nested CheckCallType holds static predicates over integer call type
 * codes, and each one tests membership in a fixed set. Every code accepted by the other three
 * predicates is also accepted by hasCallType, so hasCallType acts as the widest filter.
 */
package com.samsung.commonimsinterface.imscommon;

import com.sec.ims.android.internal.IIMSParams;

public interface IIMSCallStateListener {

    /**
     * Codes outside the listed sets, such as 0, 8 or anything above 26, make every predicate
     * return false.
     */
    class CheckCallType {
        public static boolean hasCallType(int callType) {
            // Accepts twenty codes: 2 through 7, 9 through 15, and 20 through 26, leaving out 8
            // and 16 to 19.
            return 2 == callType || 21 == callType || 3 == callType || 4 == callType || 5 == callType || 6 == callType || 15 == callType || 10 == callType
                    || 7 == callType || 9 == callType || 11 == callType || 12 == callType || 13 == callType || 20 == callType || 14 == callType
                    || 22 == callType || 23 == callType || 24 == callType || 25 == callType || 26 == callType;
        }

        public static boolean hasRejectOrEndCallType(int callType) {
            // Accepts eleven codes, all within hasCallType. For example, 6 passes here and in the
            // other three predicates, while 21 passes hasCallType and hasMOCallType but not this
            // one.
            return 2 == callType || 6 == callType || 15 == callType || 10 == callType || 9 == callType || 20 == callType || 22 == callType
                    || 23 == callType || 24 == callType || 25 == callType || 26 == callType;
        }

        public static boolean isVideoCall(int callType) {
            // Accepts twelve codes. 3, 4 and 7 pass here but fail hasRejectOrEndCallType, while 2
            // and 20 pass that predicate but fail this one.
            return 3 == callType || 4 == callType || 6 == callType || 15 == callType || 10 == callType || 7 == callType || 9 == callType
                    || 22 == callType || 23 == callType || 24 == callType || 25 == callType || 26 == callType;
        }

        public static boolean hasMOCallType(int callType) {
            // Accepts twelve codes. 2 passes here and in hasRejectOrEndCallType but not in
            // isVideoCall, whereas 5 fails here and passes only hasCallType.
            return 2 == callType || 21 == callType || 6 == callType || 10 == callType || 7 == callType || 20 == callType || 14 == callType
                    || 22 == callType || 23 == callType || 24 == callType || 25 == callType || 26 == callType;
        }
    }

    public abstract void onCallEstablished(int callId, int callType, IIMSParams params, String info);

    public abstract void onRingingBack(int callId);

    public abstract void onTtyTextRequest(int callId, int mode, byte[] data);

    public abstract void onCallSwitched(int callId, int callType, IIMSParams params);

    public abstract void onCallForwarded(int callId);

    public abstract void onCallResumed(int callId);

    /**
     * Both onCallResumed overloads are abstract, so an implementation must supply a body for each.
     */
    public abstract void onCallResumed(int callId, boolean remote);

    public abstract void onUSSDResponse(int callId, boolean success);

    public abstract void onCallACKReceived(int callId);

    public abstract void onCodecBitRateChange(int callId, int bitRate);

    public abstract void onCodecDescriptionChanged(int callId);

    public abstract void onCallHeld(int callId);

    public abstract void onCallHeld(int callId, boolean remote);

    public abstract void onChangeRequest(int callId, int callType, byte[] data);

    public abstract void onNetworkTransition(int callId, int networkType);

    public abstract void onCallTrying(int callId);

    public abstract void onNotifyReceived(int callId, int[] codes, String[] values);

    public abstract void onUSSDIndication(int callId, int type, int dcs, byte[] data);

    public abstract void onEarlyMediaStart(int callId, IIMSParams params);

    public abstract void onRinging(int callId, String peerUri, IIMSParams params, int callType);

    public abstract void stopAlertTone(int callId);

    public abstract void onCalling(int callId);

    public abstract void onCallEnded(int callId);

    public abstract void onCallEnded(int callId, int reason);

    public abstract void onError(int callId, int errorCode, String errorMessage);

    public abstract void onCallBusy(int callId);

    public abstract void onRinging(int callId, String peerUri, int callType);

    @Deprecated
    public abstract void onConferenceEstablished(int callId, int callType, IIMSParams params);

    public abstract void onConferenceCallEstablished(int callId, int callType, IIMSParams params);

    public abstract void onConferenceCallParticipantAdded(int callId, int participantId, int callType, IIMSParams params);

    public abstract void onConferenceCallParticipantRemoved(int callId, int participantId, String participantUri);
}
