// Stand-in for Google Play services' Api (needs Google's host app): names an API that a GoogleApiClient uses.
package com.google.android.gms.common.api;

public final class Api {

    private final String mName;

    public Api(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return mName;
    }
}
