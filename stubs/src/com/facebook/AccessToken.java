// Stand-in for the Facebook SDK's AccessToken: the signed-in person's token and user id.
package com.facebook;

public final class AccessToken {

    private static AccessToken sCurrent;

    private final String mToken;
    private final String mUserId;

    public AccessToken(String token, String userId) {
        mToken = token;
        mUserId = userId;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return sCurrent;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        // The token is kept only in memory here; the SDK also caches it.
        sCurrent = accessToken;
    }

    public String getToken() {
        return mToken;
    }

    public String getUserId() {
        return mUserId;
    }
}
