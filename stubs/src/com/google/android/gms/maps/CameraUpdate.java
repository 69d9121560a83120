// Stand-in for Google Maps' CameraUpdate: a change of the camera, applied to where it looks now.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    private final LatLng mTarget;
    private final Float mZoom;
    private final CameraPosition mPosition;

    CameraUpdate(LatLng target, Float zoom, CameraPosition position) {
        mTarget = target;
        mZoom = zoom;
        mPosition = position;
    }

    CameraPosition applyTo(CameraPosition current) {
        if (mPosition != null) {
            return mPosition;
        }
        return new CameraPosition(mTarget != null ? mTarget : current.target,
                mZoom != null ? mZoom : current.zoom, current.tilt, current.bearing);
    }
}
