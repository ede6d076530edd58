package com.belviren.core.internal.util;

import android.content.Context;
import android.media.AudioManager;

import com.belviren.core.internal.bluetooth.BluetoothManager;

/**
 * Volume and speaker control for the dialog. The current stream is the Bluetooth headset's (SCO) when one is
 * connected, else the music stream.
 */
public final class PhoneUtil {
    private static final int STREAM_BLUETOOTH_SCO = 6; // AudioManager.STREAM_BLUETOOTH_SCO (hidden API)

    private PhoneUtil() {
    }

    private static AudioManager audioManager() {
        return (AudioManager) ApplicationAdapter.getInstance().getApplicationContext()
                .getSystemService(Context.AUDIO_SERVICE);
    }

    public static int getCurrentStream() {
        return BluetoothManager.isHeadsetConnected() ? STREAM_BLUETOOTH_SCO : AudioManager.STREAM_MUSIC;
    }

    public static int getCurrentStreamVolume() {
        return audioManager().getStreamVolume(getCurrentStream());
    }

    public static int getCurrentStreamMaxVolume() {
        return audioManager().getStreamMaxVolume(getCurrentStream());
    }

    /** Changes the stream's volume by the steps given; false when it is already at the end of its range. */
    public static boolean incrementStreamVolume(int streamType, int steps) {
        AudioManager am = audioManager();
        int volume = am.getStreamVolume(streamType);
        int target = Math.max(am.getStreamMinVolume(streamType), Math.min(am.getStreamMaxVolume(streamType), volume + steps));
        if (target == volume) {
            return false;
        }
        am.setStreamVolume(streamType, target, AudioManager.FLAG_SHOW_UI);
        return true;
    }

    /** Mutes the current stream; false when it was muted already. */
    public static boolean muteCurrentStream() {
        return setMuted(true);
    }

    /** Unmutes the current stream; false when it was not muted. */
    public static boolean unmuteCurrentStream() {
        return setMuted(false);
    }

    private static boolean setMuted(boolean mute) {
        AudioManager am = audioManager();
        int stream = getCurrentStream();
        if (am.isStreamMute(stream) == mute) {
            return false;
        }
        am.adjustStreamVolume(stream, mute ? AudioManager.ADJUST_MUTE : AudioManager.ADJUST_UNMUTE, AudioManager.FLAG_SHOW_UI);
        return true;
    }

    /** A call placed by voice goes to the speaker unless a headset (wired or Bluetooth) takes it. */
    @SuppressWarnings("deprecation")
    public static void turnOnSpeakerphoneIfRequired(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (!am.isWiredHeadsetOn() && !BluetoothManager.isHeadsetConnected()) {
            am.setSpeakerphoneOn(true);
        }
    }
}
