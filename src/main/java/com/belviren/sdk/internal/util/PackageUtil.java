package com.belviren.sdk.internal.util;

import android.content.pm.PackageManager;

import com.belviren.core.internal.util.ApplicationAdapter;

public final class PackageUtil {
    private PackageUtil() {
    }

    /**
     * Whether the package is installed on the device.
     */
    public static boolean isAppInstalled(String packageName, int flags) {
        try {
            ApplicationAdapter.getInstance().getApplicationContext().getPackageManager().getPackageInfo(packageName, flags);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
