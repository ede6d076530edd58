/*
 * Adapts call-control requests from client code onto the remote IMS service held in mIMSService.
 * Most methods log their arguments and forward one call, turning a RemoteException into an
 * IMSException that carries its message. Client call-state listeners collect in one local stub
 * object, and that stub is registered with the service at construction and again whenever the
 * service connects. A broadcast receiver is also registered at those points, and on a PS barring
 * broadcast whose cmd extra is "1" it asks the service to end a dialing or alerting call.
 */
package com.samsung.commonimsinterface.imsinterface;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.RemoteException;

import com.samsung.commonimsinterface.imscommon.IIMSListener;
import com.samsung.commonimsinterface.imscommon.IMSException;
import com.samsung.commonimsinterface.imscommon.IMSLog;
import com.samsung.commonimsinterface.imscommon.internal.IMSRemoteListenerStub;

import java.util.Arrays;

public class IMSInterfaceForCallService extends IMSInterfaceForBaseService implements IMSInterfaceForCall{

	private static final String LOG_TAG = IMSInterfaceForCallService.class.getSimpleName();

	/**
	 * Fans call-state events out to client listeners, and it is this single stub, not the
	 * listeners themselves, that is handed to the service. It is created once in the constructor
	 * and never replaced, so listeners added while the service is away are attached as soon as
	 * registerListeners reaches the service.
	 */
	private IMSRemoteListenerStub mIMSRemoteListenerList = null;

	/**
	 * Holds only the most recently built receiver, because setPSBarringEventReceiver replaces it
	 * on every registration; unRegisterPSBarringIntentReceiver can reach only that latest one.
	 */
	private BroadcastReceiver mPSBarringEventReceiver = null;

	/**
	 * The stub must exist before registerListeners runs, because registerListeners skips the
	 * service registration while the stub is null. If the service is not bound yet (mIMSService
	 * null), only the broadcast receiver is registered here, and the stub is attached later from
	 * onServiceConnected.
	 */
	public IMSInterfaceForCallService(Context context){
		super(context);
		mIMSRemoteListenerList = new IMSRemoteListenerStub(context);
		registerListeners();
	}

	/**
	 * Re-attaches the existing stub to the newly connected service, so clients need not register
	 * again. It also builds and registers a fresh PS barring receiver.
	 */
	@Override
	protected void onServiceConnected() {
		IMSLog.d(LOG_TAG, "onServiceConnected()");
		registerListeners();
	}

	/**
	 * Only logs. The stub keeps its client listeners, so the next onServiceConnected reattaches
	 * them unchanged.
	 */
	@Override
	protected void onServiceDisconnected() {
		IMSLog.d(LOG_TAG, "onServiceDisconnected()");
	}

