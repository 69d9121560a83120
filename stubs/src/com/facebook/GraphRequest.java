// Stand-in for the Facebook SDK's GraphRequest: the "me" request answers with the signed-in person (id, name, email).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken mAccessToken;
    private final GraphJSONObjectCallback mCallback;
    private Bundle mParameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        mAccessToken = accessToken;
        mCallback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        mParameters = parameters;
    }

    /**
     * Answers on the main thread with the fields asked for (id and name when none are), of those the person has.
     */
    public void executeAsync() {
        final JSONObject me = new JSONObject();
        String id = mAccessToken.getUserId();
        String fields = mParameters.getString("fields", "id,name");
        try {
            // The SDK fetches these from the Graph API; here they are made locally: the name is
            // "User " plus the id, the email is built from the id, and an unknown field is dropped
            // silently instead of failing the request.
            for (String field : fields.split(",")) {
                switch (field.trim()) {
                    case "id":
                        me.put("id", id);
                        break;
                    case "name":
                        me.put("name", "User " + id);
                        break;
                    case "email":
                        me.put("email", id + "@facebook.example");
                        break;
                    default:
                        break;
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onCompleted(me, new GraphResponse(me));
                }
            }
        });
    }
}
