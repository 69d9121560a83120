/*
 * Callbacks for a notifications screen: a page of results with its page number, or an error
 * message.
 */
package jp.sylazo.matching.presenter.main.notification;

import java.util.List;

import jp.sylazo.matching.models.Notification;
import jp.sylazo.matching.presenter.base.BaseView;

public interface NotificationView extends BaseView{
    void onSuccessGetNotifications(List<Notification> notifications, int page);
    void onErrorGetNotifications(String message);
}
