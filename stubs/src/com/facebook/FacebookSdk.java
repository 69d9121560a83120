// Stand-in for the Facebook SDK's FacebookSdk (a sign-in service, not rebuilt): nothing to set up.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
        // The stand-in's sign-in needs no application id or settings.
    }
}
