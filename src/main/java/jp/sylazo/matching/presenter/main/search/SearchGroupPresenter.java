/*
 * Lets the group search view start any group search through the interactor, and returns results
 * with their page number. Each paged method stores its page in mPage before the call, and
 * onSuccessSearchGroup hands that page to the view; the map lookup does not touch mPage. A failed
 * paged search reaches the view both as a message and through onErrorSearchGroup. A failed map
 * lookup only shows the message, since the view has no address-error callback.
 */
package jp.sylazo.matching.presenter.main.search;

import java.util.ArrayList;

import jp.sylazo.matching.models.GroupInterest;
import jp.sylazo.matching.presenter.base.BasePresenter;
import jp.sylazo.matching.services.data.GroupSearchList;

public class SearchGroupPresenter extends BasePresenter<SearchGroupView, SearchGroupInteractor>
        implements SearchGroupInteractor.SearchGroupCallback {

    /**
     * Page of the most recent paged search, set before the request is queued so
     * onSuccessSearchGroup can report it.
     */
    private int mPage;

    public SearchGroupPresenter(SearchGroupView view) {
        super(view, new SearchGroupInteractor());
    }

    public void getAllGroup(int page) {
        mPage = page;
        getInteractor().getAllGroup(page, this);
    }

    public void getDeputeGroup(int page) {
        mPage = page;
        getInteractor().getDeputeGroup(page, this);
    }

    public void getFavoriteGroup(int page) {
        mPage = page;
        getInteractor().getFavoriteGroup(page, this);
    }

    public void getCategoryGroup(int cat_id, int page) {
        mPage = page;
        getInteractor().getCategoryGroup(cat_id, page, this);
    }

    public void getSearchGroup(String name , int page) {
        mPage = page;
        getInteractor().getSearchGroup(name, page, this);
    }

    public void getKmGroup(double longLocation, double latLocation, int radius, int page) {
        mPage = page;
        getInteractor().getKmGroup(longLocation, latLocation, radius, page, this);
    }

    /**
     * Longitude comes first, as getAddressGroup expects; mPage stays unchanged because this lookup
     * is not paged.
     */
    public void getAddressGroupOnMaps(double longLocation, double latLocation) {
        getInteractor().getAddressGroup(longLocation, latLocation, this);
    }

    @Override
    public void onSuccessSearchGroup(GroupSearchList groupSearchData) {
        getView().onSuccessSearchGroup(groupSearchData, mPage);
    }

    @Override
    public void onErrorSearchGroup(int code, String message) {
        // The message is shown, and the view ends its waiting dialog and load-more row.
        getView().showMessage(message);
        getView().onErrorSearchGroup(code, message);
    }

    @Override
    public void onSuccessAddressGroup(ArrayList<GroupInterest> searchEvents, boolean isCheck) {
        getView().onSuccessAddressGroup(searchEvents, isCheck);
    }

    @Override
    public void onErrorAddressGroup(int code, String message) {
        getView().showMessage(message);
    }
}
