// Stand-in for Google Play services' GoogleApiClient (needs Google's host app): connects at once; the location API
// behind it hands on to Android's LocationManager.
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class GoogleApiClient {

    private final Context mContext;
    private final Set<Api> mApis;
    private boolean mConnected;

    private GoogleApiClient(Context context, Set<Api> apis) {
        mContext = context;
        mApis = apis;
    }

    public void connect() {
        mConnected = true;
    }

    public void disconnect() {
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

        public Builder(Context context) {
            mContext = context;
        }

        public Builder addApi(Api api) {
            mApis.add(api);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(mContext, mApis);
        }
    }
}
