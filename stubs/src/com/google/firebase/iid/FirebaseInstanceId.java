// Stand-in for Firebase's FirebaseInstanceId (not served): the push token is made once per install and kept; a new one
// is handed to the app's messaging service (the service in the manifest with the MESSAGING_EVENT intent filter).
package com.google.firebase.iid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.util.Base64;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessagingService;

import java.security.SecureRandom;
import java.util.List;

public class FirebaseInstanceId {

    private static final String PREFS = "com.google.firebase.iid";
    private static final String KEY_TOKEN = "token";
    private static FirebaseInstanceId sInstance;
    private final Context mContext;

    private FirebaseInstanceId(Context context) {
        mContext = context;
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseInstanceId(FirebaseApp.getInstance().getApplicationContext());
        }
        return sInstance;
    }

    public synchronized String getToken() {
        SharedPreferences prefs = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        // Firebase gives null here until its servers issue a token, which it delivers later; this
        // stub makes one on the device and returns it at once.
        if (token == null) {
            byte[] id = new byte[8];
            byte[] key = new byte[64];
            SecureRandom random = new SecureRandom();
            random.nextBytes(id);
            random.nextBytes(key);
            int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
            token = Base64.encodeToString(id, flags) + ":" + Base64.encodeToString(key, flags);
            prefs.edit().putString(KEY_TOKEN, token).apply();
            sendNewToken(token);
        }
        return token;
    }

    private void sendNewToken(String token) {
        Intent query = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).setPackage(mContext.getPackageName());
        List<ResolveInfo> services = mContext.getPackageManager().queryIntentServices(query, 0);
        if (services != null && !services.isEmpty()) {
            Intent intent = new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN)
                    .setComponent(new ComponentName(mContext.getPackageName(), services.get(0).serviceInfo.name))
                    .putExtra(FirebaseMessagingService.EXTRA_TOKEN, token);
            mContext.startService(intent);
        }
    }
}