	/**
	 * Both null checks must pass before the stub is sent. A RemoteException is printed and
	 * swallowed, so the constructor and connect callback never fail here, but the stub then stays
	 * unattached until the next connect. The PS barring receiver is registered whatever the
	 * service state.
	 */
	private void registerListeners() {
		IMSLog.d(LOG_TAG, "registerListeners()");
		if(mIMSRemoteListenerList != null && mIMSService != null){
			try {
				mIMSService.registerForCallStateChange(mIMSRemoteListenerList);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		registerPSBarringIntentReceiver(mContext);
	}

	/**
	 * Touches only the local stub, with no remote call, so it works while the service is
	 * disconnected.
	 */
	@Override
	public void registerForCallStateChange(IIMSListener listener) throws IMSException {
		IMSLog.d(LOG_TAG, "registerForCallStateChange() with listener : "+listener);
		mIMSRemoteListenerList.addListener(listener);
	}

	/**
	 * Removes the listener from the local stub only; the stub itself stays registered with the
	 * service.
	 */
	public void deRegisterForCallStateChange(IIMSListener listener) throws IMSException {
		IMSLog.d(LOG_TAG, "deRegisterForCallStateChange() with listener : "+listener);
		mIMSRemoteListenerList.removeListener(listener);
	}

	/**
	 * Fills in a null lettering text and defers to the four-argument form.
	 */
	@Override
	public int makeMediaCall(String peerURI, int callType, String cli) throws IMSException{
		return makeMediaCall(peerURI, callType, cli, null);
	}

	/**
	 * The service takes cli before callType, the reverse of this method's parameter order. The
	 * constant 3600 goes in the next slot, the same value sendUSSD passes, and the service's int
	 * result is returned unchanged.
	 */
	@Override
	public int makeMediaCall(String peerURI, int callType, String cli, String letteringText) throws IMSException{
		IMSLog.d(LOG_TAG, "makeMediaCall() with type : "+callType);
		try {
			return mIMSService.makeCall(peerURI, cli, callType, 3600, letteringText);
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		}
	}

	/**
	 * Chains through the three-argument form. For example, ("x", 1) reaches makeCall as ("x",
	 * null, 1, 3600, null).
	 */
	@Override
	public int makeMediaCall(String peerURI, int callType)	throws IMSException {
		IMSLog.d(LOG_TAG, "makeMediaCall() with peerURI : "+peerURI+" with type : "+callType);
		return makeMediaCall(peerURI, callType, null);
	}

	/**
	 * ussdStringLength is forwarded as given and is not compared with ussdContent.length here. The
	 * whole content array is written to the log.
	 */
	@Override
	public int sendUSSD(int ussdType, int dcsType, int ussdStringLength, byte[] ussdContent) throws IMSException{
		IMSLog.d(LOG_TAG, "sendUSSD() with ussdType : "+ussdType+" with dcs : "+dcsType+" with length : "+ussdStringLength+" with ussdURI : "+Arrays.toString(ussdContent));
		try {
			return mIMSService.sendUSSD(ussdType, dcsType, ussdStringLength, ussdContent, 3600);
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		}
	}

	@Override
	public void answerCall(int sessionHashCode)	throws IMSException {
		IMSLog.d(LOG_TAG, "answerCall() with sessionHashCode : "+sessionHashCode);
		try {
			mIMSService.answerCall(sessionHashCode);
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		}
	}

	@Override
	public void answerCall(int sessionHashCode, int callType) throws IMSException {
		IMSLog.d(LOG_TAG, "answerCall() with sessionHashCode : "+sessionHashCode+" callType : "+callType);
		try {
			mIMSService.answerCallWithCallType(sessionHashCode, callType);
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		}
	}

	@Override
	public void answerCallAudioOnly(int sessionHashCode) throws IMSException {
		IMSLog.d(LOG_TAG, "answerCallAudioOnly() with sessionHashCode : "+sessionHashCode);
		try {
			mIMSService.answerCallAudioOnly(sessionHashCode);
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		}
	}

	@Override
	public void endCall(int sessionHashCode)throws IMSException {
		IMSLog.d(LOG_TAG, "endCall() with sessionHashCode : "+sessionHashCode);
		try {
			mIMSService.endCall(sessionHashCode);
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		}
	}

	/**
	 * With a cause, the call goes to endCallWithReason rather than endCall.
	 */
	@Override
	public void endCall(int sessionHashCode, int cause) throws IMSException {
		IMSLog.d(LOG_TAG, "endCall() with sessionHashCode : "+sessionHashCode+" with reason : "+cause);
		try {
			mIMSService.endCallWithReason(sessionHashCode, cause);
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		}
	}

	/**
	 * Without a cause there is no remote reject: the call goes through endCall, so the service
	 * sees a plain end and the request is logged twice.
	 */
	@Override
	public void rejectCall(int sessionHashCode)	throws IMSException {
		IMSLog.d(LOG_TAG, "rejectCall() with sessionHashCode : "+sessionHashCode);
		endCall(sessionHashCode);
	}

	/**
	 * Only this overload reaches the service's rejectCall, passing the cause through.
	 */
	@Override
	public void rejectCall(int sessionHashCode,int cause)	throws IMSException {
		IMSLog.d(LOG_TAG, "rejectCall() with sessionHashCode : "+sessionHashCode+" with reason : "+cause);
		try {
			mIMSService.rejectCall(sessionHashCode, cause);
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		}
	}

	@Override
	public void holdCall(int sessionHashCode)throws IMSException {
		IMSLog.d(LOG_TAG, "holdCall() with sessionHashCode : "+sessionHashCode);
		try {
			mIMSService.holdCall(sessionHashCode);
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		}
	}

	@Override
	public void resumeCall(int sessionHashCode)	throws IMSException {
		IMSLog.d(LOG_TAG, "resumeCall() with sessionHashCode : "+sessionHashCode);
		try {
			mIMSService.resumeCall(sessionHashCode);
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		}
	}

	/**
	 * upgradeCall, downgradeCall and changeCall each forward the session and new type to the
	 * same-named remote method. No check of the type is made on this side.
	 */
	@Override
	public void upgradeCall(int sessionHashCode, int newCallType) throws IMSException {
		IMSLog.d(LOG_TAG, "upgradeCall() with sessionHashCode : "+sessionHashCode+" with type "+newCallType);
		try {
			mIMSService.upgradeCall(sessionHashCode, newCallType);
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		}
	}

	@Override
	public void downgradeCall(int sessionHashCode, int newCallType) throws IMSException {
		IMSLog.d(LOG_TAG, "downgradeCall() with sessionHashCode : "+sessionHashCode+" with type "+newCallType);
		try {
			mIMSService.downgradeCall(sessionHashCode, newCallType);
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		}
	}

	@Override
	public void changeCall(int sessionHashCode, int newCallType) throws IMSException {
		IMSLog.d(LOG_TAG, "changeCall() with sessionHashCode : "+sessionHashCode+" with type "+newCallType);
		try {
			mIMSService.changeCall(sessionHashCode, newCallType);
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		}
	}

	@Override
	public void acceptChangeRequest(int sessionHashCode) throws IMSException {
		IMSLog.d(LOG_TAG, "acceptChangeRequest() with sessionHashCode : "+sessionHashCode);
		try {
			mIMSService.acceptChangeRequest(sessionHashCode);
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		}
	}

	@Override
	public void rejectChangeRequest(int sessionHashCode)throws IMSException {
		IMSLog.d(LOG_TAG, "rejectChangeRequest() with sessionHashCode : "+sessionHashCode);
		try {
			mIMSService.rejectChangeRequest(sessionHashCode);
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		}
	}

	@Override
	public boolean sendDtmf(int sessionHashCode, int dtmf) throws IMSException{
		IMSLog.d(LOG_TAG, "sendDtmf() with sessionHashCode : "+sessionHashCode+" with code : "+dtmf);
		try {
			mIMSService.sendDtmf(sessionHashCode, dtmf);
			return true;
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		}
	}

	@Override
	public boolean startDtmf(int sessionHashCode, int dtmf) throws IMSException{
		IMSLog.d(LOG_TAG, "startDtmf() with sessionHashCode : "+sessionHashCode+" with code : "+dtmf);
		try {
			mIMSService.startDtmf(sessionHashCode, dtmf);
			return true;
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		}
	}

	@Override
	public boolean stopDtmf(int sessionHashCode) throws IMSException {
		IMSLog.d(LOG_TAG, "stopDtmf() with sessionHashCode : "+sessionHashCode);
		try {
			mIMSService.stopDtmf(sessionHashCode);
			return true;
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		}
	}

	@Override
	public void voiceRecord(int action, int sessionHashCode, String fileName) throws IMSException {
		IMSLog.d(LOG_TAG, "voiceRecord() with command : "+action+" with sessionHashCode : "+sessionHashCode+" with fileName : "+fileName);
		try {
			mIMSService.voiceRecord(sessionHashCode, action, fileName);
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		}
	}

	@Override
	public void sendTtyData(int sessionHashCode, byte[] ttyData) throws IMSException {
		IMSLog.d(LOG_TAG, "sendTtyData() with sessionHashCode : "+sessionHashCode+" with data length : "+((ttyData == null)?"null":ttyData));
		try {
			mIMSService.sendTtyData(sessionHashCode, ttyData);
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		}
	}

	@Override
	public void setTtyMode(int mode) throws IMSException {
		IMSLog.d(LOG_TAG, "setTtyMode() with ttyMode : "+mode);
		try {
			mIMSService.setTtyMode(mode);
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		}
	}

	public void manualDeregister() throws IMSException {
		IMSLog.d(LOG_TAG, "manualDeregister()");
		try {
			mIMSService.manualDeregisterForCall();
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		}
	}

	@Override
	public boolean isMuted(int sessionHashCode) throws IMSException {
		IMSLog.d(LOG_TAG, "isMuted() with sessionHashCode : "+sessionHashCode);
		try {
			return mIMSService.isMuted(sessionHashCode);
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		}
	}

	@Override
	public void toggleMute(int sessionHashCode) throws IMSException {
		IMSLog.d(LOG_TAG, "toggleMute() with sessionHashCode : "+sessionHashCode);
		try {
			mIMSService.toggleMute(sessionHashCode);
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		}
	}

	@Override
	public void setSpeakerMode(int sessionHashCode, boolean isOn) throws IMSException {
		IMSLog.d(LOG_TAG, "setSpeakerMode() with sessionHashCode : "+sessionHashCode+" with speakerMode : "+isOn);
		try {
			mIMSService.setSpeakerMode(sessionHashCode, isOn);
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		}
	}

	@Override
	public void setVolume(int sessionHashCode, int index) throws IMSException {
		IMSLog.d(LOG_TAG, "setVolume() with sessionHashCode : "+sessionHashCode+" with index : "+index);
		try {
			mIMSService.setVolume(sessionHashCode, index);
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		}
	}

	@Override
	public int getMaxVolume(int sessionHashCode) throws IMSException {
		IMSLog.d(LOG_TAG, "getMaxVolume() with sessionHashCode : "+sessionHashCode);
		try {
			return mIMSService.getMaxVolume(sessionHashCode);
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		}
	}

	@Override
	public int addUserForConferenceCall(String userId, int sessionHashCode, int callType) throws IMSException {
		IMSLog.d(LOG_TAG, "addUserForConferenceCall() with dialString : "+userId+" with sessionHashCode : "+sessionHashCode+" with type : "+callType);
		try {
			return mIMSService.addUserForConferenceCall(sessionHashCode, userId, callType);
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		}
	}

	@Override
	public void handleHOFail(int sessionHashCode) throws IMSException {
		IMSLog.d(LOG_TAG, "handleHOFail() with sessionHashCode : " + sessionHashCode);
		try {
			mIMSService.sendReInvite(sessionHashCode);
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		}
	}

	@Override
	public void indicateSrvccHoStarted(int sessionHashCode) throws IMSException {
		IMSLog.d(LOG_TAG, "indicateSrvccHoStarted() with sessionHashCode : " + sessionHashCode);
		try {
			mIMSService.indicateSrvccHoStarted(sessionHashCode);
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		}
	}

	@Override
	public void setAutoResponse(int isOn, int timer) throws IMSException {
		IMSLog.d(LOG_TAG, "setAutoResponse() with flag : "+isOn+" with code : "+timer);
		try {
			mIMSService.setAutoResponse(isOn, timer);
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		}
	}

	@Override
	public boolean isImsForbidden() throws IMSException{
		IMSLog.d(LOG_TAG, "isImsForbidden()");
		try {
			return mIMSService.isImsForbidden();
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		}
	}

	@Override
	public String getCurrentLatchedNetwork() throws IMSException{
		IMSLog.d(LOG_TAG, "getCurrentLatchedNetwork()");
		try {
			return mIMSService.getCurrentLatchedNetwork();
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		}
	}

	@Override
	public boolean isIMSEnabledOnWifi() throws IMSException{
		IMSLog.d(LOG_TAG, "isIMSEnabledOnWifi()");
		try {
			return mIMSService.isIMSEnabledOnWifi();
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		}
	}

	@Override
	public boolean isDeviceOnLTE() throws IMSException{
		IMSLog.d(LOG_TAG, "isDeviceOnLTE()");
		try {
			return mIMSService.isOnLTE();
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		}
	}

	@Override
	public boolean isDeviceOnEHRPD() throws  IMSException {
		IMSLog.d(LOG_TAG, "isDeviceOnEHRPD()");
		try {
			return mIMSService.isOnEHRPD();
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		}

	}

	@Override
	public void setEmergencyPdnInfo(String[] intfName, String[] pcscf, String gw) throws IMSException {
		IMSLog.d(LOG_TAG, "setEmergencyPdnInfo() with inftName.length : "+((intfName == null)?"null":intfName.length)+" with pcscf.length : "+((pcscf == null)?"null":pcscf.length));

		// Example: (null, null, "gw") still reaches the service as three nulls.
		if ( (intfName == null) && (pcscf == null) ) {
			IMSLog.d(LOG_TAG, "setEmergencyPdnInfo() : EPDN Down!!");
			try {
				mIMSService.setEmergencyPdnInfo(null, null, null);
			}  catch (RemoteException e) {
				throw new IMSException(e.getMessage());
			}
		} else if (intfName == null) {
			IMSLog.d(LOG_TAG, "setEmergencyPdnInfo() " + "intfName is null");
		} else if (pcscf == null) {
			IMSLog.d(LOG_TAG, "setEmergencyPdnInfo() " + "pcscf is null");
		} else {
			// Empty arrays are non-null, so ({}, {}, gw) skips both loops and is still forwarded.
			for (int i=0; i<intfName.length; i++) {
				IMSLog.d(LOG_TAG, "intfName [" + i + "] : " + intfName[i]);
			}

			for (int i=0; i<pcscf.length; i++) {
				IMSLog.d(LOG_TAG, "pcscf [" + i + "] : " + pcscf[i]);
			}
			IMSLog.d(LOG_TAG, "gw : " + gw);

			try {
				mIMSService.setEmergencyPdnInfo(intfName, pcscf, gw);
			}  catch (RemoteException e) {
				throw new IMSException(e.getMessage());
			}
		}
	}

	@Override
	public void emergencyRegister() throws IMSException {
		IMSLog.d(LOG_TAG, "emergencyRegister");
		try {
			mIMSService.emergencyRegister();
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		}
	}

	@Override
	public void emergencyDeregister() throws IMSException {
		IMSLog.d(LOG_TAG, "emergencyDeregister");
		try {
			mIMSService.emergencyDeregister();
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		}
	}

	@Override
	public int startNWayConferenceCall(int heldSessionHashCode, int activeSessionHashCode, int callType) throws IMSException {
		IMSLog.d(LOG_TAG, "startNWayConferenceCall() with heldsessionHashCode : "+heldSessionHashCode+" with activesessionHashCode : "+activeSessionHashCode+" with callType : "+callType);
		try {
			return mIMSService.startNWayConferenceCall(heldSessionHashCode, activeSessionHashCode, callType);
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		}
	}

	@Override
	public void addParticipantToNWayConferenceCall(int confSessionHashCode, int sessionHashCodeToBeAdded) throws IMSException {
		IMSLog.d(LOG_TAG, "addParticipantToNWayConferenceCall() with confsessionHashCode : "+confSessionHashCode+" with sessionHashCodeToBeAdded : "+sessionHashCodeToBeAdded);
		try {
			mIMSService.addParticipantToNWayConferenceCall(confSessionHashCode, sessionHashCodeToBeAdded);
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		}
	}

	@Override
	public void removeParticipantFromNWayConferenceCall(int sessionHashCode, int removedSessionHashCode) throws IMSException {
		IMSLog.d(LOG_TAG, "removeParticipantFromNWayConferenceCall() with sessionHashCode : "+sessionHashCode+" with removeSessionHashCode : "+removedSessionHashCode);
		try {
			mIMSService.removeParticipantFromNWayConferenceCall(sessionHashCode, removedSessionHashCode);
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		}
	}

	@Override
	public int getParticipantListSizeForNWayConferenceCall(int sessionHashCode) throws  IMSException {
		IMSLog.d(LOG_TAG, "getParticipantListSizeForNWayConferenceCall() with sessionHashCode : "+sessionHashCode);
		try {
			return mIMSService.getParticipantListSizeForNWayConferenceCall(sessionHashCode);
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		}
	}

	@Override
	public String[] getParticipantListForNWayConferenceCall(int sessionHashCode) throws IMSException {
		IMSLog.d(LOG_TAG, "getParticipantListForNWayConferenceCall() with sessionHashCode : "+sessionHashCode);
		try {
			// The remote method is the URI-list variant; the returned array comes straight from
			// the service.
			return mIMSService.getParticipantURIListForNWayConferenceCall(sessionHashCode);
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		}
	}

	@Override
	public String getParticipantPeerURIFromNWayConferenceCall(int sessionHashCode, int indexFromList) throws IMSException {
		IMSLog.d(LOG_TAG, "getParticipantPeerURIFromNWayConferenceCall() with sessionHashCode : "+sessionHashCode+" with position : "+indexFromList);
		try {
			return mIMSService.getParticipantPeerURIFromNWayConferenceCall(sessionHashCode, indexFromList);
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		}
	}

	@Override
	public boolean isInEPDGCall() throws IMSException {
		IMSLog.d(LOG_TAG, "isInEPDGCall()");
		try {
			return mIMSService.isInEPDGCall();
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		}
	}

	/**
	 * Each call builds a new receiver before registering it, so every run of registerListeners
	 * adds one more registration on the context. Only broadcasters holding MODIFY_PHONE_STATE are
	 * delivered, and the null handler means onReceive runs on the process main thread.
	 */
	private void registerPSBarringIntentReceiver(Context context) {
		IntentFilter PSBarringFilter = new IntentFilter("com.android.intent.action.PSBARRED_FOR_VOLTE");
		setPSBarringEventReceiver();
		IMSLog.d(LOG_TAG, "registering PSBarring intent receiver...");
		context.registerReceiver(mPSBarringEventReceiver, PSBarringFilter, Manifest.permission.MODIFY_PHONE_STATE, null);
	}

	/**
	 * Unregisters only the receiver currently held in the field.
	 */
	private void unRegisterPSBarringIntentReceiver() {
		if (mPSBarringEventReceiver != null) {
			mContext.unregisterReceiver(mPSBarringEventReceiver);
		}
	}

	private void setPSBarringEventReceiver() {
		// The callback re-checks the action and acts only when the cmd extra is "1". Comparing on
		// the literal handles a missing extra, and any other value is only logged. A
		// RemoteException is printed and not propagated, since onReceive cannot throw it.
		mPSBarringEventReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				String receivedAction = intent.getStringExtra("cmd");
				IMSLog.d(LOG_TAG, "Received PSBarringEvent => " + receivedAction);
				if (action.equals("com.android.intent.action.PSBARRED_FOR_VOLTE")) {
					if ("1".equals(receivedAction)) {
						try {
							mIMSService.endDialingOrAlertingCall();
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
				}
			}
		};
	}
}
