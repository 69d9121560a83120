// Stand-in for Google Play services' LocationRequest: how often updates come, and from which providers.
package com.google.android.gms.location;

public class LocationRequest {

    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private long mInterval = 3600000L;
    private int mPriority;

    public LocationRequest setInterval(long millis) {
        mInterval = millis;
        return this;
    }

    /**
     * Android's LocationManager has one minimum time between updates: the interval.
     */
    public LocationRequest setFastestInterval(long millis) {
        // The value is ignored here; Play services keeps it as the fastest interval.
        return this;
    }

    public LocationRequest setPriority(int priority) {
        mPriority = priority;
        return this;
    }

    public long getInterval() {
        return mInterval;
    }

    public int getPriority() {
        return mPriority;
    }
}
