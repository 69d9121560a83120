package jp.sylazo.matching.ui.main.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's position from Android's location service: the newest last known fix of the
 * enabled providers, read at each call. 0 when there is none or location permission is missing.
 */
public class GPSTracker {

    private final LocationManager mLocationManager;

    public GPSTracker(Context context) {
        mLocationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Whether GPS or network location is switched on.
     */
    public boolean canGetLocation() {
        return mLocationManager != null && (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public double getLatitude() {
        Location location = getLocation();
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        Location location = getLocation();
        return location == null ? 0 : location.getLongitude();
    }

    private Location getLocation() {
        if (mLocationManager == null) {
            return null;
        }
        Location newest = null;
        try {
            for (String provider : mLocationManager.getProviders(true)) {
                Location location = mLocationManager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return newest;
    }
}
