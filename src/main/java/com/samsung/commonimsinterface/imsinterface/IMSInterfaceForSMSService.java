/*
 * SMS-over-IMS client that sends outgoing PDUs, responses and delivery reports through the bound
 * remote service. It relays SMS state changes to listeners through one `IMSRemoteListenerStub`,
 * which is registered with the service at construction when already bound and again on each
 * reconnect. A `RemoteException` from any send becomes an `IMSException`.
 */
package com.samsung.commonimsinterface.imsinterface;

import android.content.Context;
import android.os.RemoteException;

import com.samsung.commonimsinterface.imscommon.IIMSListener;
import com.samsung.commonimsinterface.imscommon.IMSException;
import com.samsung.commonimsinterface.imscommon.IMSLog;
import com.samsung.commonimsinterface.imscommon.internal.IMSRemoteListenerStub;

public class IMSInterfaceForSMSService extends IMSInterfaceForBaseService 
 																	implements IMSInterfaceForSMS {

	private static final String LOG_TAG = IMSInterfaceForSMSService.class.getSimpleName();
	
	private IMSRemoteListenerStub mIMSRemoteListenerList = null;
	
	public IMSInterfaceForSMSService(Context context) {
		super(context);
		
		mIMSRemoteListenerList = new IMSRemoteListenerStub(context);
		registerListeners();
	}

	@Override
	protected void onServiceConnected() {
		IMSLog.d(LOG_TAG, "onServiceConnected()");
		registerListeners();
	}

	@Override
	protected void onServiceDisconnected() {
		IMSLog.d(LOG_TAG, "onServiceDisconnected()");
	}
	
	private void registerListeners() {
		try {
			// Skipped while no service is bound; `onServiceConnected` repeats the registration.
			if(mIMSRemoteListenerList != null && mIMSService != null) {
				mIMSService.registerForSMSStateChange(mIMSRemoteListenerList);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void registerForSMSStateChange(IIMSListener listener) throws IMSException {
		IMSLog.d(LOG_TAG, "registerForSMSStateChange() with listener : " + listener);
		mIMSRemoteListenerList.addListener(listener);
	}

	public void deRegisterForSMSStateChange(IIMSListener listener) throws IMSException {
		IMSLog.d(LOG_TAG, "deRegisterForSMSStateChange() with listener : " + listener);
		mIMSRemoteListenerList.removeListener(listener);
	}

	@Override
	public void sendSMSOverIMS(String destAddr, String contentType, byte[] pdu, int msgId)
			throws IMSException {
		IMSLog.d(LOG_TAG, "sendSMSOverIMS");
		// A null PDU makes the call a no-op: nothing is sent and no error is raised.
		if(pdu != null) {
			try {
				// The service takes the PDU first, not in this method's parameter order, so
				// reordering the parameters here must keep this mapping.
				mIMSService.sendSMSOverIMS(pdu, destAddr, contentType, msgId);
			} catch (RemoteException e) {
				throw new IMSException(e.getMessage());
			}
		}
	}

	@Override
	public void sendSMSResponse(boolean isSuccess, int responseCode) throws IMSException {		
		try {
			mIMSService.sendSMSResponse(isSuccess, responseCode);
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		}		
	}

	@Override
	public void sendDeliverReport(byte[] report) throws IMSException {
		try {
			// The report bytes are passed to the service unchanged.
			mIMSService.sendDeliverReport(report);
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		}
	}
}
