/*
 * Screen-side methods that NewEventPresenter calls with the limit list and with the outcome of
 * creating an event; general messages go through BaseView's showMessage.
 */
package jp.sylazo.matching.presenter.main.event;

import java.util.List;

import jp.sylazo.matching.models.NewEventModel;
import jp.sylazo.matching.models.base.Filter;
import jp.sylazo.matching.presenter.base.BaseView;

public interface NewEventView extends BaseView {
    void onSuccessLimitUserApply(List<Filter> workList);

    void onSuccessCreateEvent(NewEventModel data);

    void onErrorCreateEvent(String message, int code);
}
