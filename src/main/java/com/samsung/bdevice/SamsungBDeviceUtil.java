/*
 * Fetches a Bluetooth headset's device type string by calling getSamsungHandsfreeDeviceType on
 * BluetoothHeadset through reflection, yielding null when either argument is null.
 */
package com.samsung.bdevice;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;

import com.belviren.core.internal.util.BDeviceUtil;

public class SamsungBDeviceUtil implements BDeviceUtil {
    public String getSamsungHandsfreeDeviceType(BluetoothHeadset btHeadset, BluetoothDevice device) {
        String deviceType = null;
        if (btHeadset != null && device != null) {
            try {
                // Any Throwable from the lookup, the invocation or the String cast is swallowed,
                // so deviceType stays null.
                deviceType = (String) BluetoothHeadset.class.getMethod("getSamsungHandsfreeDeviceType", BluetoothDevice.class).invoke(btHeadset, device);
            } catch (Throwable th) {
            }
        }
        return deviceType;
    }
}
