package com.belviren.core.internal.util;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * What the device can do, as far as the dialog needs to know.
 */
public class CorePackageInfoProvider {

    private static PackageManager packageManager() {
        return ApplicationAdapter.getInstance().getApplicationContext().getPackageManager();
    }

    public static boolean hasTelephony() {
        return packageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /** An app can dial a number. */
    public static boolean hasDialing() {
        return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:")).resolveActivity(packageManager()) != null;
    }
}
