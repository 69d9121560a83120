/*
 * Runs group searches through the group service, queuing one request per call and turning each API
 * callback into the shared SearchGroupCallback. The paged searches all answer with a
 * GroupSearchList through onSuccessSearchGroup or onErrorSearchGroup. Because of that, the
 * callback alone does not say which search or page replied, and callers keep track of it. The
 * map-position lookup returns a plain list of groups through its own pair of callbacks. Calls
 * return at once and results arrive later.
 */
package jp.sylazo.matching.presenter.main.search;

import java.util.ArrayList;

import jp.sylazo.matching.models.GroupInterest;
import jp.sylazo.matching.services.core.ApiCallback;
import jp.sylazo.matching.services.core.ApiClient;
import jp.sylazo.matching.services.core.ApiError;
import jp.sylazo.matching.services.data.GroupSearchList;

public class SearchGroupInteractor {

    /**
     * Receiver for every result here: the search pair carries paged lists, and the address pair
     * carries map results.
     */
    public interface SearchGroupCallback {

        void onSuccessSearchGroup(GroupSearchList groupSearchList);

        void onErrorSearchGroup(int code, String message);

        void onSuccessAddressGroup(ArrayList<GroupInterest> groups, boolean isCheck);

        void onErrorAddressGroup(int code, String message);
    }

    /**
     * Requests one page of all groups through getGroupSearch, with no filter applied.
     */
    public void getAllGroup(final int page, final SearchGroupCallback callback){
        ApiClient.getGroupService().getGroupSearch(page).enqueue(new ApiCallback<GroupSearchList>() {
            @Override
            public void onSuccess(GroupSearchList searchGroupData) {
                callback.onSuccessSearchGroup(searchGroupData);
            }

            @Override
            public void onError(ApiError apiError) {
                callback.onErrorSearchGroup(apiError.getCode(), apiError.getMessage());

            }
        });
    }

    /**
     * Fetches one page from the service's depute search.
     */
    public void getDeputeGroup(int page, final SearchGroupCallback callback) {
        ApiClient.getGroupService().getSearchDepute(page).enqueue(new ApiCallback<GroupSearchList>() {
            @Override
            public void onSuccess(GroupSearchList groupSearchList) {
                callback.onSuccessSearchGroup(groupSearchList);
            }

            @Override
            public void onError(ApiError apiError) {
                callback.onErrorSearchGroup(apiError.getCode(), apiError.getMessage());
            }
        });
    }

    /**
     * Fetches one page from the favourite-group search.
     */
    public void getFavoriteGroup(int page, final SearchGroupCallback callback) {
        ApiClient.getGroupService().getSearchFavourite(page).enqueue(new ApiCallback<GroupSearchList>() {
            @Override
            public void onSuccess(GroupSearchList groupSearchList) {
                callback.onSuccessSearchGroup(groupSearchList);
            }

            @Override
            public void onError(ApiError apiError) {
                callback.onErrorSearchGroup(apiError.getCode(), apiError.getMessage());
            }
        });
    }

    /**
     * cat_id picks the category; it and page pass to the service unchanged.
     */
    public void getCategoryGroup(int cat_id, int page, final SearchGroupCallback callback) {
        ApiClient.getGroupService().getCategoryGroup(cat_id, page).enqueue(new ApiCallback<GroupSearchList>() {
            @Override
            public void onSuccess(GroupSearchList groupSearchList) {
                callback.onSuccessSearchGroup(groupSearchList);
            }

            @Override
            public void onError(ApiError apiError) {
                callback.onErrorSearchGroup(apiError.getCode(), apiError.getMessage());
            }
        });
    }

    /**
     * Takes longitude before latitude and passes them in that order to getSearchGroupKm, as
     * getKmEvent does for events; radius passes through unchanged.
     */
    public void getKmGroup(double longLocation, double latLocation, int radius, int page, final SearchGroupCallback callback) {
        ApiClient.getGroupService().getSearchGroupKm(longLocation, latLocation, radius, page).enqueue(new ApiCallback<GroupSearchList>() {
            @Override
            public void onSuccess(GroupSearchList groupSearchList) {
                callback.onSuccessSearchGroup(groupSearchList);
            }

            @Override
            public void onError(ApiError apiError) {
                callback.onErrorSearchGroup(apiError.getCode(), apiError.getMessage());
            }
        });
    }

    /**
     * Searches groups by name; name and page go to the service as given.
     */
    public void getSearchGroup(String name, int page, final SearchGroupCallback callback){
        ApiClient.getGroupService().getSearchGroup(name, page).enqueue(new ApiCallback<GroupSearchList>() {
            @Override
            public void onSuccess(GroupSearchList searchGroupData) {
                callback.onSuccessSearchGroup(searchGroupData);
            }

            @Override
            public void onError(ApiError apiError) {
                callback.onErrorSearchGroup(apiError.getCode(), apiError.getMessage());
            }
        });
    }

    /**
     * Unlike the event map lookup, this takes longitude first and passes both coordinates to
     * getAddressGroup in that order. This lookup is not paged.
     */
    public void getAddressGroup(double longLocation, double latLocation, final SearchGroupCallback callback) {
        ApiClient.getGroupService().getAddressGroup(longLocation, latLocation).enqueue(new ApiCallback<ArrayList<GroupInterest>>() {
            @Override
            public void onSuccess(ArrayList<GroupInterest> groupInterests) {
                // The flag is always false for group results, where the event map lookup passes
                // true.
                callback.onSuccessAddressGroup(groupInterests, false);
            }

            @Override
            public void onError(ApiError apiError) {
                // Errors go to onErrorAddressGroup, which in the presenter only shows the message.
                callback.onErrorAddressGroup(apiError.getCode(), apiError.getMessage());
            }
        });
    }




}
