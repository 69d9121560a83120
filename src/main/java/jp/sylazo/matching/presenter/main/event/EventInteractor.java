/*
 * Sends the event actions of one screen to the event service: joining, leaving, cancelling a
 * pending join, loading an event's detail and loading a page of related events. Each method
 * enqueues one request and routes its outcome to the matching pair of EventCallback methods, so
 * several requests may be in flight at once and their replies may come back in any order. No state
 * is kept between calls; the caller supplies the callback each time.
 */
package jp.sylazo.matching.presenter.main.event;

import jp.sylazo.matching.models.DetailEvent;
import jp.sylazo.matching.models.Event;
import jp.sylazo.matching.models.EventUserMap;
import jp.sylazo.matching.services.core.ApiCallback;
import jp.sylazo.matching.services.core.ApiClient;
import jp.sylazo.matching.services.core.ApiError;
import jp.sylazo.matching.services.data.EventRelateData;

public class EventInteractor {
    /**
     * Errors carry the API error's code and message; only onErrorGetRelatedEvent takes them as
     * message first, then code.
     */
    public interface EventCallback {
        void onSuccessJoinEvent(EventUserMap eventUserMap);

        void onErrorJoinEvent(int code, String message);

        void onSuccessLeaveEvent(Event result);

        void onErrorLeaveEvent(int code, String message);

        void onSuccessDetailEvent(DetailEvent detailEvent);

        void onErrorDetailEvent(int code, String message);

        void onSuccessGetRelatedEvent(EventRelateData eventData);

        void onErrorGetRelatedEvent(String message, int code);

        void onSuccessCancelPending();

        void onErrorCancelPending(int code, String message);
    }

    /**
     * On success the reply body, an EventUserMap, is passed through unchanged.
     */
    public void createJoinEvent(int id, final EventCallback requestCallback) {
        ApiClient.getEventService().joinEvent(id).enqueue(new ApiCallback<EventUserMap>() {
            @Override
            public void onSuccess(EventUserMap eventUserMap) {
                requestCallback.onSuccessJoinEvent(eventUserMap);
            }

            @Override
            public void onError(ApiError apiError) {
                requestCallback.onErrorJoinEvent(apiError.getCode(), apiError.getMessage());
            }
        });
    }

    public void leaveEvent(int idEvent, final EventCallback requestCallback) {
        ApiClient.getEventService().leaveEvent(idEvent).enqueue(new ApiCallback<Event>() {
            @Override
            public void onSuccess(Event event) {
                requestCallback.onSuccessLeaveEvent(event);
            }

            @Override
            public void onError(ApiError apiError) {
                requestCallback.onErrorLeaveEvent(apiError.getCode(), apiError.getMessage());
            }
        });
    }

    /**
     * The raw ApiCallback leaves the reply untyped; its body is ignored and success is reported
     * with no data.
     */
    public void cancelConfirmJoin(int idEvent, final EventCallback requestCallback) {
        ApiClient.getEventService().cancelPending(idEvent).enqueue(new ApiCallback() {
            @Override
            public void onSuccess(Object o) {
                requestCallback.onSuccessCancelPending();
            }

            @Override
            public void onError(ApiError apiError) {
                requestCallback.onErrorCancelPending(apiError.getCode(), apiError.getMessage());
            }
        });
    }

    /**
     * The DetailEvent is handed over whole; the presenter later reads its points from it.
     */
    public void getDetailEvent(int id, final EventCallback requestCallback) {
        ApiClient.getEventService().getDetailEvent(id).enqueue(new ApiCallback<DetailEvent>() {
            @Override
            public void onSuccess(DetailEvent detailEvent) {
                requestCallback.onSuccessDetailEvent(detailEvent);
            }

            @Override
            public void onError(ApiError apiError) {
                requestCallback.onErrorDetailEvent(apiError.getCode(), apiError.getMessage());
            }
        });
    }

    /**
     * page is sent as given; the whole EventRelateData goes to the callback, which picks out the
     * items.
     */
    public void getRelatedEvent(int eventId, int page, final EventCallback requestCallback) {
        ApiClient.getEventService().getRelatedEvent(eventId, page).enqueue(new ApiCallback<EventRelateData>() {
            @Override
            public void onSuccess(EventRelateData eventData) {
                requestCallback.onSuccessGetRelatedEvent(eventData);
            }

            @Override
            public void onError(ApiError apiError) {
                requestCallback.onErrorGetRelatedEvent(apiError.getMessage(), apiError.getCode());
            }
        });
    }
}
