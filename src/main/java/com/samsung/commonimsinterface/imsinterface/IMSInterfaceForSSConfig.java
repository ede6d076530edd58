/*
 * Declares the supplementary-service configuration calls: listener registration for state changes,
 * get and set of call waiting, forwarding and barring, and a generic call taking an API id plus
 * two int and two string parameters. Every call can throw IMSException.
 */
package com.samsung.commonimsinterface.imsinterface;

import com.samsung.commonimsinterface.imscommon.IIMSListener;
import com.samsung.commonimsinterface.imscommon.IMSException;

public interface IMSInterfaceForSSConfig {
	void registerForSSConfigStateChange(IIMSListener listener) 	throws IMSException;
	int    setCallWaiting		(int ssClass, int mode) 						throws IMSException;
	int    getCallWaiting 		(int ssClass) 									throws IMSException;
	int    getCallForwarding	(int ssClass, int reason) 						throws IMSException;
	int    setCallForwarding 	(int ssClass, int action, int reason, int time, int type, int toa, String number)	throws IMSException; 
	int    setCallBarring 		(int ssClass, int lock, int facility, String password) 				throws IMSException;
	int    getCallBarring		(int facility, int ssClass) 					throws IMSException;
	int    mmSS_Svc_Api			(int apiID, int param1, int param2, String param3, String param4) throws IMSException;
}
