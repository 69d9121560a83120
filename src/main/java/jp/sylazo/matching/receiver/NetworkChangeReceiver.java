/*
 * Handles each broadcast it is registered for by asking ConnectionUtil for a status string and
 * showing it as a short toast.
 */
package jp.sylazo.matching.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import jp.sylazo.matching.utils.ConnectionUtil;

public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {

        // The intent is never read, so the text depends only on what ConnectionUtil reports for
        // this context.
        String status = ConnectionUtil.getConnectivityStatusString(context);

        Toast.makeText(context, status, Toast.LENGTH_SHORT).show();
    }
}
