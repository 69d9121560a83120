/*
 * Connects the notification screen to NotificationSettingInteractor. The view asks for a load or
 * an update, and the presenter forwards the request with itself as the callback. Both successful
 * answers go to the same view method, so the screen redraws from the server's config either way.
 * On both paths an error only shows its message, and the code is dropped.
 */
package jp.sylazo.matching.presenter.main.setting.notification;

import jp.sylazo.matching.models.NotificationConfig;
import jp.sylazo.matching.presenter.base.BasePresenter;

public class NotificationSettingPresenter extends BasePresenter<NotificationSettingView, NotificationSettingInteractor> implements
        NotificationSettingInteractor.SettingNotificationCallback {

    public NotificationSettingPresenter(NotificationSettingView view) {
        super(view, new NotificationSettingInteractor());
    }

    public void getNotificationSetting() {
        getInteractor().getNotification(this);
    }

    /**
     * The arguments must stay in the interactor's group, chat, event order, because all three are
     * booleans and a swap would still compile.
     */
    public void updateNotificationSetting(boolean isForeignGroup, boolean isChatSetting, boolean isEvent){
        getInteractor().updateNotification(isForeignGroup, isChatSetting, isEvent, this);
    }

    @Override
    public void onSuccessGetNotification(NotificationConfig notificationConfig) {
        getView().setStateNotification(notificationConfig);
    }

    @Override
    public void onSuccessUpdateNotification(NotificationConfig notificationConfig) {
        getView().setStateNotification(notificationConfig);
    }

    @Override
    public void onErrorGetNotification(String msg, int code) {
        getView().showMessage(msg);
    }

    @Override
    public void onErrorUpdateNotification(String msg, int code) {
        getView().showMessage(msg);
    }
}
