/*
 * Callbacks the event screen gets from EventPresenter for joining, leaving, cancelling a pending
 * join, event detail with its points, and pages of related events; other failures arrive through
 * showMessage.
 */
package jp.sylazo.matching.presenter.main.event;

import java.util.List;

import jp.sylazo.matching.models.DetailEvent;
import jp.sylazo.matching.models.EventInterest;
import jp.sylazo.matching.models.EventUserMap;
import jp.sylazo.matching.models.Point;
import jp.sylazo.matching.presenter.base.BaseView;

public interface EventView extends BaseView {
    void onSuccessJoinEvent(EventUserMap eventUserMap);

    void onSuccessLeaveEvent();

    void onSuccessDetailEvent(DetailEvent detailEvent);

    void onErrorEventRelate(String message, int code);

    void onSuccessEventRelate(List<EventInterest> eventRelate, int page);

    void onSuccessPrPoint(List<Point> points);

    void onSuccessCancelPending();
}
