// Stand-in for Firebase's FirebaseApp (not served): keeps the application context for the other Firebase stand-ins.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp sInstance;
    private final Context mContext;

    private FirebaseApp(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (sInstance == null) {
            // Never null here; Firebase gives null when it can't load its options.
            sInstance = new FirebaseApp(context);
        }
        return sInstance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
        }
        return sInstance;
    }

    public Context getApplicationContext() {
        return mContext;
    }
}
