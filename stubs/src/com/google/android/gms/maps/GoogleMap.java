// Stand-in for Google Maps' GoogleMap (needs Google's host app; no tiles are drawn): keeps the markers, circles, camera
// and listeners the app sets, and shows them on a plain view. A click on the view reaches the marker under it
// (OnMarkerClickListener, else its info window) or OnMapClickListener with the LatLng at that point (Web Mercator
// around the camera's target; bearing and tilt are not drawn). An info window is the adapter's view, shown on the map
// view; a click on it reaches OnInfoWindowClickListener.
package com.google.android.gms.maps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Calls from a thread other than the main one are not refused here, unlike Google Maps, which
 * throws IllegalStateException for them.
 */
public class GoogleMap {

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private static final double EARTH_CIRCUMFERENCE = 40075016.686;
    private static final float MARKER_SIZE_DP = 24f;

    private final MapView mView;
    private final float mDensity;
    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Circle> mCircles = new ArrayList<>();
    private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
    private OnMapClickListener mOnMapClickListener;
    private OnMarkerClickListener mOnMarkerClickListener;
    private OnInfoWindowClickListener mOnInfoWindowClickListener;
    private InfoWindowAdapter mInfoWindowAdapter;
    private Marker mInfoWindowMarker;
    private View mInfoWindow;

