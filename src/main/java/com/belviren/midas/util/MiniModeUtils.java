package com.belviren.midas.util;

import android.provider.Settings;
import android.util.Log;

import com.belviren.midas.BelvirenApplication;
import com.belviren.midas.gui.ConversationActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks whether SVoice is running in mini mode and notifies registered
 * listeners when that state changes.
 *
 * setSVoiceMiniMode: sets the mini mode state and, when writing is allowed,
 * stores it in the system settings.
 *
 * isSVoiceMiniMode: returns the last state set through setSVoiceMiniMode.
 */
public class MiniModeUtils {

    private static final String KEY_SVOICE_MINI_MODE = "is_svoice_mini_mode";
    private static boolean isSVoiceMiniMode = false;

    private static List<OnMiniModeChangeListener> lstListeners = new ArrayList<MiniModeUtils.OnMiniModeChangeListener>();

    public static boolean isSVoiceMiniMode() {
        return isSVoiceMiniMode;
    }

    public static void setSVoiceMiniMode(final boolean isMiniMode) {
        if (MiniModeUtils.isSVoiceMiniMode != isMiniMode) {
            Log.d("MiniModeUtils", "SVoiceMiniMode : " + isMiniMode);
            MiniModeUtils.isSVoiceMiniMode = isMiniMode;
            notifyListeners(isMiniMode);
        }
        if (ConversationActivity.can_write) {
            setMiniModeValueinDB(isMiniMode);
        }
    }

    public static void setMiniModeValueinDB(final boolean isMiniMode) {
        Settings.System.putInt(
                BelvirenApplication.getInstance().getContentResolver(), MiniModeUtils.KEY_SVOICE_MINI_MODE,
                isMiniMode ? 1 : 0);
    }

    public static void addListener(final OnMiniModeChangeListener listener) {
        lstListeners.add(listener);
    }

    public static void removeListener(final OnMiniModeChangeListener listener) {
        lstListeners.remove(listener);
    }

    private static void notifyListeners(final boolean isSVoiceMiniMode) {
        for (OnMiniModeChangeListener listener : lstListeners) {
            listener.onMiniModeChange(isSVoiceMiniMode);
        }
    }

    public static interface OnMiniModeChangeListener {
        void onMiniModeChange(boolean isMiniMode);
    }
}
