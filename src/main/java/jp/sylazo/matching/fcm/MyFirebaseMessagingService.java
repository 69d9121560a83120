/*
 * Receives FCM callbacks. A new token is saved locally and, if user information is stored, sent to
 * the server. Each pushed message becomes a notification that opens the app's launch activity.
 */
package jp.sylazo.matching.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import jp.sylazo.matching.R;
import jp.sylazo.matching.SessionManager;
import jp.sylazo.matching.services.core.ApiClient;
import jp.sylazo.matching.services.core.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps the FCM token (locally, and on the server for a signed-in user) and shows each pushed
 * message as a notification that opens the app.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    /**
     * Every push uses this one id, so each new notification replaces the one before it.
     */
    private static final int NOTIFY_ID = 1000;

    @Override
    public void onNewToken(String token) {
        // Saved before the upload, so the token is kept even if the request fails.
        SessionManager.getInstance().setKeySaveFcmToken(token);
        // Sign-up sends the token with its own request; a signed-in user's new token goes here.
        if (SessionManager.getInstance().getObjectInformationUser() != null) {
            ApiClient.getUserService().updateToken(token).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    // Only the response code is logged; a failed update is not retried.
                    Log.d(TAG, "updateToken: " + response.code());
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    Log.w(TAG, "updateToken failed", t);
                }
            });
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // Title and body come from the notification payload when there is one, otherwise from the
        // "title" and "body" data keys.
        String title = notification != null ? notification.getTitle() : remoteMessage.getData().get("title");
        String body = notification != null ? notification.getBody() : remoteMessage.getData().get("body");
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and updates its extras
        // on each push.
        PendingIntent open = PendingIntent.getActivity(this, 0,
                getPackageManager().getLaunchIntentForPackage(getPackageName()), PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.mipmap.ic_notify)
                .setContentTitle(title != null ? title : getString(R.string.app_name))
                .setContentText(body)
                .setContentIntent(open);
        NotificationManager mgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mgr.notify(NOTIFY_ID, builder.build());
    }
}
