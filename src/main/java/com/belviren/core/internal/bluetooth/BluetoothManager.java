package com.belviren.core.internal.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.belviren.core.internal.audio.RemoteControlManager;
import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.core.internal.util.BDeviceUtil;
import com.samsung.bdevice.SamsungBDeviceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The Bluetooth headset as the dialog uses it: whether one is connected, and the SCO link (the headset's microphone
 * and speaker) opened for recognition and closed when the dialog is idle. Listeners hear headset and SCO changes.
 * Samsung's own hands-free devices ("B devices") are told apart through {@link BDeviceUtil}. Without the
 * BLUETOOTH_CONNECT permission no headset is seen.
 */
public final class BluetoothManager {
    private static final String TAG = BluetoothManager.class.getSimpleName();

    public enum CloseType {
        NORMAL
    }

    private static final List<BluetoothManagerListener> LISTENERS = new CopyOnWriteArrayList<BluetoothManagerListener>();
    private static final BDeviceUtil B_DEVICE_UTIL = new SamsungBDeviceUtil();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private static BluetoothHeadset headset;
    private static boolean initialized;
    private static boolean scoOn;
    private static boolean scoStoppedByIdle;

    private BluetoothManager() {
    }

    private static Context context() {
        return ApplicationAdapter.getInstance().getApplicationContext();
    }

    private static AudioManager audioManager() {
        return (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
    }

    /** Connects to the headset profile and starts following headset and SCO changes. */
    public static synchronized void bluetoothManagerInit() {
        if (initialized) {
            return;
        }
        initialized = true;
        Context context = context();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            try {
                adapter.getProfileProxy(context, new BluetoothProfile.ServiceListener() {
                    @Override
                    public void onServiceConnected(int profile, BluetoothProfile proxy) {
                        synchronized (BluetoothManager.class) {
                            headset = (BluetoothHeadset) proxy;
                        }
                        for (BluetoothManagerListener listener : LISTENERS) {
                            listener.onBluetoothServiceConnected();
                        }
                        if (isHeadsetConnected()) {
                            RemoteControlManager.start();
                        }
                    }

                    @Override
                    public void onServiceDisconnected(int profile) {
                        synchronized (BluetoothManager.class) {
                            headset = null;
                        }
                    }
                }, BluetoothProfile.HEADSET);
            } catch (SecurityException e) {
                Log.w(TAG, "no Bluetooth permission: " + e);
            }
        }
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
                if (state == BluetoothProfile.STATE_CONNECTED) {
                    RemoteControlManager.start();
                    for (BluetoothManagerListener listener : LISTENERS) {
                        listener.onHeadsetConnected();
                    }
                } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
                    RemoteControlManager.stop();
                    for (BluetoothManagerListener listener : LISTENERS) {
                        listener.onHeadsetDisconnected();
                    }
                }
            }
        }, new IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED), Context.RECEIVER_EXPORTED);
        audioManager().addOnCommunicationDeviceChangedListener(HANDLER::post,
                new AudioManager.OnCommunicationDeviceChangedListener() {
                    @Override
                    public void onCommunicationDeviceChanged(AudioDeviceInfo device) {
                        onScoStateChanged(device != null && device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO);
                    }
                });
    }

    public static void addListener(BluetoothManagerListener listener) {
        if (!LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void removeListener(BluetoothManagerListener listener) {
        LISTENERS.remove(listener);
    }

    private static List<BluetoothDevice> connectedDevices() {
        BluetoothHeadset proxy;
        synchronized (BluetoothManager.class) {
            proxy = headset;
        }
        if (proxy == null) {
            return Collections.emptyList();
        }
        try {
            return proxy.getConnectedDevices();
        } catch (SecurityException e) {
            return Collections.emptyList();
        }
    }

    private static boolean isBDevice(BluetoothDevice device) {
        BluetoothHeadset proxy;
        synchronized (BluetoothManager.class) {
            proxy = headset;
        }
        return B_DEVICE_UTIL.getSamsungHandsfreeDeviceType(proxy, device) != null;
    }

    /** A headset other than a Samsung hands-free ("B") device is connected. */
    public static boolean isHeadsetConnected() {
        for (BluetoothDevice device : connectedDevices()) {
            if (!isBDevice(device)) {
                return true;
            }
        }
        return false;
    }

    /** The connected headsets are all Samsung hands-free ("B") devices. */
    public static boolean isOnlyBDeviceConnected() {
        List<BluetoothDevice> devices = new ArrayList<BluetoothDevice>(connectedDevices());
        for (BluetoothDevice device : devices) {
            if (!isBDevice(device)) {
                return false;
            }
        }
        return !devices.isEmpty();
    }

    /** Voice recognition started from the headset (BVRA) is handled by Samsung's stack; not on this device. */
    public static boolean isBVRASupportDevice() {
        return false;
    }

    /** The headset can carry the dialog's audio (an SCO link off call). */
    public static boolean isBluetoothAudioSupported() {
        return isHeadsetConnected() && audioManager().isBluetoothScoAvailableOffCall();
    }

    public static synchronized boolean isBluetoothAudioOn() {
        return scoOn;
    }

    /** Opens the SCO link for recognition. */
    public static void startScoOnStartRecognition() {
        if (!isBluetoothAudioSupported()) {
            return;
        }
        AudioManager am = audioManager();
        for (AudioDeviceInfo device : am.getAvailableCommunicationDevices()) {
            if (device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                synchronized (BluetoothManager.class) {
                    scoStoppedByIdle = false;
                }
                am.setCommunicationDevice(device);
                return;
            }
        }
    }

    /** Closes the SCO link because the dialog went idle. */
    public static void stopScoOnIdle() {
        synchronized (BluetoothManager.class) {
            if (!scoOn) {
                return;
            }
            scoStoppedByIdle = true;
        }
        audioManager().clearCommunicationDevice();
    }

    /** Whether the last SCO disconnection was the dialog's own (idle), not the headset's. */
    public static synchronized boolean disconnectScoByIdle() {
        return scoStoppedByIdle;
    }

    /** In the foreground the headset's link opens for the dialog; in the background it closes. */
    public static void onAppStateChanged(boolean foreground) {
        if (foreground) {
            startScoOnStartRecognition();
        } else {
            stopScoOnIdle();
        }
    }

    public static void appCloseType(CloseType type) {
        stopScoOnIdle();
    }

    private static void onScoStateChanged(boolean on) {
        synchronized (BluetoothManager.class) {
            if (scoOn == on) {
                return;
            }
            scoOn = on;
        }
        for (BluetoothManagerListener listener : LISTENERS) {
            if (on) {
                listener.onScoConnected();
            } else {
                listener.onScoDisconnected();
            }
        }
    }
}
