/*
 * Declares five no-argument callbacks an implementer receives for headset, SCO and Bluetooth
 * service connect and disconnect events.
 */
package com.belviren.core.internal.bluetooth;

public interface BluetoothManagerListener {

	public void onHeadsetConnected();

	public void onScoConnected();

	public void onBluetoothServiceConnected();

	public void onScoDisconnected();

	public void onHeadsetDisconnected();
}
