/*
 * Lets the event search view start any search through the interactor, and passes results back with
 * their page number. Each paged method stores its page in mPage before calling the interactor, and
 * onSuccessSearchEvent sends that stored page to the view; the map lookup leaves mPage alone. A
 * failed paged search reaches the view both as a message and through onErrorSearchEvent, while a
 * failed map lookup only shows the message.
 */
package jp.sylazo.matching.presenter.main.search;

import java.util.ArrayList;

import jp.sylazo.matching.models.EventInterest;
import jp.sylazo.matching.presenter.base.BasePresenter;
import jp.sylazo.matching.services.data.EventSearchList;

public class SearchEventPresenter extends BasePresenter<SearchEventView, SearchEventInteractor>
        implements SearchEventInteractor.SearchEventCallback {

    /**
     * Page of the most recent paged search, set before the request is queued so it is in place
     * when the reply arrives.
     */
    private int mPage;

    public SearchEventPresenter(SearchEventView view) {
        super(view, new SearchEventInteractor());
    }

    public void getAllEvent(int page) {
        mPage = page;
        getInteractor().getAllEvent(page, this);
    }

    public void getSearchEvent(String name, int page){
        mPage = page;
        getInteractor().getSearchEvent(name, page, this);
    }

    public void getDeputeEvent(int page) {
        mPage = page;
        getInteractor().getDeputeEvent(page, this);
    }

    public void getFavouriteEvent(int page){
        mPage = page;
        getInteractor().getFavouriteEvent(page, this);
    }

    public void getCategoryEvent(int catId, int page){
        mPage = page;
        getInteractor().getCategoryEvent(catId, page, this);
    }

    public void getKmEvent(double longLocation, double latLocation, int radius, int page){
        mPage = page;
        getInteractor().getKmEvent(longLocation, latLocation, radius, page, this);
    }

    /**
     * Not paged, so mPage keeps whatever the last search set.
     */
    public void getAddressEventOnMaps(double latLocation, double longLocation) {
        getInteractor().getAddressEvent(latLocation, longLocation, this);
    }

    @Override
    public void onSuccessSearchEvent(EventSearchList eventSearchList) {
        getView().onSuccessSearchEvent(eventSearchList, mPage);
    }

    @Override
    public void onErrorSearchEvent(int code, String message) {
        // The message is shown, and the view ends its load-more row.
        getView().showMessage(message);
        getView().onErrorSearchEvent(code, message);
    }

    @Override
    public void onSuccessAddressEvent(ArrayList<EventInterest> searchEvents, boolean isCheck) {
        getView().onSuccessAddressEvent(searchEvents, isCheck);
    }

    @Override
    public void onErrorAddressEvent(int code, String message) {
        // Only the message is shown here; the view's onErrorAddressEvent is not called from this
        // presenter.
        getView().showMessage(message);
    }
}
