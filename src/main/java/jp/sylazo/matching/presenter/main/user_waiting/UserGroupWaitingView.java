/*
 * Screen contract for a group's waiting list. The no-argument error methods mean nobody was
 * selected, and server errors arrive through BaseView's message display.
 */
package jp.sylazo.matching.presenter.main.user_waiting;

import java.util.List;

import jp.sylazo.matching.models.MemberEvent;
import jp.sylazo.matching.presenter.base.BaseView;

public interface UserGroupWaitingView extends BaseView {

    void onSuccessUser(List<MemberEvent> result, int page);

    void onErrorAcceptUser();

    void onSuccessAcceptUser(String message);

    void onSuccessRejectUser();

    void onErrorRejectUser();
}