    GoogleMap(Context context) {
        mView = new MapView(context);
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    View getView() {
        return mView;
    }

    /**
     * The map is loaded once its view has been laid out.
     */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        if (callback != null) {
            mView.post(new Runnable() {
                @Override
                public void run() {
                    callback.onMapLoaded();
                }
            });
        }
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    /**
     * Google Maps throws SecurityException when this is turned on without a location permission
     * granted; this empty body checks nothing and ignores the argument.
     */
    public void setMyLocationEnabled(boolean enabled) {
        // The plain view draws no location dot; the app places its own marker there.
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mOnMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        mOnInfoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        mInfoWindowAdapter = adapter;
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    /**
     * The camera is where the animation would end at once.
     */
    public void animateCamera(CameraUpdate update) {
        // The zoom is not held to the map's minimum and maximum levels here, as Google Maps holds
        // it, so any value reaches the camera.
        mCamera = update.applyTo(mCamera);
        mView.invalidate();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        mMarkers.add(marker);
        mView.invalidate();
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        mCircles.add(circle);
        mView.invalidate();
        return circle;
    }

    public void clear() {
        if (mInfoWindowMarker != null) {
            hideInfoWindow(mInfoWindowMarker);
        }
        mMarkers.clear();
        mCircles.clear();
        mView.invalidate();
    }

    /**
     * For Marker: the adapter's window, else its contents; with neither the marker has no info window.
     */
    public void showInfoWindow(final Marker marker) {
        if (mInfoWindowMarker != null) {
            hideInfoWindow(mInfoWindowMarker);
        }
        View window = null;
        if (mInfoWindowAdapter != null) {
            window = mInfoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                window = mInfoWindowAdapter.getInfoContents(marker);
            }
        }
        if (window == null || !mMarkers.contains(marker)) {
            return;
        }
        window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnInfoWindowClickListener != null) {
                    mOnInfoWindowClickListener.onInfoWindowClick(marker);
                }
            }
        });
        if (window.getParent() != null) {
            ((FrameLayout) window.getParent()).removeView(window);
        }
        // Google Maps draws the adapter's view once as a still image at the marker, so later
        // changes to it don't show; here the live view itself is added at the top centre of the
        // map view.
        mView.addView(window, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP));
        mInfoWindowMarker = marker;
        mInfoWindow = window;
    }

    /**
     * For Marker.
     */
    public void hideInfoWindow(Marker marker) {
        if (marker == mInfoWindowMarker) {
            mView.removeView(mInfoWindow);
            mInfoWindowMarker = null;
            mInfoWindow = null;
        }
    }

    /**
     * For Marker.
     */
    public boolean isInfoWindowShown(Marker marker) {
        return marker == mInfoWindowMarker;
    }

    private void onClick(float x, float y) {
        Marker hit = null;
        float radius = MARKER_SIZE_DP * mDensity;
        for (Marker marker : mMarkers) {
            float[] p = toScreen(marker.getPosition());
            if (Math.abs(p[0] - x) <= radius / 2 && y <= p[1] && p[1] - y <= radius) {
                hit = marker;
            }
        }
        if (hit != null) {
            if (mOnMarkerClickListener == null || !mOnMarkerClickListener.onMarkerClick(hit)) {
                showInfoWindow(hit);
                animateCamera(CameraUpdateFactory.newLatLngZoom(hit.getPosition(), mCamera.zoom));
            }
        } else {
            if (mInfoWindowMarker != null) {
                hideInfoWindow(mInfoWindowMarker);
            }
            if (mOnMapClickListener != null) {
                mOnMapClickListener.onMapClick(fromScreen(x, y));
            }
        }
    }

    private double worldSize() {
        return 256.0 * mDensity * Math.pow(2.0, mCamera.zoom);
    }

    private double[] toWorld(LatLng latLng) {
        double size = worldSize();
        double sinLat = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latLng.latitude))));
        return new double[]{(latLng.longitude + 180.0) / 360.0 * size,
                (0.5 - Math.log((1 + sinLat) / (1 - sinLat)) / (4 * Math.PI)) * size};
    }

    private float[] toScreen(LatLng latLng) {
        double[] center = toWorld(mCamera.target);
        double[] point = toWorld(latLng);
        return new float[]{(float) (point[0] - center[0] + mView.getWidth() / 2.0),
                (float) (point[1] - center[1] + mView.getHeight() / 2.0)};
    }

    private LatLng fromScreen(float x, float y) {
        double size = worldSize();
        double[] center = toWorld(mCamera.target);
        double wx = center[0] + x - mView.getWidth() / 2.0;
        double wy = center[1] + y - mView.getHeight() / 2.0;
        double n = Math.PI - 2 * Math.PI * wy / size;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(n))), wx / size * 360.0 - 180.0);
    }

    /**
     * The map's plain view: a background, the circles and the markers' icons (a pin's tip at its position).
     */
    private class MapView extends FrameLayout {

        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float mTouchX = -1;
        private float mTouchY = -1;

        MapView(Context context) {
            super(context);
            setWillNotDraw(false);
            setClickable(true);
            setBackgroundColor(Color.rgb(0xe8, 0xf0, 0xe0));
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                mTouchX = event.getX();
                mTouchY = event.getY();
                performClick();
            }
            return true;
        }

        /**
         * Without a touch, as from performClick alone, the click is at the centre.
         */
        @Override
        public boolean performClick() {
            super.performClick();
            float x = mTouchX >= 0 ? mTouchX : getWidth() / 2f;
            float y = mTouchY >= 0 ? mTouchY : getHeight() / 2f;
            mTouchX = -1;
            mTouchY = -1;
            onClick(x, y);
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            for (Circle circle : mCircles) {
                CircleOptions options = circle.getOptions();
                float[] c = toScreen(options.getCenter());
                float r = (float) (options.getRadius() * worldSize()
                        / (EARTH_CIRCUMFERENCE * Math.cos(Math.toRadians(options.getCenter().latitude))));
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(options.getFillColor());
                canvas.drawCircle(c[0], c[1], r, mPaint);
                if (options.getStrokeWidth() > 0) {
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setStrokeWidth(options.getStrokeWidth());
                    mPaint.setColor(options.getStrokeColor());
                    canvas.drawCircle(c[0], c[1], r, mPaint);
                }
            }
            int size = (int) (MARKER_SIZE_DP * mDensity);
            for (Marker marker : mMarkers) {
                float[] p = toScreen(marker.getPosition());
                Drawable icon = marker.getIcon().getDrawable(getContext());
                if (icon != null) {
                    icon.setBounds((int) p[0] - size / 2, (int) p[1] - size, (int) p[0] + size / 2, (int) p[1]);
                    icon.draw(canvas);
                }
            }
        }
    }
}
