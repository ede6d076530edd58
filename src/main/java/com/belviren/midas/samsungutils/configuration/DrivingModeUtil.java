/*
 * Reads two integer flags from Android system settings through the application context and reports
 * each one as enabled when its stored value is nonzero.
 */
package com.belviren.midas.samsungutils.configuration;

import android.content.Context;
import android.provider.Settings;

import com.belviren.core.internal.util.ApplicationAdapter;

public class DrivingModeUtil {

    /**
     * If the driving_mode_on key is absent this throws SettingNotFoundException instead of falling
     * back to a default, so callers must handle that case; a stored 2 still returns true.
     */
    public static boolean isSystemDrivingModeEnabled() throws Settings.SettingNotFoundException {
        Context context = ApplicationAdapter.getInstance().getApplicationContext();
        int state = Settings.System.getInt(context.getContentResolver(), "driving_mode_on");
        return state != 0;
    }

    /**
     * Uses the same lookup as the driving-mode check, but on the car_mode_on key.
     */
    public static boolean isSystemCarModeEnabled() throws Settings.SettingNotFoundException {
        Context context = ApplicationAdapter.getInstance().getApplicationContext();
        int state = Settings.System.getInt(context.getContentResolver(), "car_mode_on");
        return state != 0;
    }

    public static void enablePhoneDrivingMode(Context context) {
    }

    public static void disablePhoneDrivingMode(Context context) {
    }
}
