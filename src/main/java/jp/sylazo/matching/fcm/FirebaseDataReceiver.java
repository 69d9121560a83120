/*
 * Receives incoming Firebase messaging broadcasts and logs each extra key and value at debug
 * level. It then redirects the same intent to MyFirebaseMessagingService and starts that service
 * as a wakeful service, so a wake lock is held while it runs. Broadcasts without extras are
 * ignored.
 */
package jp.sylazo.matching.fcm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

public class FirebaseDataReceiver extends WakefulBroadcastReceiver {

    private static final String TAG = FirebaseDataReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getExtras() != null) {
            Bundle extra = intent.getExtras();
            if (intent.getExtras() != null) {
                for (String key : extra.keySet()) {
                    Object value = extra.get(key);
                    Log.d(TAG, "Key: " + key + " Value: " + value);
                }
            }

            // Hand the message over to the messaging service while holding a wake lock
            ComponentName comp = new ComponentName(context.getPackageName(), MyFirebaseMessagingService.class.getName());

            // setComponent changes the received intent and returns it, so the service gets the
            // original extras unchanged.
            startWakefulService(context, (intent.setComponent(comp)));
            setResultCode(Activity.RESULT_OK);
        }
    }
}
