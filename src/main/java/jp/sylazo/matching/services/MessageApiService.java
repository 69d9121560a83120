/*
 * Two paged member lookups, both parsed as MemberData. The group lookup hits the same
 * groups/usermap path as GroupApiService, and the event lookup uses the same events/user/map path
 * as EventApiService.
 */
package jp.sylazo.matching.services;

import jp.sylazo.matching.services.core.BaseResponse;
import jp.sylazo.matching.services.data.MemberData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MessageApiService {

    @GET("groups/usermap/{id}")
    Call<BaseResponse<MemberData>> getMemberGroup(@Path("id") int id, @Query("page") int page);

    @GET("events/user/map/{id}")
    Call<BaseResponse<MemberData>> getMemberEvent(@Path("id") int id, @Query("page") int page);
}
