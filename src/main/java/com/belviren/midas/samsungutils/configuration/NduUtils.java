/*
 * Provides helpers for finding debug-utility host settings. getNduHost returns the default it is
 * given unchanged, while getNduContext tries each listed package in order and returns a package
 * context for the first one that is installed.
 */
package com.belviren.midas.samsungutils.configuration;

import android.content.Context;
import android.content.pm.PackageManager;

import com.belviren.core.internal.util.ApplicationAdapter;

public class NduUtils {

    private static final String SHARED_PREFS_NAME = "lmttutility";
    private static final String[] HOST_SETTINGS_UTILS = {
            "com.ixnotec.nuancedebugutil", "com.belviren.midas.lmttutility"
    };

    public static String getNduHost(String hostKey, String defaultValue) {
        String host = defaultValue;
        return host;
    }

    private static Context getNduContext() {
        Context context = ApplicationAdapter.getInstance().getApplicationContext();
        // The order of the array sets the priority, so the first installed package wins.
        for (String utility : HOST_SETTINGS_UTILS) {
            try {
                return context.createPackageContext(utility, 0);
            } catch (PackageManager.NameNotFoundException e) {
                // Not installed, try the next package.
            }
        }
        // Null means none of the listed packages is installed.
        return null;
    }
}
