package com.belviren.core.internal.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.belviren.core.internal.settings.Settings;
import com.belviren.core.internal.util.ApplicationAdapter;

/**
 * The device's last known location: "last" whenever the system has one, "user" only while the user lets the app
 * use the location (the "location_enabled" setting). 0 when there is none.
 */
public final class LocationUtils {
    private LocationUtils() {
    }

    private static Location lastKnown() {
        LocationManager lm = (LocationManager) ApplicationAdapter.getInstance().getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : lm.getProviders(true)) {
                Location location = lm.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null; // no location permission
        }
        return best;
    }

    private static Location userLocation() {
        return Settings.isLocationEnabled() ? lastKnown() : null;
    }

    public static double getLastLat() {
        Location location = lastKnown();
        return location == null ? 0 : location.getLatitude();
    }

    public static double getLastLong() {
        Location location = lastKnown();
        return location == null ? 0 : location.getLongitude();
    }

    public static double getUserLat() {
        Location location = userLocation();
        return location == null ? 0 : location.getLatitude();
    }

    public static double getUserLong() {
        Location location = userLocation();
        return location == null ? 0 : location.getLongitude();
    }
}
