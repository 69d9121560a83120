/*
 * Callbacks a screen implements to learn whether leaving a group worked.
 */
package jp.sylazo.matching.presenter.main.my_page.leave_group;

import jp.sylazo.matching.presenter.base.BaseView;

public interface LeaveGroupView extends BaseView {

    void leaveGroupSuccess(String messageSuccess);

    void leaveGroupFail(String message, int code);
}
