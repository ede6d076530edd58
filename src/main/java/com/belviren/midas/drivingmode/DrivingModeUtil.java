/*
 * Reads and changes driving-mode and car-mode state. App car mode is written through a batch edit
 * of the app's settings. Phone driving mode is toggled through the configuration class of the same
 * name, and is read from that class only when the app settings offer it. When the system setting
 * is missing, reads fall back to isAppCarModeEnabled, which returns false.
 */
package com.belviren.midas.drivingmode;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.belviren.core.internal.settings.Settings;
import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.midas.settings.MidasSettings;

public class DrivingModeUtil
{
    /**
     * @return Always false; app-controlled car mode is not in use.
     */
    public static boolean isAppCarModeEnabled() {
        return false;
    }

    public static void enableAppCarMode() {
        // Start, change and commit run in this order on one editor, so the car-mode change is
        // saved in a single commit.
        SharedPreferences.Editor edit = MidasSettings.startBatchEdit();
        Settings.enableCarMode(edit);
        MidasSettings.commitBatchEdit(edit);
    }

    public static void disableAppCarMode() {
        SharedPreferences.Editor edit = MidasSettings.startBatchEdit();
        Settings.disableCarMode(edit);
        MidasSettings.commitBatchEdit(edit);
    }
    
    public static void togglePhoneDrivingMode(Context context) {
        // When the app settings do not offer phone car mode, the check reads false, so toggling
        // always takes the enable branch.
        if (isPhoneDrivingModeEnabled()){
            DrivingModeUtil.disablePhoneDrivingMode(context);
        } else {
            DrivingModeUtil.enablePhoneDrivingMode(context);
        }
    }

    public static boolean isPhoneDrivingModeEnabled() {
        // Returns false without reading the system setting when offerPhoneCarMode is false.
        return MidasSettings.offerPhoneCarMode() ? isSystemDrivingModeEnabled() : false;
    }

    public static boolean isPhoneCarModeEnabled() {
        return MidasSettings.isCarModeSupported() ? isSystemCarModeEnabled() : false;
    }

    public static boolean isDrivingMode() {
        // A missing setting reads as the default 0, so this returns false instead of throwing.
        // Only a stored value of exactly 1 counts as on.
        int mode = android.provider.Settings.System.getInt(ApplicationAdapter
                .getInstance().getApplicationContext().getContentResolver(), "driving_mode_on", 0);
        return mode == 1;
    }

    public static void disablePhoneDrivingMode(Context context) {
        com.belviren.midas.samsungutils.configuration.DrivingModeUtil.disablePhoneDrivingMode(context);
    }

    public static void enablePhoneDrivingMode(Context context) {
        com.belviren.midas.samsungutils.configuration.DrivingModeUtil.enablePhoneDrivingMode(context);
    }

    public static Uri getPhoneDrivingModeUri() {
        // Gives the URI of the same system setting that isDrivingMode reads.
        return android.provider.Settings.System.getUriFor("driving_mode_on");
    }
    
    private static boolean isSystemDrivingModeEnabled() {
        ApplicationAdapter.getInstance().getApplicationContext();
        boolean isSamsungDrivingMode = false;

        try {
            isSamsungDrivingMode = com.belviren.midas.samsungutils.configuration.DrivingModeUtil.isSystemDrivingModeEnabled();
        } catch (android.provider.Settings.SettingNotFoundException e) {
            e.printStackTrace();
            // driving mode setting not found on this device, fall back to the app car mode setting
            isSamsungDrivingMode = isAppCarModeEnabled();
        } 
        // Because the fallback isAppCarModeEnabled returns false, a missing setting makes this
        // return false.
        return isSamsungDrivingMode;
    }
    
    private static boolean isSystemCarModeEnabled() {
        boolean isLGDrivingMode = false;
        try {
            isLGDrivingMode = com.belviren.midas.samsungutils.configuration.DrivingModeUtil.isSystemCarModeEnabled();
        } catch (android.provider.Settings.SettingNotFoundException e) {
            // Uses the same fallback as isSystemDrivingModeEnabled, so a missing setting reads as
            // false, but here nothing is printed.
            isLGDrivingMode = isAppCarModeEnabled();
        }
        return isLGDrivingMode;
    }
}
