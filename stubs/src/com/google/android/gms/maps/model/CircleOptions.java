// Stand-in for Google Maps' CircleOptions (radius in metres, stroke width in pixels).
package com.google.android.gms.maps.model;

import android.graphics.Color;

public final class CircleOptions {

    private LatLng mCenter;
    private double mRadius;
    private float mStrokeWidth = 10f;
    private int mStrokeColor = Color.BLACK;
    private int mFillColor = Color.TRANSPARENT;

    public CircleOptions center(LatLng center) {
        mCenter = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        mRadius = radius;
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        mStrokeWidth = width;
        return this;
    }

    public CircleOptions strokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    public CircleOptions fillColor(int color) {
        mFillColor = color;
        return this;
    }

    public LatLng getCenter() {
        return mCenter;
    }

    public double getRadius() {
        return mRadius;
    }

    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }

    public int getFillColor() {
        return mFillColor;
    }
}
