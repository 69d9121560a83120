/*
 * Declares the calls for logging in, uploading the push token, fetching the phone-code country
 * list, and reading or updating the profile, with every reply wrapped in a BaseResponse.
 */
package jp.sylazo.matching.services;

import java.util.HashMap;
import java.util.List;

import jp.sylazo.matching.models.UserProfile;
import jp.sylazo.matching.models.base.Authentication;
import jp.sylazo.matching.models.base.Country;
import jp.sylazo.matching.services.body.LoginData;
import jp.sylazo.matching.services.core.BaseResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

public interface UserApiService {
    @POST("token")
    Call<BaseResponse<Authentication>> login(@Body LoginData model);

    /**
     * The token goes as a single form field named fcm_token, and the reply carries no typed
     * payload.
     */
    @FormUrlEncoded
    @POST("update-token")
    Call<BaseResponse> updateToken(@Field("fcm_token") String token);

    @GET("phonecodes")
    Call<BaseResponse<List<Country>>> getCountries();

    /**
     * Uses a different path from PlatformService.getDetailProfile, which reads api/user/me, though
     * both decode a UserProfile.
     */
    @GET("users/profile")
    Call<BaseResponse<UserProfile>> getDetailProfile();

    /**
     * Each map entry becomes a multipart part named by its key, so the caller decides which
     * profile fields are sent.
     */
    @Multipart
    @POST("users/update")
    Call<BaseResponse<UserProfile>> updateUserName(@PartMap HashMap<String, RequestBody> params);
}
