/*
 * Shows three notification checkboxes (groups, messages and events) and keeps them in step with
 * the server through NotificationSettingPresenter. afterViews creates the presenter and, when
 * online, asks it to load the current settings. The presenter answers through
 * setStateNotification, which fills the boxes. Any later change to a box sends the state of all
 * three in one update. The isSetting flag keeps these two paths apart, so filling the boxes from
 * the server is not echoed back as an update.
 */
package jp.sylazo.matching.ui.main.setting;

import android.widget.CheckBox;

import jp.sylazo.matching.R;
import jp.sylazo.matching.models.NotificationConfig;
import jp.sylazo.matching.presenter.main.setting.notification.NotificationSettingPresenter;
import jp.sylazo.matching.presenter.main.setting.notification.NotificationSettingView;
import jp.sylazo.matching.ui.base.BaseFragment;
import jp.sylazo.matching.utils.ConnectionUtil;

import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment (R.layout.fragment_setting_notification)
public class NotificationSettingFragment extends BaseFragment implements NotificationSettingView {

    private NotificationSettingPresenter mPresenter;
    // True only while setStateNotification is writing the boxes. The change handler sends nothing
    // during that window.
    private boolean isSetting;

    @ViewById CheckBox mCheckboxGroup, mCheckboxMessage, mCheckboxEvent;

    @Override
    protected String getScreenTitle() {
        return getString(R.string.text_notification);
    }

    @Override
    protected void afterViews() {

        mPresenter = new NotificationSettingPresenter(this);
        // When offline, the settings are not loaded and the boxes keep their layout defaults.
        if (ConnectionUtil.isConnected(getContext())) {
            mPresenter.getNotificationSetting();
        } else {
            String message = getResources().getString(R.string.error_network_content);
            getBaseActivity().showDialogMessage("", message);
        }
    }

    @Override
    public void setStateNotification(NotificationConfig notification) {

        isSetting = true;
        mCheckboxGroup.setChecked(notification.isGroups());
        mCheckboxMessage.setChecked(notification.isChats());
        mCheckboxEvent.setChecked(notification.isEvents());
        isSetting = false;
    }

    @CheckedChange({R.id.mCheckboxGroup, R.id.mCheckboxMessage, R.id.mCheckboxEvent})
    void checkChangeOnAllCheckbox() {

        // Each setChecked call in setStateNotification fires this handler. Without this guard,
        // loading the settings would send up to three updates back to the server.
        if (!isSetting) {
            if (ConnectionUtil.isConnected(getContext())) {
                // Sends the full state of all three boxes, not only the one that changed. If the
                // device is offline, the box stays toggled locally even though nothing is sent.
                mPresenter.updateNotificationSetting(mCheckboxGroup.isChecked(), mCheckboxMessage.isChecked(), mCheckboxEvent.isChecked());
            }
            else {
                String message = getResources().getString(R.string.error_network_content);
                getBaseActivity().showDialogMessage("", message);
            }
        }
    }
}
