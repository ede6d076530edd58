/*
 * Receives call state changes and forwards each one to registered callbacks. When a call starts
 * ringing, it stops Bluetooth SCO on idle if Bluetooth audio is on and cancels the current dialog
 * turn. If the dialog flow lookup throws IllegalStateException, the method returns early and
 * callbacks are not notified.
 */
package com.belviren.core.internal.audio;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.belviren.core.internal.bluetooth.BluetoothManager;
import com.belviren.core.internal.dialogmanager.DialogFlow;
import com.belviren.core.internal.logging.Logger;

import java.util.concurrent.CopyOnWriteArrayList;

public class PhoneListenerImpl extends PhoneStateListener {
	private static final Logger  LOG = Logger.getLogger(PhoneListenerImpl.class);
	
	/**
	 * Copy-on-write, so notification can iterate while callbacks are added or removed from another
	 * thread without a ConcurrentModificationException.
	 */
	private final CopyOnWriteArrayList<PhoneStateListenerCallback> listeners;
	
	public PhoneListenerImpl() {
		listeners = new CopyOnWriteArrayList<PhoneStateListenerCallback>();
	}

    @Override
    public void onCallStateChanged(int state, String incomingNumber)
    {
    	DialogFlow flow = null;
    	try {
    		flow = DialogFlow.getInstance();
            notifyCallStateChanged(state, incomingNumber);
    	} catch (IllegalStateException e) {
    		return;
    	}
    	
        switch (state)
        {
            case TelephonyManager.CALL_STATE_RINGING:
            	/** check bluetooth audio state */
            	boolean bluetoothOn = BluetoothManager.isBluetoothAudioOn();
            	if (bluetoothOn) {
                    // Bluetooth audio is on, stop SCO when idle
                    BluetoothManager.stopScoOnIdle();
            	}
            	
            	/** cancel recognition */
            	flow.cancelTurn();
            	break;
            default:
                break;
        }
    }
    
    public void addListener(PhoneStateListenerCallback listener) {
		if(listeners != null) {
			// The contains check keeps each callback registered once, so it hears each state
			// change once.
			if(!listeners.contains(listener))
				listeners.add(listener);
		}
	}
	
	public void removeListener(PhoneStateListenerCallback listener) {
		if(listeners != null) {
			listeners.remove(listener);
		}
	}
	
	public void notifyCallStateChanged(int state, String incomingNumber) {
		for(PhoneStateListenerCallback listener : listeners) {
			// Null entries are skipped instead of aborting notification of the remaining
			// callbacks.
			if(listener != null) {
				listener.onCallStateChanged(state, incomingNumber);
			}
		}
	}
	
	public void clearListeners() {
		if(listeners != null)
			listeners.clear();
	}
	
}
