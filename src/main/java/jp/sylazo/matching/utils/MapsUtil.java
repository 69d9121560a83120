package jp.sylazo.matching.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * Location permission, the location switch and the map camera.
 */
public final class MapsUtil {

    private static MapsUtil newInstance;

    public static MapsUtil Create() {
        if (newInstance == null) {
            newInstance = new MapsUtil();
        }
        return newInstance;
    }

    /**
     * Asks for coarse and fine location (request code 100, see Permission.enablePermissionGps),
     * and offers the location settings when the device's location is off. The client may be null.
     */
    public void showDialogPermissionGps(final Activity activity, GoogleApiClient googleApiClient) {
        Permission.Create().enablePermissionGps(activity);
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null || manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("Please turn on location")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Moves the camera to target with the given zoom, bearing and tilt; the given position is
     * replaced by the new one.
     */
    public void setUpCameraPosition(GoogleMap map, CameraPosition cameraPosition, LatLng target, int zoom, int bearing, int tilt) {
        map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(target, zoom, tilt, bearing)));
    }
}
