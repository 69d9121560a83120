/*
 * Requests a page of notifications through the interactor. It hands the returned list to the view
 * together with the page number stored when the request was made.
 */
package jp.sylazo.matching.presenter.main.notification;

import jp.sylazo.matching.presenter.base.OneRequestInteractor;
import jp.sylazo.matching.presenter.base.OneRequestPresenter;
import jp.sylazo.matching.services.data.NotificationData;

public class NotificationPresenter extends OneRequestPresenter<NotificationView, NotificationInteractor, Integer, NotificationData>
        implements OneRequestInteractor.OneRequestCallback<NotificationData> {

    /**
     * Page of the latest request, read in onSuccess to tell the view which page the list belongs
     * to.
     */
    private int mPage;

    public NotificationPresenter(NotificationView view) {
        super(view, new NotificationInteractor());
    }


    @Override
    public void request(Integer page) {
        getInteractor().request(page, this);
        mPage = page;
    }

    @Override
    public void onSuccess(NotificationData result) {
        getView().onSuccessGetNotifications(result.getData(), mPage);
    }

    @Override
    public void onError(int code, String message) {
        // Only the message reaches the view; the code is not passed on.
        getView().onErrorGetNotifications(message);
    }
}
