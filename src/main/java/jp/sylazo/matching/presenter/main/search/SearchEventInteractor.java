/*
 * Runs event searches through the event service, queuing one request per call and turning each API
 * callback into the shared SearchEventCallback. The paged searches all answer with an
 * EventSearchList through onSuccessSearchEvent or onErrorSearchEvent. Because of that, the
 * callback alone does not say which search or page replied, and callers keep track of it
 * themselves. The map-position lookup returns a plain list of events through its own pair of
 * callbacks. Calls return at once and results arrive later.
 */
package jp.sylazo.matching.presenter.main.search;

import java.util.ArrayList;

import jp.sylazo.matching.models.EventInterest;
import jp.sylazo.matching.services.core.ApiCallback;
import jp.sylazo.matching.services.core.ApiClient;
import jp.sylazo.matching.services.core.ApiError;
import jp.sylazo.matching.services.data.EventSearchList;

public class SearchEventInteractor {

    /**
     * Receiver for every result here: the search pair carries paged lists, and the address pair
     * carries map results.
     */
    public interface SearchEventCallback{

        void onSuccessSearchEvent(EventSearchList eventSearchList);

        void onErrorSearchEvent(int code, String message);

        void onSuccessAddressEvent(ArrayList<EventInterest> events, boolean isChecked);

        void onErrorAddressEvent(int code, String message);
    }

    /**
     * Requests one page of all events, with no filter applied.
     */
    public void getAllEvent(int page, final SearchEventCallback callback){
        ApiClient.getEventService().getAllEvent(page).enqueue(new ApiCallback<EventSearchList>() {
            @Override
            public void onSuccess(EventSearchList eventSearchList) {
                callback.onSuccessSearchEvent(eventSearchList);
            }

            @Override
            public void onError(ApiError apiError) {
                callback.onErrorSearchEvent(apiError.getCode(), apiError.getMessage());
            }
        });
    }

    /**
     * Searches events by name; name and page go to the service as given, so an empty name is left
     * to the service to interpret.
     */
    public void getSearchEvent(String name, int page, final SearchEventCallback callback){
        ApiClient.getEventService().getSearchEvent(name, page).enqueue(new ApiCallback<EventSearchList>() {
            @Override
            public void onSuccess(EventSearchList eventSearchData) {
                callback.onSuccessSearchEvent(eventSearchData);
            }

            @Override
            public void onError(ApiError apiError) {
                callback.onErrorSearchEvent(apiError.getCode(), apiError.getMessage());
            }
        });
    }

    /**
     * Fetches one page from the service's depute endpoint.
     */
    public void getDeputeEvent(int page, final SearchEventCallback callback) {
        ApiClient.getEventService().getEventDepute(page).enqueue(new ApiCallback<EventSearchList>() {
            @Override
            public void onSuccess(EventSearchList eventSearchData) {
                callback.onSuccessSearchEvent(eventSearchData);
            }

            @Override
            public void onError(ApiError apiError) {
                callback.onErrorSearchEvent(apiError.getCode(), apiError.getMessage());
            }
        });
    }

    /**
     * Fetches one page from the favourite-event search.
     */
    public void getFavouriteEvent(int page, final SearchEventCallback callback){
        ApiClient.getEventService().getSearchFavourite(page).enqueue(new ApiCallback<EventSearchList>() {
            @Override
            public void onSuccess(EventSearchList eventSearchData) {
                callback.onSuccessSearchEvent(eventSearchData);
            }

            @Override
            public void onError(ApiError apiError) {
                callback.onErrorSearchEvent(apiError.getCode(), apiError.getMessage());
            }
        });
    }

    /**
     * catId picks the category; it and page pass to the service unchanged.
     */
    public void getCategoryEvent(int catId, int page, final SearchEventCallback callback){
        ApiClient.getEventService().getCategoryEvent(catId, page).enqueue(new ApiCallback<EventSearchList>() {
            @Override
            public void onSuccess(EventSearchList eventSearchData) {
                callback.onSuccessSearchEvent(eventSearchData);
            }

            @Override
            public void onError(ApiError apiError) {
                callback.onErrorSearchEvent(apiError.getCode(), apiError.getMessage());
            }
        });
    }

    /**
     * Takes longitude before latitude and passes them in that order to getSearchEventKm; swapping
     * them would search around a different point. radius passes through unchanged.
     */
    public void getKmEvent(double longLocation, double latLocation, int radius, int page, final SearchEventCallback callback){
        ApiClient.getEventService().getSearchEventKm(longLocation, latLocation, radius, page).enqueue(new ApiCallback<EventSearchList>() {
            @Override
            public void onSuccess(EventSearchList eventSearchData) {
                callback.onSuccessSearchEvent(eventSearchData);
            }

            @Override
            public void onError(ApiError apiError) {
                callback.onErrorSearchEvent(apiError.getCode(), apiError.getMessage());
            }
        });
    }

    /**
     * Unlike getKmEvent, this takes latitude before longitude and passes them to getAddressEvent
     * in that order. This lookup is not paged.
     */
    public void getAddressEvent(double latLocation, double longLocation, final SearchEventCallback callback) {
        ApiClient.getEventService().getAddressEvent(latLocation, longLocation).enqueue(new ApiCallback<ArrayList<EventInterest>>() {
            @Override
            public void onSuccess(ArrayList<EventInterest> searchMapData) {
                // The flag is always true for event results, while the group interactor's map
                // lookup passes false.
                callback.onSuccessAddressEvent(searchMapData, true);
            }

            @Override
            public void onError(ApiError apiError) {
                callback.onErrorAddressEvent(apiError.getCode(), apiError.getMessage());
            }
        });
    }
}
