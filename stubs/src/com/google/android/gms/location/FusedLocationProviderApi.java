// Stand-in for Google Play services' fused location provider (needs Google's host app): hands on to Android's
// LocationManager (the last fix of any provider, updates from the enabled ones).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderApi {

    private final Map<LocationListener, android.location.LocationListener> mListeners = new HashMap<>();

    /**
     * The newest fix any provider holds, or null when there is none.
     */
    public Location getLastLocation(GoogleApiClient client) {
        LocationManager manager = manager(client);
        Location last = null;
        // Unlike the fused provider, no fixes are blended or weighed by accuracy: the newest by
        // time wins, however coarse.
        for (String provider : manager.getAllProviders()) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
        }
        return last;
    }

    /**
     * A listener that is already registered is moved to the new request. Balanced power uses the network provider
     * when it is enabled; otherwise every enabled provider but the passive one.
     */
    public synchronized void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                                    final LocationListener listener) {
        LocationManager manager = manager(client);
        removeLocationUpdates(client, listener);
        android.location.LocationListener forward = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        // Providers are picked once, when the request is made, so one enabled later is not added;
        // only the request's interval is used, with no fastest interval or displacement, and the
        // minimum distance is 0.
        List<String> providers = manager.getProviders(true);
        if (request.getPriority() == LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
                && providers.contains(LocationManager.NETWORK_PROVIDER)) {
            providers.retainAll(Collections.singleton(LocationManager.NETWORK_PROVIDER));
        }
        for (String provider : providers) {
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                manager.requestLocationUpdates(provider, request.getInterval(), 0f, forward, Looper.getMainLooper());
            }
        }
        mListeners.put(listener, forward);
    }

    public synchronized void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener forward = mListeners.remove(listener);
        if (forward != null) {
            ((LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(forward);
        }
    }

    private static LocationManager manager(GoogleApiClient client) {
        if (client == null) {
            throw new IllegalArgumentException("GoogleApiClient parameter is required.");
        }
        if (!client.hasApi(LocationServices.API)) {
            throw new IllegalStateException("GoogleApiClient is not configured to use LocationServices.API");
        }
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
