// Stand-in for the Facebook SDK's LoginManager (a sign-in service, not rebuilt): the person of this install signs in
// at once, and the answer comes back through the activity's onActivityResult, as from the SDK's own sign-in screen.
package com.facebook.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.Collection;
import java.util.UUID;

public class LoginManager {

    private static final String TAG = LoginManager.class.getSimpleName();
    private static final int REQUEST_CODE = 0xface;
    private static final String PREFS = "com.facebook.login";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_TOKEN = "token";
    private static LoginManager sInstance;

    public static synchronized LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    /**
     * The person (a user id and a token, made once per install and kept) grants the permissions; the answer is
     * posted, so callbacks registered right after this call receive it.
     */
    public void logInWithReadPermissions(final Activity activity, Collection<String> permissions) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.contains(KEY_TOKEN)) {
            // The SDK gets the id and token from Facebook; here both are made locally once: a
            // 15-digit id, from 100000000000000 to 999999999999999, and a random token.
            long id = 100000000000000L + (new SecureRandom().nextLong() >>> 1) % 900000000000000L;
            prefs.edit().putString(KEY_USER_ID, String.valueOf(id))
                    .putString(KEY_TOKEN, "EA" + UUID.randomUUID().toString().replace("-", "")).apply();
        }
        final Intent data = new Intent()
                .putExtra(KEY_USER_ID, prefs.getString(KEY_USER_ID, null))
                .putExtra(KEY_TOKEN, prefs.getString(KEY_TOKEN, null));
        // Permissions are only logged: none are checked, granted or declined.
        Log.d(TAG, "logInWithReadPermissions " + permissions);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A finishing activity gets no answer, so no callback hears of this sign-in at
                // all, neither success, cancel nor error.
                if (activity.isFinishing()) {
                    return;
                }
                try {
                    Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult",
                            int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    // The result is always RESULT_OK, so this call never reaches the cancel or
                    // error branches below.
                    onActivityResult.invoke(activity, REQUEST_CODE, Activity.RESULT_OK, data);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                String token = data == null ? null : data.getStringExtra(KEY_TOKEN);
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else if (resultCode != Activity.RESULT_OK || token == null) {
                    callback.onError(new FacebookException("Log in failed"));
                } else {
                    AccessToken accessToken = new AccessToken(token, data.getStringExtra(KEY_USER_ID));
                    AccessToken.setCurrentAccessToken(accessToken);
                    callback.onSuccess(new LoginResult(accessToken));
                }
                return true;
            }
        });
    }
}
