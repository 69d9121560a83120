/*
 * Declares account calls: requesting an OAuth token, registering, and setting a user name. It also
 * covers resending and checking an SMS code, verifying and changing email, Facebook sign-in, and
 * reading the current profile. Its paths carry oauth/ or api/user/ prefixes, unlike the paths in
 * UserApiService.
 */
package jp.sylazo.matching.services;

import java.util.HashMap;

import jp.sylazo.matching.models.Login;
import jp.sylazo.matching.models.Register;
import jp.sylazo.matching.models.User;
import jp.sylazo.matching.models.UserProfile;
import jp.sylazo.matching.models.base.OAuth2Client;
import jp.sylazo.matching.services.body.OAuth2ClientData;
import jp.sylazo.matching.services.body.RegisterData;
import jp.sylazo.matching.services.core.BaseResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.PartMap;
import retrofit2.http.Path;

public interface PlatformService {
    /**
     * The reply is decoded straight into OAuth2Client, so this is the only call here whose result
     * is not wrapped in a BaseResponse.
     */
    @POST("oauth/token")
    Call<OAuth2Client> requestAccessToken(@Body OAuth2ClientData model);

    @POST("api/user/register")
    Call<BaseResponse<Register>> register(@Body RegisterData model);

    /**
     * Each map entry becomes one multipart part named by its key, so the server receives exactly
     * the fields the caller put in the map. The user id is a String here.
     */
    @Multipart
    @POST("api/user/{id}/username")
    Call<BaseResponse<Register>> putUserName(@Path("id") String id, @PartMap HashMap<String, RequestBody> params);

    @PUT("api/user/{id}/resend")
    Call<BaseResponse<Register>> putResendVerifyCode(@Path("id") String id);

    @FormUrlEncoded
    @PUT("api/user/{id}/verify")
    Call<BaseResponse<UserProfile>> putVerifySMSCode(@Path("id") String id, @Field("verify_code") String verify_code);

    /**
     * The email endpoints take an int id, while the registration endpoints above take the id as a
     * String; both fill the same {id} slot.
     */
    @FormUrlEncoded
    @POST("api/user/{id}/register/email/verify_code")
    Call<BaseResponse<User>> emailVerify(@Path("id") int id, @Field("verify_code") String verify_code);

    /**
     * All four values go as form fields, and password and password_confirmation are sent as given,
     * with no comparison made here.
     */
    @FormUrlEncoded
    @POST("api/user/{id}/register/email")
    Call<BaseResponse<User>> changeEmail(@Path("id") int id, @Field("email") String email, @Field("password") String password,
                                         @Field("password_confirmation") String password_confirmation);


    /**
     * Uses the same RegisterData body type as register, but posts to the facebook path and expects
     * a Login payload.
     */
    @POST("api/user/register/facebook")
    Call<BaseResponse<Login>> loginFacebook(@Body RegisterData facebookData);

    @GET("api/user/me")
    Call<BaseResponse<UserProfile>> getDetailProfile();
}
