package jp.sylazo.matching.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state from Android's connectivity service.
 */
public final class ConnectionUtil {

    private ConnectionUtil() {
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * The text shown when connectivity changes.
     */
    public static String getConnectivityStatusString(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null || !info.isConnected()) {
            return "Not connected to Internet";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "Wifi enabled" : "Mobile data enabled";
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
