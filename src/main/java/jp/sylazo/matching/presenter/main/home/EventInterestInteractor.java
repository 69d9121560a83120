/*
 * Fetches one page of events. The integer passed to request goes straight to the event service's
 * getEvents, and the presenter treats it as a page number. The service's result or error is passed
 * to the OneRequestCallback without being changed, with each error reduced to its code and
 * message.
 */
package jp.sylazo.matching.presenter.main.home;

import jp.sylazo.matching.presenter.base.OneRequestInteractor;
import jp.sylazo.matching.services.core.ApiCallback;
import jp.sylazo.matching.services.core.ApiClient;
import jp.sylazo.matching.services.core.ApiError;
import jp.sylazo.matching.services.data.EventInterestData;

public class EventInterestInteractor extends OneRequestInteractor<Integer,EventInterestData> {
    @Override
    public void request(Integer param, final OneRequestCallback<EventInterestData> callback) {
        ApiClient.getEventService().getEvents(param).enqueue(new ApiCallback<EventInterestData>() {
            @Override
            public void onSuccess(EventInterestData model) {
                callback.onSuccess(model);
            }

            @Override
            public void onError(ApiError apiError) {
                callback.onError(apiError.getCode(), apiError.getMessage());
            }
        });
    }
}
