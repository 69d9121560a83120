// Stand-in for Google Play services' GoogleApiClient (needs Google's host app): connects asynchronously, as the real
// one does (connected on the main thread after connect returns, then its ConnectionCallbacks hear onConnected); the
// location API behind it hands on to Android's LocationManager.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GoogleApiClient {

    private final Context mContext;
    private final Set<Api> mApis;
    private final List<ConnectionCallbacks> mCallbacks;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mConnecting = new Runnable() {
        @Override
        public void run() {
            mConnected = true;
            for (ConnectionCallbacks callbacks : new ArrayList<>(mCallbacks)) {
                callbacks.onConnected(null);
            }
        }
    };
    private boolean mConnected;

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    private GoogleApiClient(Context context, Set<Api> apis, List<ConnectionCallbacks> callbacks) {
        mContext = context;
        mApis = apis;
        mCallbacks = callbacks;
    }

    public void connect() {
        if (!mConnected) {
            mHandler.removeCallbacks(mConnecting);
            // Connecting never fails here, and onConnected follows on a later main-thread turn
            // unless disconnect runs first.
            mHandler.post(mConnecting);
        }
    }

    public void disconnect() {
        mHandler.removeCallbacks(mConnecting);
        mConnected = false;
    }

    public boolean isConnected() {
        return mConnected;
    }

    public boolean hasApi(Api api) {
        return mApis.contains(api);
    }

    public Context getContext() {
        return mContext;
    }

    public static final class Builder {

        private final Context mContext;
        private final Set<Api> mApis = new HashSet<>();
        /**
         * Only APIs and connection callbacks can be given; the real Builder also takes
         * failed-connection listeners, scopes and an account.
         */
        private final List<ConnectionCallbacks> mCallbacks = new ArrayList<>();

        public Builder(Context context) {
            mContext = context;
        }

        public Builder addApi(Api api) {
            mApis.add(api);
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            mCallbacks.add(callbacks);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(mContext, mApis, mCallbacks);
        }
    }
}
