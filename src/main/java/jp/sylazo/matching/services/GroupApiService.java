/*
 * Declares the Retrofit calls for groups: creating and updating a group, uploading an image, and
 * listing and searching groups. It also reads a group's members, waiting users and events, and
 * changes membership. Each method only describes a request; callers run the Call and read the
 * BaseResponse. Several methods map the same path and differ only in the type the reply is parsed
 * into or in the query parameters they add. A change to one of these paths therefore has to be
 * made in every method that uses it.
 */
package jp.sylazo.matching.services;

import java.util.ArrayList;
import java.util.List;

import jp.sylazo.matching.models.BlockGroup;
import jp.sylazo.matching.models.Group;
import jp.sylazo.matching.models.GroupInterest;
import jp.sylazo.matching.models.GroupLeaderMap;
import jp.sylazo.matching.models.GroupSearch;
import jp.sylazo.matching.models.MemberEvent;
import jp.sylazo.matching.models.MessageResponse;
import jp.sylazo.matching.models.NewGroupModel;
import jp.sylazo.matching.models.base.Filter;
import jp.sylazo.matching.models.base.ImageContainer;
import jp.sylazo.matching.services.body.EditMemberData;
import jp.sylazo.matching.services.body.UpdateGroupData;
import jp.sylazo.matching.services.core.BaseResponse;
import jp.sylazo.matching.services.data.EmptyData;
import jp.sylazo.matching.services.data.EventInterestData;
import jp.sylazo.matching.services.data.GroupInterestData;
import jp.sylazo.matching.services.data.GroupSearchList;
import jp.sylazo.matching.services.data.GroupUserData;
import jp.sylazo.matching.services.data.MemberData;
import jp.sylazo.matching.services.data.UserWaitingAcceptData;
import jp.sylazo.matching.services.data.UserWaitingCancelData;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface GroupApiService {

    /**
     * Each argument is a caller-built RequestBody sent as its own part. The images[] name has an
     * appended filename, so every list element is sent as a file part named image.jpg.
     */
    @Multipart
    @POST("groups")
    Call<BaseResponse<NewGroupModel>> postCreateGroup(@Part("name") RequestBody name,
                                                      @Part("description") RequestBody description,
                                                      @Part("address") RequestBody address,
                                                      @Part("cat_id") RequestBody cat_id,
                                                      @Part("lat") RequestBody lat,
                                                      @Part("images[]\"; filename=\"image.jpg\" ") List<RequestBody> images,
                                                      @Part("long") RequestBody longitude,
                                                      @Part("leader_setting") RequestBody leaderSetting,
                                                      @Part("user_max") RequestBody userMax,
                                                      @Part("leader_max") RequestBody leaderMax);

    @Multipart
    @POST("upload")
    Call<BaseResponse<ImageContainer>> uploadImage(@Part("description") RequestBody description,
                                                   @Part MultipartBody.Part file);

    @GET("groups")
    Call<BaseResponse<GroupInterestData>> getGroup(@Query("page") int page);

    @GET("groups/{id}")
    Call<BaseResponse<Group>> getDetailGroup(@Path("id") int id);

    /**
     * This path is declared three times. getMemberList and getMemberListGroup send the same
     * request and parse the reply as MemberData, while getMemberGroup parses the reply to that
     * same request as GroupUserData.
     */
    @GET("groups/usermap/{id}")
    Call<BaseResponse<MemberData>> getMemberList(@Path("id") int id, @Query("page") int page);

    @GET("groups/usermap/{id}")
    Call<BaseResponse<GroupUserData>> getMemberGroup(@Path("id") int id, @Query("page") int page);

    @GET("groups/usermap/{id}")
    Call<BaseResponse<MemberData>> getMemberListGroup(@Path("id") int id, @Query("page") int page);

    @POST("groups/cancel/wait")
    Call<BaseResponse> getRejectUser(@Body UserWaitingCancelData userWaitingCancelData);

    @POST("groups/accept")
    Call<BaseResponse<EmptyData>> getAcceptUser(@Body UserWaitingAcceptData userWaitingAcceptData);

    @POST("groups/del/user")
    Call<BaseResponse> editMember(@Body EditMemberData editMemberData);

    @POST("groups/block/user")
    Call<BaseResponse> blockMemberGroup(@Body BlockGroup blockMember);

    @GET("groups/related/{id}")
    Call<BaseResponse<GroupInterestData>> getRelatedGroup(@Path("id") int id, @Query("page") int page);

    /**
     * Returns the pending users as one plain list with no paging. getUserList, by contrast, reads
     * groups/waitting/{id} one page at a time.
     */
    @GET("groups/pending/{id}")
    Call<BaseResponse<List<MemberEvent>>> getWaitingList(@Path("id") int id);

    @GET("groups/events/join/{id}")
    Call<BaseResponse<EventInterestData>> getPastEvent(@Path("id") int id, @Query("page") int page);

    @GET("groups/events/in-join/{id}")
    Call<BaseResponse<EventInterestData>> getIncomingEvent(@Path("id") int id, @Query("page") int page);

    /**
     * This is the same PUT as leaveJoinGroup. This one decodes a MessageResponse payload, while
     * leaveJoinGroup keeps only the untyped BaseResponse.
     */
    @PUT("groups/leavegroup/{id}")
    Call<BaseResponse<MessageResponse>> postLeaveGroup(@Path("id") int id);

    /**
     * Sends the change as a serialised UpdateGroupData body with POST to the group's own path, and
     * reads the reply as GroupInterest.
     */
    @POST("groups/{id}")
    Call<BaseResponse<GroupInterest>> postUpdateGroup(@Path("id") int id, @Body UpdateGroupData updateGroupData);

    @GET("list-category-groups")
    Call<BaseResponse<List<Filter>>> getCategory();

    @GET("search-group")
    Call<BaseResponse<GroupSearchList>> getGroupSearch(@Query("page") int page);

    /**
     * favorite here and nomination below are value-less query names fixed in the URL, and Retrofit
     * appends page after them.
     */
    @GET("search-group?favorite")
    Call<BaseResponse<GroupSearchList>> getSearchFavourite(@Query("page") int page);

    @GET("search-group?nomination")
    Call<BaseResponse<GroupSearchList>> getSearchDepute(@Query("page") int page);

    /**
     * cat is a boxed Integer, so passing null drops the cat parameter. The request then matches
     * getGroupSearch's plain page query.
     */
    @GET("search-group")
    Call<BaseResponse<GroupSearchList>> getCategoryGroup(@Query("cat") Integer cat, @Query("page") int page);

    @GET("search-group")
    Call<BaseResponse<ArrayList<GroupInterest>>> getAddressGroup(@Query("long") double longitude, @Query("lat") double latitude);

    /**
     * Sends radius instead of the distance used by getSearchGroupKm, has no paging, and decodes a
     * bare list of GroupSearch. getAddressGroup above sends only coordinates and decodes
     * GroupInterest items.
     */
    @GET("search-group")
    Call<BaseResponse<ArrayList<GroupSearch>>> getSearchAddressGroup(@Query("long") double longitude,
                                                                         @Query("lat") double latitude, @Query("radius") int radius);

    @GET("search-group")
    Call<BaseResponse<GroupSearchList>> getSearchGroup(@Query("name") String name, @Query("page") int page);

    @GET("search-group")
    Call<BaseResponse<GroupSearchList>> getSearchGroupKm(@Query("long") double longitude, @Query("lat") double latitude,
                                                         @Query("distance") int distance, @Query("page") int page);

    @GET("groups/waitting/{id}")
    Call<BaseResponse<MemberData>> getUserList(@Path("id") int id, @Query("page") int page);

    @PUT("groups/leavegroup/{id}")
    Call<BaseResponse> leaveJoinGroup(@Path("id") int id);

    @PUT("groups/{id}/join")
    Call<BaseResponse<GroupLeaderMap>> joinGroup(@Path("id") int id);

}
