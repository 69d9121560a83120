/*
 * Reads notification settings with GET and writes them with POST on the same notifications path,
 * and pages through notifications/list.
 */
package jp.sylazo.matching.services;

import jp.sylazo.matching.models.NotificationConfig;
import jp.sylazo.matching.services.core.BaseResponse;
import jp.sylazo.matching.services.data.NotificationData;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface NotificationApiService {

    @GET("notifications")
    Call<BaseResponse<NotificationConfig>> getNotificationConfig();

    /**
     * The three settings go as form-encoded int fields named groups, chats and events. Because
     * they are primitive ints, all three are always sent together.
     */
    @FormUrlEncoded
    @POST("notifications")
    Call<BaseResponse<NotificationConfig>> updateNotificationConfig(@Field("groups") int group,
                                                                    @Field("chats") int chat,
                                                                    @Field("events") int event);

    @GET("notifications/list")
    Call<BaseResponse<NotificationData>> getNotifications(@Query("page") int page);
}
