/*
 * Retrofit interface with one GET to the gcategories path, which returns the category list as
 * Filter objects wrapped in a BaseResponse.
 */
package jp.sylazo.matching.services;

import java.util.List;

import jp.sylazo.matching.models.base.Filter;
import jp.sylazo.matching.services.core.BaseResponse;

import retrofit2.Call;
import retrofit2.http.GET;

public interface CategoryApiService {

    @GET("gcategories")
    Call<BaseResponse<List<Filter>>> getCategory();
}
