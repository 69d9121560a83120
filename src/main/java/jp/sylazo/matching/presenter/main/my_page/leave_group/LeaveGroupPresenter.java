/*
 * Connects a leave-group view to its interactor. request hands the group to the interactor with
 * this presenter as the callback, and the reply comes back through onSuccess or onError, which
 * pass it on to the view.
 */
package jp.sylazo.matching.presenter.main.my_page.leave_group;

import jp.sylazo.matching.models.GroupMyPage;
import jp.sylazo.matching.models.MessageResponse;
import jp.sylazo.matching.presenter.base.OneRequestPresenter;

public class LeaveGroupPresenter extends OneRequestPresenter<LeaveGroupView, LeaveGroupInteractor, GroupMyPage, MessageResponse> {

    public LeaveGroupPresenter(LeaveGroupView view) {
        super(view, new LeaveGroupInteractor());
    }

    @Override
    public void request(GroupMyPage requestData) {
        getInteractor().request(requestData, this);
    }

    @Override
    public void onSuccess(MessageResponse result) {
        getView().leaveGroupSuccess(result.getMessage());
    }

    @Override
    public void onError(int code, String message) {
        // The view takes the message first and the code second, the reverse of onError.
        getView().leaveGroupFail(message, code);
    }
}
