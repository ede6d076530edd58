/*
 * Fills a map supplied by the caller with three environment flags: a fixed echo-cancellation
 * value, whether noise cancellation is in use, and whether media is playing through the device
 * rather than a headset. Each value is a lowercase "true" or "false" string, and it replaces any
 * existing entry under the same key.
 */
package com.belviren.midas.samsungutils.configuration;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.belviren.core.internal.bluetooth.BluetoothManager;
import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.midas.util.ConfigurationUtility;

import java.util.HashMap;

public class Environment {
    private static final String TAG = Environment.class.getSimpleName();
    /**
     * This is sent as the echoCancel value whatever the device state.
     */
    private static final String ECHO_CANCELLATION_VALUE = "false";

    public static void generateConfigPairs(HashMap<String, String> map) {
        final Context context = ApplicationAdapter.getInstance().getApplicationContext();

        AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);

        // Media counts as external only when music is playing and no Bluetooth or wired headset is
        // connected; with music on and a wired headset plugged in, the result is false.
        boolean mediaExternal = am.isMusicActive() && !BluetoothManager.isHeadsetConnected() && !am.isWiredHeadsetOn();

        final boolean useNoiseCancellation = ConfigurationUtility.usingNoiseCancellation();
        Log.d(TAG, "usingNoiseCancellation=" + useNoiseCancellation);

        map.put("X-vlenvironment#echoCancel", ECHO_CANCELLATION_VALUE);
        map.put("X-vlenvironment#noiseCancel", Boolean.toString(useNoiseCancellation).toLowerCase());
        map.put("X-vlenvironment#mediaExt", Boolean.toString(mediaExternal).toLowerCase());
    }
}
