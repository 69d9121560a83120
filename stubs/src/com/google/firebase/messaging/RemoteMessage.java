// Stand-in for Firebase's RemoteMessage (not served): a pushed message read from the extras of its intent.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private static final String NOTIFICATION_PREFIX = "gcm.notification.";
    private final Bundle mExtras;

    public RemoteMessage(Bundle extras) {
        mExtras = extras;
    }

    /**
     * The message's own key/value pairs, without the transport's keys.
     */
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : mExtras.keySet()) {
            Object value = mExtras.get(key);
            if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                    && !key.equals("from") && !key.equals("collapse_key") && !key.equals("message_type")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    /**
     * The notification part of the message, or null when it has none.
     */
    public Notification getNotification() {
        String title = mExtras.getString(NOTIFICATION_PREFIX + "title");
        String body = mExtras.getString(NOTIFICATION_PREFIX + "body");
        return title == null && body == null ? null : new Notification(title, body);
    }

    public static class Notification {

        private final String mTitle;
        private final String mBody;

        Notification(String title, String body) {
            mTitle = title;
            mBody = body;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getBody() {
            return mBody;
        }
    }
}
