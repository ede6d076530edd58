/*
 * Implements the supplementary-service interface by forwarding each call to the inherited
 * mIMSService and turning a RemoteException into an IMSException that carries its message. Client
 * listeners are kept in one local stub, and that stub, not each listener, is what gets registered
 * with the service, both at construction and on each connection. mmSS_Svc_Api is the exception: it
 * prints the RemoteException and returns 0.
 */
package com.samsung.commonimsinterface.imsinterface;

import android.content.Context;
import android.os.RemoteException;

import com.samsung.commonimsinterface.imscommon.IIMSListener;
import com.samsung.commonimsinterface.imscommon.IMSException;
import com.samsung.commonimsinterface.imscommon.IMSLog;
import com.samsung.commonimsinterface.imscommon.internal.IMSRemoteListenerStub;

public class IMSInterfaceForSSConfigService extends IMSInterfaceForBaseService implements IMSInterfaceForSSConfig {

	private static final String   LOG_TAG = IMSInterfaceForSSConfigService.class.getSimpleName();
	/**
	 * Local fan-out point for client listeners; it is created once in the constructor and handed
	 * to the service whenever registerListeners runs.
	 */
	private IMSRemoteListenerStub mIMSRemoteListenerList = null;

	public IMSInterfaceForSSConfigService(Context context) {
		super(context);

		mIMSRemoteListenerList = new IMSRemoteListenerStub(context);

		// Registers only if mIMSService is already non-null at this point; otherwise the null
		// check skips it and onServiceConnected does it later.
		registerListeners();
	}

	@Override
	protected void onServiceConnected() {
		IMSLog.d(LOG_TAG, "onServiceConnected()");
		// Registers the same stub again on every connection, which covers the case where the
		// constructor ran before mIMSService was set.
		registerListeners();
	}

	@Override
	protected void onServiceDisconnected() {
		IMSLog.d(LOG_TAG, "onServiceDisconnected()");
	}

	/**
	 * Both fields must be non-null; a RemoteException is only printed, so callers never learn that
	 * registration failed.
	 */
	private void registerListeners() {
		try {
			if (this.mIMSRemoteListenerList != null && this.mIMSService != null) {
				this.mIMSService.registerForSSConfigStateChange(this.mIMSRemoteListenerList);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void registerForSSConfigStateChange(IIMSListener listener) throws IMSException {
		IMSLog.d(LOG_TAG, "registerForSSConfigStateChange() with listener : " + listener);
		// Only adds to the local stub and makes no remote call, so it can be used before the
		// service connects.
		this.mIMSRemoteListenerList.addListener(listener);
	}

	/**
	 * Not part of the interface, so code holding the interface type cannot reach it; it only
	 * removes the listener from the local stub.
	 */
	public void deRegisterForSSConfigStateChange(IIMSListener listener) throws IMSException {
		IMSLog.d(LOG_TAG, "deRegisterForSSConfigStateChange() with listener : " + listener);
		this.mIMSRemoteListenerList.removeListener(listener);
	}

	@Override
	public int setCallWaiting(int ssClass, int mode) throws IMSException {
		IMSLog.d(LOG_TAG, "setCallWaiting() with ssClass : " + ssClass + " with mode : " + mode);
		try {
			return this.mIMSService.setCallWaiting(ssClass, mode);
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		}
	}

	@Override
	public int getCallWaiting(int ssClass) throws IMSException {
		IMSLog.d(LOG_TAG, "getCallWaiting() with ssClass : " + ssClass);
		try {
			return this.mIMSService.getCallWaiting(ssClass);
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		}
	}

	/**
	 * Passes every argument to the service unchanged and in declared order; the interface gives
	 * these same positions the names action, reason, time, type, toa and number.
	 */
	@Override
	public int setCallForwarding(int ssClass, int ssMode, int cfType,
			int noReplyTime, int cfURILength, int cfURIType, String cfURI)
			throws IMSException {
		IMSLog.d(LOG_TAG, "setCallForwarding() with ssClass : " + ssClass + " with ssMode : " + ssMode + " with cfType : " + cfType + " with noReplyTime : " + noReplyTime + " with cfURILength : " + cfURILength + " with cfURIType : " + cfURIType + " with cfURI : " + cfURI);
		try {
			return this.mIMSService.setCallForwarding(ssClass, ssMode, cfType, noReplyTime, cfURILength, cfURIType, cfURI);
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		}
	}

	@Override
	public int getCallForwarding(int ssClass, int cfType) throws IMSException {
		IMSLog.d(LOG_TAG, "getCallForwarding() with ssClass : " + ssClass + " with cfType : " + cfType);
		try {
			return this.mIMSService.getCallForwarding(ssClass, cfType);
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		}
	}

	@Override
	public int setCallBarring(int ssClass, int ssMode, int cbType,
			String password) throws IMSException {
		// The password itself is never logged
		IMSLog.d(LOG_TAG, "setCallBarring() with ssClass : " + ssClass + " with ssMode : " + ssMode + " with cbType : " + cbType + " with password : ***");
		try {
			return this.mIMSService.setCallBarring(ssClass, ssMode, cbType, password);
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		}
	}

	@Override
	public int getCallBarring(int ssClass, int cbType) throws IMSException {
		IMSLog.d(LOG_TAG, "getCallBarring() with ssClass : " + ssClass + " with cbType : " + cbType);
		try {
			return this.mIMSService.getCallBarring(ssClass, cbType);
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		}
	}

	@Override
	public int mmSS_Svc_Api(int apiID, int param1, int param2, String param3, String param4) throws IMSException {
		IMSLog.d(LOG_TAG, "mmSS_Svc_Api() with " + "funcId : " + apiID + " param1 : " + param1 + " param2 : " + param2 + " param3 : " + param3 + " param4 : " + param4);

		// Stays 0 when the remote call throws, so the caller gets 0 instead of an exception.
		int nRetVal = 0;
		try {
			nRetVal = this.mIMSService.mmSS_Svc_Api(apiID, param1, param2, param3, param4);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return nRetVal;
	}

}
