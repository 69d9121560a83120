/*
 * Declares the Retrofit calls for events: creating one with images, paging through lists and
 * searches, and reading details, members and albums. It also covers joining, leaving, favouriting,
 * blocking, accepting and rejecting users. Each method only describes an HTTP request; Retrofit
 * builds the implementation, and the caller runs the returned Call and unwraps the BaseResponse.
 * Most list calls take a page number. Several searches share the search-events path and differ
 * only in the query parameters they send.
 */
package jp.sylazo.matching.services;

import java.util.ArrayList;
import java.util.List;

import jp.sylazo.matching.models.BlockEvent;
import jp.sylazo.matching.models.DetailEvent;
import jp.sylazo.matching.models.Event;
import jp.sylazo.matching.models.EventInterest;
import jp.sylazo.matching.models.EventUserMap;
import jp.sylazo.matching.models.Image;
import jp.sylazo.matching.models.NewEventModel;
import jp.sylazo.matching.models.base.Filter;
import jp.sylazo.matching.services.core.BaseResponse;
import jp.sylazo.matching.services.data.AlbumEventData;
import jp.sylazo.matching.services.data.EmptyData;
import jp.sylazo.matching.services.data.EventInterestData;
import jp.sylazo.matching.services.data.EventRelateData;
import jp.sylazo.matching.services.data.EventSearchList;
import jp.sylazo.matching.services.data.MemberData;
import jp.sylazo.matching.services.data.UserAcceptEventData;
import jp.sylazo.matching.services.data.UserEventCancelData;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface EventApiService {

    /**
     * Every argument is a RequestBody built by the caller and sent as its own multipart part. The
     * images and prpoint_image part names close the name's quote early and add a filename
     * attribute to the Content-Disposition header. As a result, each list element goes out as a
     * separate file part named images[] or prpoint_image[], with the filename image.jpg. The
     * prpoint_content[] items go out as plain parts that share one name.
     */
    @Multipart
    @POST("events")
    Call<BaseResponse<NewEventModel>> postCreateEvent(@Part("name") RequestBody name,
                                                      @Part("description") RequestBody description,
                                                      @Part("address") RequestBody address,
                                                      @Part("cat_id") RequestBody cat_id,
                                                      @Part("lat") RequestBody lat,
                                                      @Part("images[]\"; filename=\"image.jpg\" ") List<RequestBody> images,
                                                      @Part("prpoint_image[]\"; filename=\"image.jpg\" ") List<RequestBody> imagePr,
                                                      @Part("prpoint_content[]") List<RequestBody> contentPr,
                                                      @Part("long") RequestBody longitude,
                                                      @Part("user_max") RequestBody userMax,
                                                      @Part("date_start") RequestBody dataTimeStart,
                                                      @Part("date_end") RequestBody dataTimeEnd,
                                                      @Part("leader_setting") RequestBody leaderSeting,
                                                      @Part("group_id") RequestBody group_id
    );


    @GET("events")
    Call<BaseResponse<EventInterestData>> getEvents(@Query("page") int page);

    /**
     * Page is a primitive int, so it is always sent, and cat narrows the search to one category.
     * The no-argument overload with the same name reads ecategories instead.
     */
    @GET("search-events")
    Call<BaseResponse<EventSearchList>> getCategoryEvent(@Query("cat") int cat, @Query("page") int page);

    @GET("events/{id}")
    Call<BaseResponse<DetailEvent>> getDetailEvent(@Path("id") int id);

    @GET("events/user/map/{id}")
    Call<BaseResponse<MemberData>> getMemberList(@Path("id") int id, @Query("page") int page);

    @PUT("events/fav/{id}")
    Call<BaseResponse<EventInterest>> likeEvent(@Path("id") int id);

    @POST("events/block")
    Call<BaseResponse> blockMember(@Body BlockEvent blockEvent);

    /**
     * Leaving and joining use the same events/{id}/join path and differ only in the verb: DELETE
     * here and PUT below.
     */
    @DELETE("events/{id}/join")
    Call<BaseResponse<Event>> leaveEvent(@Path("id") int id);

    @PUT("events/{id}/join")
    Call<BaseResponse<EventUserMap>> joinEvent(@Path("id") int id);

    /**
     * The nomination flag is written into the relative URL as a query name with no value, and
     * Retrofit appends page after it. For page 2 this gives search-events?nomination&page=2.
     */
    @GET("search-events?nomination")
    Call<BaseResponse<EventSearchList>> getEventDepute(@Query("page") int page);

    @GET("events/related/{id}")
    Call<BaseResponse<EventRelateData>> getRelatedEvent(@Path("id") int id, @Query("page") int page);

    @GET("events/album/{id}")
    Call<BaseResponse<AlbumEventData>> getAlbums(@Path("id") int id);

    @POST("events/accept")
    Call<BaseResponse<EmptyData>> getAcceptUser(@Body UserAcceptEventData userAcceptEventData);

    @POST("events/cancel/wait")
    Call<BaseResponse> getRejectUser(@Body UserEventCancelData userEventCancelData);

    /**
     * Sent with GET rather than DELETE, and parsed as a raw BaseResponse with no typed payload.
     */
    @GET("events/cancel/bending/{id}")
    Call<BaseResponse> cancelPending(@Path("id") int id);
    @GET("ecategories")
    Call<BaseResponse<List<Filter>>> getCategoryEvent();

    @GET("search-events?favorite")
    Call<BaseResponse<EventSearchList>> getSearchFavourite(@Query("page") int page);

    @GET("search-events")
    Call<BaseResponse<EventSearchList>> getAllEvent(@Query("page") int page);

    /**
     * Retrofit skips a query parameter whose value is null, so a null name sends only page.
     */
    @GET("search-events")
    Call<BaseResponse<EventSearchList>> getSearchEvent(@Query("name") String name, @Query("page") int page);

    /**
     * Coordinates are sent as long, then lat, followed by the int distance and page.
     */
    @GET("search-events")
    Call<BaseResponse<EventSearchList>> getSearchEventKm(@Query("long")double longitude,@Query("lat") double latitude, @Query("distance") int distance, @Query("page") int page);

    /**
     * Unlike the other searches, this one sends no page. The body is decoded straight into a list
     * of EventInterest rather than a paged container.
     */
    @GET("search-events")
    Call<BaseResponse<ArrayList<EventInterest>>> getAddressEvent(@Query("lat") double lat, @Query("long") double longitude);

    @GET("events/waitting/{id}")
    Call<BaseResponse<MemberData>> getUserListEvent(@Path("id") int id, @Query("page") int page);

    /**
     * The id is its own part. Images use the same filename-appending part name as postCreateEvent,
     * so each RequestBody in the list becomes one image.jpg file part.
     */
    @Multipart
    @POST("events/upload-image")
    Call<BaseResponse<List<Image>>> uploadAlbum(@Part("id") RequestBody id,
                                                @Part("images[]\"; filename=\"image.jpg\" ") List<RequestBody> images);

}
