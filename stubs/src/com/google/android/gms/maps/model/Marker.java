// Stand-in for Google Maps' Marker: a marker that GoogleMap.addMarker put on the map; its info window is the map's.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {

    private final GoogleMap mMap;
    private final MarkerOptions mOptions;

    public Marker(GoogleMap map, MarkerOptions options) {
        mMap = map;
        mOptions = options;
    }

    public LatLng getPosition() {
        return mOptions.getPosition();
    }

    public BitmapDescriptor getIcon() {
        return mOptions.getIcon();
    }

    public void showInfoWindow() {
        mMap.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        mMap.hideInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return mMap.isInfoWindowShown(this);
    }
}
