/*
 * Loads the events for the my-page screen under OneRequestInteractor's single-request contract,
 * which takes one Integer parameter. The response object is passed to the callback whole, without
 * unwrapping, and a failure is reduced to its error code and message.
 */
package jp.sylazo.matching.presenter.main.my_page;

import jp.sylazo.matching.presenter.base.OneRequestInteractor;
import jp.sylazo.matching.services.core.ApiCallback;
import jp.sylazo.matching.services.core.ApiClient;
import jp.sylazo.matching.services.core.ApiError;
import jp.sylazo.matching.services.data.EventMyPageData;

public class MyPageEventInteractor extends OneRequestInteractor<Integer, EventMyPageData> {
    @Override
    public void request(Integer param, final OneRequestCallback<EventMyPageData> callback) {
        // The Integer parameter is the only request argument; the presenter also treats it as the
        // page number.
        ApiClient.getEventMyPageService().getEventMyPage(param).enqueue(new ApiCallback<EventMyPageData>() {

            @Override
            public void onSuccess(EventMyPageData eventMyPageData) {
                callback.onSuccess(eventMyPageData);
            }

            @Override
            public void onError(ApiError apiError) {
                callback.onError(apiError.getCode(), apiError.getMessage());
            }
        });
    }
}
