/*
 * Converts between model objects and org.json types through one Gson instance that only reads and
 * writes fields marked @Expose. The JSONObject and JSONArray overloads go through JSON text, and
 * the array overload calls the object overload once per element. Failures are logged or printed
 * rather than thrown, so callers get null or a shorter list.
 */
package jp.garvibex.message.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GsonHelper<O> {

    private Gson mGson;

    public GsonHelper() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.excludeFieldsWithoutExposeAnnotation();

        mGson = gsonBuilder.create();
    }

    public O fromJson(String json, Class<O> oClass) {
        O obj = null;
        try {
            // Only IllegalStateException is caught here, so any other exception Gson throws
            // reaches the caller.
            obj = mGson.fromJson(json, oClass);
        } catch (IllegalStateException e) {
            Log.e("ContentValues", "fromJson: " + e.toString());
        }
        return obj;
    }


    public O fromJson(JSONObject json, Class<O> oClass) {
        O obj = null;
        try {
            obj = mGson.fromJson(json.toString(), oClass);
        } catch (IllegalStateException e) {
            Log.e("ContentValues", "fromJson: " + e.toString());
        }
        return obj;
    }

    public List<O> fromJson(JSONArray jsonArray, Class<O> oClass) {
        List<O> results = new ArrayList<>();

        // An element that is not an object is skipped, so [{...}, 5, {...}] yields two entries. A
        // null from fromJson is still added.
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                O object = fromJson(jsonArray.getJSONObject(i), oClass);
                results.add(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return results;
    }

    public JSONObject toJson(O object) {
        String json = mGson.toJson(object);
        JSONObject jsonObject = null;
        try {
            // A null object serializes to the text null, which JSONObject rejects, so this returns
            // null.
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

}
