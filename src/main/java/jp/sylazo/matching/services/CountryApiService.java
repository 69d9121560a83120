/*
 * Retrofit interface with one GET to the countries path, whose reply is a BaseResponse holding a
 * list of Country objects.
 */
package jp.sylazo.matching.services;

import java.util.List;

import jp.sylazo.matching.models.base.Country;
import jp.sylazo.matching.services.core.BaseResponse;

import retrofit2.Call;
import retrofit2.http.GET;

public interface CountryApiService {

    @GET("countries")
    Call<BaseResponse<List<Country>>> getCountries();
}
