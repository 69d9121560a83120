/*
 * Keeps one lazily created instance that stores login and device settings (host, user id, name,
 * avatar, device type and token) in a single private SharedPreferences file. init(Context) must
 * run before any save or get call, because sharedPref stays null until then and every accessor
 * uses it. Writes use apply(), so they reach disk later while reads see the new value at once.
 * Getters fall back to an empty string or 0 for keys never saved.
 */
package jp.garvibex.message.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class CacheManager {
    public static final String SHARED_PREFERENCES_NAME = "jp.bap.message.PREFERENCE_FILE_KEY";

    public static final String HOST = "key_save_host";
    private static final String USER_ID = "key_save_id";
    private static final String DEVICE_TYPE = "key_save_device_type";
    private static final String DEVICE_TOKEN = "key_save_device_token";

    private static final String USER_NAME = "key_user_name";
    private static final String USER_AVATAR = "key_user_avatar";

    private SharedPreferences sharedPref;


    private static CacheManager sInstance;

    public static CacheManager getInstance() {
        if (sInstance == null) {
            sInstance = new CacheManager();
        }
        return sInstance;
    }

    public void init(Context context){
        sharedPref = context.getSharedPreferences(
                SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }


    private CacheManager() {
    }

    public void saveHost(String host) {
        sharedPref.edit().putString(HOST, host).apply();
    }

    public String getHost() {
        return sharedPref.getString(HOST, "");
    }

    public void saveUserId(int id){
        sharedPref.edit().putInt(USER_ID, id).apply();
    }

    public int getUserId(){
        // Returns 0 when no id has been saved yet, and RoomUtil then puts that 0 into new rooms as
        // the current user's id.
        return sharedPref.getInt(USER_ID, 0);
    }

    public void saveUserName(String name) {
        sharedPref.edit().putString(USER_NAME, name).apply();
    }

    public String getUserName() {
        return sharedPref.getString(USER_NAME, "");
    }


    public void saveDeviceType(int type){
        sharedPref.edit().putInt(DEVICE_TYPE, type).apply();
    }

    public int getDeviceType(){
        return sharedPref.getInt(DEVICE_TYPE, 0);
    }

    public void saveDeviceToken(String token){
        sharedPref.edit().putString(DEVICE_TOKEN, token).apply();
    }

    public String getDeviceToken(){
        return sharedPref.getString(DEVICE_TOKEN, "");
    }

    public void setSaveUserAvatar(String url){
        sharedPref.edit().putString(USER_AVATAR, url).apply();
    }

    public String getUserAvatar(){
        return sharedPref.getString(USER_AVATAR, "");
    }

    /**
     * clear() removes every key in the file, including host and device token, not only the user's
     * profile.
     */
    public void deleteCacheData(){
        sharedPref.edit().clear().apply();
    }
}
