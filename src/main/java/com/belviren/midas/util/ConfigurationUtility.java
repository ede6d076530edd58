/*
 * Builds a string-to-string map describing device and client features, and exposes a few
 * device-state checks. generateConfigPairs starts from the map returned by InstalledApps. It adds
 * flags for driving mode, video calls, screen state, eyes-free use, emergency mode, sales code and
 * car-mode options, then passes the same map to Environment before returning it. Boolean features
 * are stored as the lowercase text "true" or "false". Each call also writes the eyes-free result
 * into MidasSettings, so that stored setting is refreshed every time.
 */
package com.belviren.midas.util;

import android.content.Context;
import android.media.AudioManager;
import android.os.PowerManager;

import com.belviren.core.internal.CoreAdapterRegistrar;
import com.belviren.core.internal.bluetooth.BluetoothManager;
import com.belviren.core.internal.settings.Settings;
import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.core.internal.util.ClientSuppliedValues;
import com.belviren.midas.ClientConfiguration;
import com.belviren.midas.drivingmode.DrivingModeUtil;
import com.belviren.midas.samsungutils.SalesCodeProperties;
import com.belviren.midas.samsungutils.configuration.Environment;
import com.belviren.midas.samsungutils.configuration.InstalledApps;
import com.belviren.midas.settings.MidasSettings;
import com.belviren.midas.settings.debug.DebugSettings;
import com.belviren.midas.samsungutils.SamsungPackageInfoProvider;

import java.util.HashMap;
import java.util.Locale;

/**
 * The Class ConfigurationUtility generate configuration pairs used to describe features of current
 * client/phone.
 *
 */
public final class ConfigurationUtility {
    private ConfigurationUtility()
    {
    }

    /**
     * Generate feature pairs describing the current client/phone.
     *
     * @return  pairs list of generated pairs
     */
    public static HashMap<String, String> generateConfigPairs() {
        // The map from InstalledApps is the base and is also the returned object, so any key put
        // below replaces an entry with the same key from it.
        HashMap<String, String> pairs = InstalledApps.generateConfigPairs();

        // The two map-app keys are added only on phones that ClientConfiguration reports as
        // Chinese; elsewhere they are absent rather than "false".
        if (ClientConfiguration.isChinesePhone()) {
            pairs.put("hasAutonaviApp", String.valueOf(SamsungPackageInfoProvider.hasAutonavi()));
            pairs.put("hasBaidumapsApp", String.valueOf(SamsungPackageInfoProvider.hasBaiduMaps()));
        }

        Locale locale  = MidasSettings.getCurrentLocale();

        // Driving mode counts only when app car mode is on and TalkBack is off, so with TalkBack
        // on the key is "false" even in car mode.
        if (DrivingModeUtil.isAppCarModeEnabled() && !ClientSuppliedValues.isTalkbackOn()) {

            pairs.put("isInDrivingMode", Boolean.TRUE.toString().toLowerCase(locale));
        } else {
            pairs.put("isInDrivingMode", Boolean.FALSE.toString().toLowerCase(locale));
        }

        if (DrivingModeUtil.isPhoneDrivingModeEnabled()) {
            pairs.put("isPhoneInDrivingMode", Boolean.TRUE.toString().toLowerCase(locale));
        } else {
            pairs.put("isPhoneInDrivingMode", Boolean.FALSE.toString().toLowerCase(locale));
        }

        if (ClientSuppliedValues.isVideoCallingSupported()) {
            pairs.put("videoCallSupported", Boolean.TRUE.toString().toLowerCase(locale));
        } else {
            pairs.put("videoCallSupported", Boolean.FALSE.toString().toLowerCase(locale));
        }

        if (isLCDOff()) {
            pairs.put("isLCDOff", Boolean.TRUE.toString().toLowerCase(locale));
        } else {
            pairs.put("isLCDOff", Boolean.FALSE.toString().toLowerCase(locale));
        }

        // Eyes-free holds if app car mode, a connected headset or detailed TTS feedback is on. The
        // || short-circuits, so the headset check runs only when car mode is off. The result is
        // saved as is_eyes_free_mode, which keeps the stored setting in step with the reported
        // pair.
        if (DrivingModeUtil.isAppCarModeEnabled() || isHeadsetModeEnabled() || isDetailedTtsFeedback()) {
            pairs.put("isEyesFree", Boolean.TRUE.toString().toLowerCase(locale));
            MidasSettings.setBoolean("is_eyes_free_mode", true);
        } else {
            pairs.put("isEyesFree", Boolean.FALSE.toString().toLowerCase(locale));
            MidasSettings.setBoolean("is_eyes_free_mode", false);
        }

        if (SamsungPackageInfoProvider.isEmergencyModeSupported()) {
            pairs.put("emergencyModeSupported", Boolean.TRUE.toString().toLowerCase(locale));
        } else {
            pairs.put("emergencyModeSupported", Boolean.FALSE.toString().toLowerCase(locale));
        }

        // A null sales code leaves the salesCode key out of the map instead of storing null.
        String value = SalesCodeProperties.getPhoneSalesCode();
        if (value != null) {
            pairs.put("salesCode", value);
        }

        pairs.put("viewableListSize", Integer.toString(Settings.getMultiWidgetItemsInitialMax()));

        pairs.put("offerAppCarMode", Boolean.valueOf(MidasSettings.offerCarMode()).toString().toLowerCase(locale));


        pairs.put("hasCarModeApp", Boolean.valueOf(MidasSettings.hasCarModeApp()).toString().toLowerCase(locale));
        pairs.put("offerPhoneCarMode", Boolean.valueOf(MidasSettings.offerPhoneCarMode()).toString().toLowerCase(locale));

        // The application type is "forAccessory" when only the associated service is supported,
        // otherwise "full".
        pairs.put("applicationType", ClientSuppliedValues.supportsSVoiceAssociatedServiceOnly() ? "forAccessory" : "full");

        // Runs last and receives the built map itself, so whatever it puts goes into the returned
        // map.
        Environment.generateConfigPairs(pairs);

        return pairs;
    }

    /** The recognizer's audio goes through a noise-cancellation filter (an audio filter adapter is registered). */
    public static boolean usingNoiseCancellation() {
        return CoreAdapterRegistrar.get(CoreAdapterRegistrar.AdapterList.AudioFilterAdapter) != null;
    }

    /** Debug messages are logged once the debug settings are shown. */
    public static boolean isEnableDebugLog() {
        return DebugSettings.SHOW_DEBUG;
    }

    /**
     * Reads the detailed_tts_feedback setting and falls back to false when it was never stored.
     */
    private static boolean isDetailedTtsFeedback() {
        return MidasSettings.getBoolean("detailed_tts_feedback", false);
    }

    /**
     * A headset counts as present if Bluetooth reports one connected or the AudioManager reports a
     * wired one.
     */
    private static boolean isHeadsetModeEnabled() {

        AudioManager manager = (AudioManager) ApplicationAdapter.getInstance().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

        return BluetoothManager.isHeadsetConnected() || manager.isWiredHeadsetOn();

    }

    /**
     * Checks if the LCD is off.
     *
     * @return true, if is LCD off
     */
    public static boolean isLCDOff() {

        PowerManager powerManager = (PowerManager) ApplicationAdapter.getInstance().getApplicationContext().getSystemService(Context.POWER_SERVICE);

        return !(powerManager.isScreenOn());
    }
}
