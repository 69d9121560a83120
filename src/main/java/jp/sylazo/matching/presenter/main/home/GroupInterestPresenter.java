/*
 * Requests group pages and labels each response with its page number for GroupInterestView. mPage
 * holds the page of the latest request, and each response is labelled with whatever value mPage
 * holds when that response arrives.
 */
package jp.sylazo.matching.presenter.main.home;

import jp.sylazo.matching.presenter.base.OneRequestInteractor;
import jp.sylazo.matching.presenter.base.OneRequestPresenter;
import jp.sylazo.matching.services.data.GroupInterestData;

public class GroupInterestPresenter extends OneRequestPresenter<GroupInterestView, GroupInterestInteractor, Integer, GroupInterestData>
        implements OneRequestInteractor.OneRequestCallback<GroupInterestData> {

    private int mPage;

    public GroupInterestPresenter(GroupInterestView view) {
        super(view, new GroupInterestInteractor());
    }

    @Override
    public void request(Integer param) {
        mPage = param;
        getInteractor().request(param, this);
    }

    @Override
    public void onSuccess(GroupInterestData result) {
        // For example, after request(3) the view receives the group list from result.getData()
        // together with page 3.
        getView().onSuccessGetGroupList(result.getData(), mPage);
    }

    @Override
    public void onError(int code, String message) {
        // The message is shown, and the view ends its waiting dialog and load-more row.
        getView().showMessage(message);
        getView().onErrorGetGroupList(message, code);
    }
}
