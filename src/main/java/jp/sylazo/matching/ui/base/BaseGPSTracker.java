/*
 * A single app-wide instance built from the application context. Each getLatitude or getLongitude
 * call queries the providers again, so the two values can come from different fixes.
 */
package jp.sylazo.matching.ui.base;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known position, from Android's location providers; 0 when none is known or
 * the permission is missing.
 */
public class BaseGPSTracker {
    private static BaseGPSTracker sInstance;
    private final LocationManager mLocationManager;

    private BaseGPSTracker(Context context) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized BaseGPSTracker getInstance(Context context) {
        if (sInstance == null) {
            // Using the application context keeps the singleton from holding on to an activity.
            // Later calls ignore the context they pass.
            sInstance = new BaseGPSTracker(context.getApplicationContext());
        }
        return sInstance;
    }

    private Location getLocation() {
        try {
            // Only enabled providers are tried. The first one with a fix wins, in the order
            // getProviders returns them, which may not be the newest fix.
            for (String provider : mLocationManager.getProviders(true)) {
                Location location = mLocationManager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    public double getLatitude() {
        Location location = getLocation();
        // For example, with no enabled provider or no stored fix, both getLatitude and
        // getLongitude return 0.
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        Location location = getLocation();
        return location == null ? 0 : location.getLongitude();
    }
}
