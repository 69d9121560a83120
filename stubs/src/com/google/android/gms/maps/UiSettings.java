// Stand-in for Google Maps' UiSettings: the plain map view shows no controls.
package com.google.android.gms.maps;

public final class UiSettings {

    public void setZoomControlsEnabled(boolean enabled) {
        // The plain view has no zoom controls to show or hide.
    }
}
