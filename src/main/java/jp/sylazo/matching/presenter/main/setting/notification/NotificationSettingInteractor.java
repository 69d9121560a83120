/*
 * Fetches and saves the notification settings through ApiClient's notification service and relays
 * each asynchronous result to a SettingNotificationCallback. Each public method enqueues one
 * request and returns at once, and the callback's success or error method runs later for that
 * request. The update sends its three switches as integers. Both the load and the update answer
 * with a NotificationConfig, so the caller can show the server's stored state after either one.
 */
package jp.sylazo.matching.presenter.main.setting.notification;

import jp.sylazo.matching.models.NotificationConfig;
import jp.sylazo.matching.services.core.ApiCallback;
import jp.sylazo.matching.services.core.ApiClient;
import jp.sylazo.matching.services.core.ApiError;

public class NotificationSettingInteractor {

    /**
     * The callback is final because the anonymous ApiCallback captures it. Errors are passed on
     * with the message first and the code second.
     */
    public void getNotification(final SettingNotificationCallback callback) {
        ApiClient.getNotificationService()
                .getNotificationConfig()
                .enqueue(new ApiCallback<NotificationConfig>() {
                    @Override
                    public void onSuccess(NotificationConfig notificationConfig) {
                        callback.onSuccessGetNotification(notificationConfig);
                    }

                    @Override
                    public void onError(ApiError error) {
                        callback.onErrorGetNotification(error.getMessage(), error.getCode());
                    }
                });
    }

    /**
     * Each flag becomes 1 or 0 before it is sent, in the order group, chat, event. For example,
     * (true, false, true) goes out as 1, 0, 1.
     */
    public void updateNotification(boolean isForeignGroup, boolean isChatSetting, boolean isEvent, final SettingNotificationCallback callback) {
        ApiClient.getNotificationService()
                .updateNotificationConfig(
                        boolToInt(isForeignGroup),
                        boolToInt(isChatSetting),
                        boolToInt(isEvent))
                .enqueue(new ApiCallback<NotificationConfig>() {
                    @Override
                    public void onSuccess(NotificationConfig notificationConfig) {
                        callback.onSuccessUpdateNotification(notificationConfig);
                    }

                    @Override
                    public void onError(ApiError error) {
                        callback.onErrorUpdateNotification(error.getMessage(), error.getCode());
                    }
                });
    }

    private int boolToInt(boolean input) {
        return input ? 1 : 0;
    }

    /**
     * The presenter implements this. Its error methods take the message before the code, which is
     * the reverse of the profile and waiting-list callbacks.
     */
    public interface SettingNotificationCallback {

        void onSuccessGetNotification(NotificationConfig notificationConfig);

        void onSuccessUpdateNotification(NotificationConfig notificationConfig);

        void onErrorGetNotification(String msg, int code);

        void onErrorUpdateNotification(String msg, int code);
    }
}
