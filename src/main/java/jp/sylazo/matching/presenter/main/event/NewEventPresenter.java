/*
 * Binds a NewEventView to a fresh NewEventInteractor and serves as its callback. create and
 * getLimitUserApply start the work, and each interactor result is handed straight to the matching
 * view method.
 */
package jp.sylazo.matching.presenter.main.event;

import java.util.List;

import jp.sylazo.matching.models.NewEventModel;
import jp.sylazo.matching.models.base.Filter;
import jp.sylazo.matching.presenter.base.BasePresenter;
import jp.sylazo.matching.services.body.NewEventData;

public class NewEventPresenter extends BasePresenter<NewEventView, NewEventInteractor> implements NewEventInteractor.NewEventCallback {

    public NewEventPresenter(NewEventView view) {
        super(view, new NewEventInteractor());
    }

    public void create(NewEventData newEventData) {
        getInteractor().postCreateEvent(newEventData, this);
    }

    public void getLimitUserApply() {
        getInteractor().getLimitUserApply(this);
    }

    @Override
    public void onSuccessLimitUserApply(List<Filter> workList) {
        getView().onSuccessLimitUserApply(workList);
    }

    @Override
    public void onError(int code, String message) {
        // Shows only the message; the code is dropped.
        getView().showMessage(message);
    }

    @Override
    public void onSuccessCreateEvent(NewEventModel detailEvent) {
        getView().onSuccessCreateEvent(detailEvent);
    }

    @Override
    public void onErrorCreateEvent(String message, int code) {
        // Unlike onError, create failures reach the view with both message and code, so the view
        // decides how to react.
        getView().onErrorCreateEvent(message, code);
    }
}
