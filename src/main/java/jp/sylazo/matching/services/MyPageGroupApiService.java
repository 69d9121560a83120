/*
 * A single GET of mypage/group with no parameters, decoded as GroupMyPageList inside a
 * BaseResponse.
 */
package jp.sylazo.matching.services;

import jp.sylazo.matching.services.core.BaseResponse;
import jp.sylazo.matching.services.data.GroupMyPageList;

import retrofit2.Call;
import retrofit2.http.GET;

public interface MyPageGroupApiService {

    @GET("mypage/group")
    Call<BaseResponse<GroupMyPageList>> getGroupMyPage();

}
