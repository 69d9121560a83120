/*
 * Requests my-page events and reports them to a MyPageEventView, implementing the
 * OneRequestPresenter callbacks. The request parameter doubles as the page number: it is stored in
 * mPage and sent to the view with the event list taken from the response.
 */
package jp.sylazo.matching.presenter.main.my_page;

import jp.sylazo.matching.presenter.base.OneRequestPresenter;
import jp.sylazo.matching.services.data.EventMyPageData;

public class MyPageEventPresenter extends OneRequestPresenter<MyPageEventView, MyPageEventInteractor, Integer, EventMyPageData> {
    private int mPage;

    public MyPageEventPresenter(MyPageEventView iView) {
        super(iView, new MyPageEventInteractor());
    }
    public void request(Integer param) {
        getInteractor().request(param, this);
        mPage = param;
    }

    @Override
    public void onSuccess(EventMyPageData result) {
        getView().onSuccessMyPageEvent(result.getData(), mPage);
    }

    @Override
    public void onError(int code, String message) {
        getView().onErrorMyPageEvent(message);
    }
}
