/*
 * Presence client over the bound remote service: it publishes, unpublishes and queries
 * capabilities and availability, and registers a per-service template. Callers' listeners are kept
 * in one `IMSRemoteListenerStub`, which is registered with the service for presence state changes
 * at construction when a service is already set and again on each reconnect. Only
 * `RemoteException` is converted into `IMSException` in this class.
 */
package com.samsung.commonimsinterface.imsinterface;

import android.content.Context;
import android.os.RemoteException;

import com.samsung.commonimsinterface.imscommon.IIMSListener;
import com.samsung.commonimsinterface.imscommon.IMSException;
import com.samsung.commonimsinterface.imscommon.IMSLog;
import com.samsung.commonimsinterface.imscommon.IMSUtility;
import com.samsung.commonimsinterface.imscommon.internal.IMSRemoteListenerStub;

import java.util.Hashtable;

public class IMSInterfaceForPresenceService extends IMSInterfaceForBaseService 
														implements IMSInterfaceForPresence {

	private static final String LOG_TAG = IMSInterfaceForPresenceService.class.getSimpleName();
	
	private IMSRemoteListenerStub mIMSRemoteListenerList = null;
	
	public IMSInterfaceForPresenceService(Context context) {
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
			// Skipped while no service or stub exists; `onServiceConnected` calls it again so the
			// stub gets registered once bound.
			if(mIMSRemoteListenerList != null && mIMSService != null) {
				mIMSService.registerForPresenceStateChange(mIMSRemoteListenerList);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void registerForPresenceNotifyUpdates(IIMSListener listener) throws IMSException {
		IMSLog.d(LOG_TAG, "registerForPresenceNotifyUpdates() with listener : " + listener);
		// Only the local stub changes; no remote call is made.
		mIMSRemoteListenerList.addListener(listener);
	}

	public void deRegisterForPresenceNotifyUpdates(IIMSListener listener) throws IMSException {
		IMSLog.d(LOG_TAG, "deRegisterForPresenceNotifyUpdates() with listener : " + listener);
		mIMSRemoteListenerList.removeListener(listener);
	}

	@Override
	public boolean publishCapabilitiesAndAvailability(String serviceId, Hashtable<?, ?> dataMap)
			throws IMSException {	
		try {
			// The `Hashtable` is converted to a `Bundle` by `IMSUtility` before the remote call,
			// since the service method takes the `Bundle` form.
			return mIMSService.publishCapabilitiesAndAvailability(serviceId, 
					IMSUtility.convertHashtableToBundle(dataMap));
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		}
	}

	@Override
	public boolean unpublishCapabilitiesAndAvailability() {
		boolean bIsSuccess = false;
		try {
			// False is returned both when the service reports failure and when the remote call
			// throws, because the `RemoteException` is only printed; callers cannot tell these
			// cases apart.
			bIsSuccess = mIMSService.unpublishCapabilitiesAndAvailability();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return bIsSuccess;
	}

	@Override
	public boolean getRemoteCapabilitiesAndAvailability(String[] contactURI, String serviceId)
			throws IMSException {
		try {
			return mIMSService.getRemoteCapabilitiesAndAvailability(contactURI, serviceId);
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		}
	}

	@Override
	@Deprecated
	public boolean isRegistered() {
		return false;
	}

	@Override
	public void contactSvcCallFunction(int function, int iVal_1, int iVal_2, String sVal)
			throws IMSException {
	}

	@Override
	public boolean registerServiceCapabilityAvailabilityTemplate(String serviceId,
			String pidfTemplate) throws IMSException {
		try {
			// Both strings are forwarded unchanged, and the service's boolean is returned as the
			// result.
			return mIMSService.registerServiceCapabilityAvailabilityTemplate(serviceId, pidfTemplate);
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		}
	}
}
