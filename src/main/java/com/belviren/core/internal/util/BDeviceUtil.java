package com.belviren.core.internal.util;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;

/**
 * Tells Samsung's own hands-free devices ("B devices") apart: they report a Samsung hands-free device type.
 */
public interface BDeviceUtil {
    /** The Samsung hands-free type of the device, or null for any other headset. */
    String getSamsungHandsfreeDeviceType(BluetoothHeadset btHeadset, BluetoothDevice device);
}
