/*
 * A single paged GET of mypage/events that decodes the reply into EventMyPageData inside a
 * BaseResponse; the int page is always sent.
 */
package jp.sylazo.matching.services;

import jp.sylazo.matching.services.core.BaseResponse;
import jp.sylazo.matching.services.data.EventMyPageData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MyPageEventApiService {

    @GET("mypage/events")
    Call<BaseResponse<EventMyPageData>> getEventMyPage(@Query("page") int page);

}
