/*
 * Static helpers over shared Settings for terms-of-service reminder state, a device product check
 * and a normalized app name.
 */
package com.belviren.midas.associatedapp.settings;

import com.samsung.wrapper.reflect.SystemPropertiesWrapper;
import com.belviren.core.internal.settings.Settings;

public class SettingsUtils {

    private static String appName = null;

    public static boolean isLaunchedForTosAcceptOtherApp() {
        boolean toReturn = Settings.getBoolean("tos_launched_for_tos_other_app", false);
        return toReturn;
    }

    public static void setLaunchedForTosAcceptOtherApp(boolean b) {
        Settings.setBoolean("tos_launched_for_tos_other_app", b);
    }

    /**
     * The master app reminds only when a state is stored and it is neither "reminder_done" nor
     * "reminder_not_needed"; a missing state means no reminder.
     */
    public static boolean isNeedToRemindOfPriorAcceptanceMaster() {
        String state = Settings.getString("former_tos_acceptance_state", null);
        boolean toReturn = true;

        if (state == null) {
            toReturn = false;
        } else if (state.equals("reminder_done") || state.equals("reminder_not_needed")) {
            toReturn = false;
        }

        return toReturn;
    }

    /**
     * Unlike the master check, a missing state means a reminder is needed; only the two finished
     * states return false.
     */
    public static boolean isNeedToRemindOfPriorAcceptanceOtherApp() {
        String state = Settings.getString("former_tos_acceptance_state", null);
        boolean toReturn = true;

        if (state != null) {
            if (state.equals("reminder_not_needed")) {
                toReturn = false;
            } else if (state.equals("reminder_done")) {
                toReturn = false;
            }
        }

        return toReturn;

    }

    public static boolean isTPhoneGUI() {
        String sales_code = SystemPropertiesWrapper.getInstance().get("ro.build.product");
        // Matches products whose build name starts with "tr" or "tb"; a null property returns
        // false.
        return sales_code != null && (sales_code.startsWith("tr") || sales_code.startsWith("tb"));
    }

    public static void setAppName(String name) {
        appName = name;
    }

    public static String getAppName()
    {
        // Strips spaces and lowercases, e.g. "My App" becomes "myapp"; setAppName must run first,
        // since a null name throws NullPointerException.
        return appName.replace(" ", "").toLowerCase();
    }

}
