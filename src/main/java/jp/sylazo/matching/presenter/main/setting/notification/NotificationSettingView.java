/*
 * Screen contract for notification settings. It receives the full config after a load or an
 * update, and error text reaches it through BaseView.
 */
package jp.sylazo.matching.presenter.main.setting.notification;

import jp.sylazo.matching.models.NotificationConfig;
import jp.sylazo.matching.presenter.base.BaseView;

public interface NotificationSettingView extends BaseView {

    void setStateNotification(NotificationConfig notificationConfig);
}
