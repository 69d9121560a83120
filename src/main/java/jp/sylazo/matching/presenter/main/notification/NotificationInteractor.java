/*
 * Fetches one page of notifications from the notification service. It then forwards either the
 * data or the API error's code and message to the one-request callback.
 */
package jp.sylazo.matching.presenter.main.notification;

import jp.sylazo.matching.presenter.base.OneRequestInteractor;
import jp.sylazo.matching.services.core.ApiCallback;
import jp.sylazo.matching.services.core.ApiClient;
import jp.sylazo.matching.services.core.ApiError;
import jp.sylazo.matching.services.data.NotificationData;

public class NotificationInteractor extends OneRequestInteractor<Integer, NotificationData> {

    @Override
    public void request(Integer page, final OneRequestCallback<NotificationData> callback) {
        ApiClient.getNotificationService().getNotifications(page).enqueue(new ApiCallback<NotificationData>() {
            @Override
            public void onSuccess(NotificationData notificationData) {
                callback.onSuccess(notificationData);
            }

            @Override
            public void onError(ApiError apiError) {
                callback.onError(apiError.getCode(), apiError.getMessage());
            }
        });
    }
}
