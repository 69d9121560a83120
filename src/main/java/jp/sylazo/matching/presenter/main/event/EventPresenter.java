/*
 * Connects the event screen to EventInteractor: each public method starts one request with the
 * presenter as callback, and each callback hands the result to EventView. Join, leave, detail and
 * cancel failures show only the message through showMessage, while related-event failures go to
 * their own view method with message and code. Successes for leave and cancel carry no data to the
 * view.
 */
package jp.sylazo.matching.presenter.main.event;

import jp.sylazo.matching.models.DetailEvent;
import jp.sylazo.matching.models.Event;
import jp.sylazo.matching.models.EventUserMap;
import jp.sylazo.matching.presenter.base.BasePresenter;
import jp.sylazo.matching.services.data.EventRelateData;

public class EventPresenter extends BasePresenter<EventView, EventInteractor>
    implements EventInteractor.EventCallback {

    /**
     * Page of the latest getRelatedEvent call, attached to the related events when they arrive.
     */
    private int mRelatedEventPage;

    public EventPresenter(EventView view) {
        super(view, new EventInteractor());
    }

    public void createJoinEvent(int id) {
        getInteractor().createJoinEvent(id, this);
    }

    public void leaveEvent(int idEvent) {
        getInteractor().leaveEvent(idEvent, this);
    }

    public void getDetailEvent(int id) {
        getInteractor().getDetailEvent(id, this);
    }

    public void getRelatedEvent(int eventId, int page) {
        mRelatedEventPage = page;
        getInteractor().getRelatedEvent(eventId, page, this);
    }

    public void getCancelPending(int eventId) {
        getInteractor().cancelConfirmJoin(eventId, this);
    }

    @Override
    public void onSuccessJoinEvent(EventUserMap eventUserMap) {
        getView().onSuccessJoinEvent(eventUserMap);
    }

    @Override
    public void onErrorJoinEvent(int code, String message) {
        getView().showMessage(message);
    }

    /**
     * The returned Event is not used; the view is only told that leaving worked.
     */
    @Override
    public void onSuccessLeaveEvent(Event result) {
        getView().onSuccessLeaveEvent();
    }

    @Override
    public void onErrorLeaveEvent(int code, String message) {
        getView().showMessage(message);
    }

    /**
     * Two view calls in this order: the whole detail first, then the points list taken from it.
     */
    @Override
    public void onSuccessDetailEvent(DetailEvent detailEvent) {
        getView().onSuccessDetailEvent(detailEvent);
        getView().onSuccessPrPoint(detailEvent.getPoint());
    }

    @Override
    public void onErrorDetailEvent(int code, String message) {
        getView().showMessage(message);
    }

    @Override
    public void onSuccessGetRelatedEvent(EventRelateData eventData) {
        // Only the items from getData() reach the view, together with the stored page.
        getView().onSuccessEventRelate(eventData.getData(), mRelatedEventPage);
    }

    @Override
    public void onErrorGetRelatedEvent(String message, int code) {
        getView().onErrorEventRelate(message, code);
    }

    @Override
    public void onSuccessCancelPending() {
        getView().onSuccessCancelPending();
    }

    @Override
    public void onErrorCancelPending(int code, String message) {
        getView().showMessage(message);
    }
}
