/*
 * Persists the signed-in user's session in one private SharedPreferences file. It stores tokens,
 * email, id, name and avatar, plus Gson JSON of Authentication, Register and OAuth2Client objects.
 * A lazily created singleton is shared across the app, and init must be given a Context before any
 * other call. Every setter uses apply, which updates the in-memory values at once and writes them
 * to disk asynchronously. String getters return an empty string and numeric getters return zero
 * when nothing is stored.
 */
package jp.sylazo.matching;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import jp.sylazo.matching.models.Register;
import jp.sylazo.matching.models.base.Authentication;
import jp.sylazo.matching.models.base.OAuth2Client;

public class SessionManager {

    private static final String TAG = SessionManager.class.getSimpleName();

    private static final String SHARED_PREFERENCES_NAME = "jp.bap.uranai.preference_file_key";
    private static final String KEY_SAVE_TOKEN = "key_save_token";
    private static final String KEY_SAVE_JSON_AUTHENTICATION = "key_save_json_authentication";
    private static final String KEY_SAVE_FCM_TOKEN = "key_save_fcm_token";
    private static final String KEY_SAVE_EMAIL = "key_save_email";
    private static final String KEY_SAVE_JSON_OBJECT_DATA_USER_PLATFORM = "key_save_json_object_data_platform";
    private static final String KEY_SAVE_JSON_OBJECT_INFORMATION_USER = "key_save_user_information";
    private static final String KEY_SAVE_GCM_REGISTRATION_DEVICE_TOKEN = "key_save_gcm_registration_device_token";
    private static final String KEY_SAVE_EXPIRES_IN_DEVICE_TOKEN = "key_save_expires_in_device_token";
    private static final String KEY_SAVE_ID = "key_save_id";
    private static final String KEY_SAVE_NAME = "key_save_name";
    private static final String KEY_SAVE_AVATAR = "key_save_avatar";


    private static SessionManager sInstance;
    private SharedPreferences sharedPref;

    /**
     * Every call after the first returns the same instance, so the preferences set by init are
     * shared by all callers.
     */
    public static SessionManager getInstance() {
        if (sInstance == null) {
            sInstance = new SessionManager();
        }
        return sInstance;
    }

    private SessionManager() {

    }

    public void init(Context context) {
        // MODE_PRIVATE limits access to this file to this app's user id.
        sharedPref = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Removes every key in the file, including the FCM and GCM device tokens, not only the login
     * data.
     */
    public void clear() {
        sharedPref.edit().clear().apply();
    }

    public void setKeySaveFcmToken(String deviceToken) {
        sharedPref.edit().putString(KEY_SAVE_FCM_TOKEN, deviceToken).apply();
    }

    public String getKeySaveFcmToken() {
        return sharedPref.getString(KEY_SAVE_FCM_TOKEN, "");
    }

    public void setKeySaveToken(String token) {
        sharedPref.edit().putString(KEY_SAVE_TOKEN, token).apply();
    }

    public String getKeySaveToken() {
        return sharedPref.getString(KEY_SAVE_TOKEN, "");
    }

    /**
     * A null authentication is stored as an empty string instead of removing the key, so
     * getAuthentication later parses an empty string.
     */
    public void saveAuthentication(Authentication authentication) {
        if (authentication == null) {
            sharedPref.edit().putString(KEY_SAVE_JSON_AUTHENTICATION, "").apply();
        }else {
            sharedPref.edit().putString(KEY_SAVE_JSON_AUTHENTICATION, new Gson().toJson(authentication)).apply();
        }
    }

    /**
     * When nothing has been saved, Gson parses the empty default string to null, so callers must
     * handle a null result.
     */
    public Authentication getAuthentication() {
        return new Gson().fromJson(sharedPref.getString(KEY_SAVE_JSON_AUTHENTICATION, ""), Authentication.class);
    }

    public void setKeySaveEmail(String email) {
        sharedPref.edit().putString(KEY_SAVE_EMAIL, email).apply();
    }

    public String getKeySaveEmail(){
        return sharedPref.getString(KEY_SAVE_EMAIL, "");
    }
    /**
     * Gson writes a null data as the JSON literal null, which getObjectDataUserPlatform reads back
     * as null.
     */
    public void setKeySaveJsonObjectDataUserPlatform(Register data){
        sharedPref.edit().putString(KEY_SAVE_JSON_OBJECT_DATA_USER_PLATFORM, new Gson().toJson(data)).apply();
    }

    /**
     * Returns null when nothing is stored, the same as getAuthentication.
     */
    public Register getObjectDataUserPlatform(){
        return  new Gson().fromJson(sharedPref.getString(KEY_SAVE_JSON_OBJECT_DATA_USER_PLATFORM, ""), Register.class);
    }
    public void setKeySaveJsonObjectInformationUser(OAuth2Client oAuth2Client){
        sharedPref.edit().putString(KEY_SAVE_JSON_OBJECT_INFORMATION_USER, new Gson().toJson(oAuth2Client)).apply();
    }

    public void setKeySaveGcmRegistrationDeviceToken(String deviceToken) {
        sharedPref.edit().putString(KEY_SAVE_GCM_REGISTRATION_DEVICE_TOKEN, deviceToken).apply();
    }

    public String getKeySaveGcmRegistrationDeviceToken() {
        return sharedPref.getString(KEY_SAVE_GCM_REGISTRATION_DEVICE_TOKEN, "");
    }

    /**
     * Returns null when nothing is stored, the same as getAuthentication.
     */
    public OAuth2Client getObjectInformationUser(){
        return  new Gson().fromJson(sharedPref.getString(KEY_SAVE_JSON_OBJECT_INFORMATION_USER, ""), OAuth2Client.class);
    }

    /**
     * expiresIn must be non-null, because it is unboxed into putLong's primitive long.
     */
    public void setKeySaveExpiresInDeviceToken(Long expiresIn) {
        sharedPref.edit().putLong(KEY_SAVE_EXPIRES_IN_DEVICE_TOKEN, expiresIn).apply();
    }

    /**
     * A stored value of 0 cannot be told apart from the case where no expiry was ever saved.
     */
    public long getKeySaveExpiresInDeviceToken() {
        return sharedPref.getLong(KEY_SAVE_EXPIRES_IN_DEVICE_TOKEN, 0L);
    }

    public void setKeySaveId (int id){
        sharedPref.edit().putInt(KEY_SAVE_ID, id).apply();
    }

    public int getKeySaveId(){
        return sharedPref.getInt(KEY_SAVE_ID, 0);
    }

    public void setKeySaveName(String name){
        sharedPref.edit().putString(KEY_SAVE_NAME, name).apply();
    }

    public String getKeySaveName(){
        return sharedPref.getString(KEY_SAVE_NAME, "");
    }
    public void setKeyAvatar(String avatar){
        sharedPref.edit().putString(KEY_SAVE_AVATAR, avatar).apply();
    }

    public String getKeyAvatar(){
        return sharedPref.getString(KEY_SAVE_AVATAR, "");
    }

}
