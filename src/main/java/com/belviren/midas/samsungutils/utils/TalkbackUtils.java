/*
 * Reads the secure settings to tell whether an accessibility service naming talkback is enabled;
 * any exception is printed and yields false.
 */
package com.belviren.midas.samsungutils.utils;

import android.content.Context;
import android.provider.Settings;

public class TalkbackUtils {

    public static boolean isTalkbackEnabled(Context context) {
        boolean enabled = false;
        try {
            if (Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0) == 1) {
                String services = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
                // Case-insensitive match anywhere in the colon-separated list of enabled service
                // components.
                enabled = services.matches("(?i).*talkback.*");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enabled;
    }
}
