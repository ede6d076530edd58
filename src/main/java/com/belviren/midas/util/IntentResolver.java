package com.belviren.midas.util;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.belviren.midas.BelvirenApplication;

/**
 * Use this class to resolve the availability of an Intent
 *
 */
public class IntentResolver {

    /**
     * Check if an Intent object is available to your application
     *
     * @param intent to check availability
     * @return true if an activity can handle the intent, false if not
     */
    public static boolean isavailable(Intent intent) {
        PackageManager packageManager = BelvirenApplication.getInstance().getApplicationContext().getPackageManager();
        return intent.resolveActivity(packageManager) != null;
    }

}
