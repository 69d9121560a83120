// Stand-in for Google Maps' Circle: a circle that GoogleMap.addCircle put on the map.
package com.google.android.gms.maps.model;

public final class Circle {

    private final CircleOptions mOptions;

    public Circle(CircleOptions options) {
        mOptions = options;
    }

    public CircleOptions getOptions() {
        return mOptions;
    }
}
