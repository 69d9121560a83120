/*
 * Presenter for a group's waiting list. It loads member pages and sends accept or reject requests
 * for selected member ids. An empty selection is answered at once with a no-argument view error
 * and nothing is sent. mCurrentMemberPage is written when a page is requested and read when that
 * list arrives. Every server error, for any of the three actions, ends up in showMessage.
 */
package jp.sylazo.matching.presenter.main.user_waiting;

import java.util.List;

import jp.sylazo.matching.models.MemberEvent;
import jp.sylazo.matching.presenter.base.BasePresenter;
import jp.sylazo.matching.services.data.UserWaitingAcceptData;
import jp.sylazo.matching.services.data.UserWaitingCancelData;

public class UserGroupWaitingPresenter extends BasePresenter<UserGroupWaitingView, UserGroupWaitingInteractor>
        implements UserGroupWaitingInteractor.UserCallback{

    /**
     * Holds only the latest requested page. Overlapping loads therefore all report the page asked
     * for last.
     */
    private int mCurrentMemberPage;

    public UserGroupWaitingPresenter(UserGroupWaitingView view){
        super(view, new UserGroupWaitingInteractor());
    }

    public void getUser(int groupId, int page){
        mCurrentMemberPage = page;
        getInteractor().getUserWaiting(groupId, mCurrentMemberPage, this);
    }

    public void getAcceptUser(List<Integer> ids, int groupId) {

        // ids must not be null. An empty list never reaches the server and only triggers
        // onErrorAcceptUser().
        if (ids.size() == 0) {
            getView().onErrorAcceptUser();
        } else {
            UserWaitingAcceptData acceptData = new UserWaitingAcceptData();
            acceptData.setGroupId(groupId);
            acceptData.setListId(ids);
            getInteractor().getAcceptUsers(acceptData, this);
        }
    }

    public void rejectUser(List<Integer> ids, int groupId) {
        // Same rule for reject: an empty selection triggers onErrorRejectUser() with no request.
        if (ids.size() == 0) {
            getView().onErrorRejectUser();
        } else {
            UserWaitingCancelData cancelData = new UserWaitingCancelData();
            cancelData.setListId(ids);
            cancelData.setGroupId(groupId);
            getInteractor().getRejectUser(cancelData, this);
        }
    }

    @Override
    public void onUserSuccess(List<MemberEvent> result) {
        getView().onSuccessUser(result, mCurrentMemberPage);
    }

    @Override
    public void onUserError(String msg, int code) {
        getView().showMessage(msg);
    }

    @Override
    public void onSuccessAcceptUser(String message) {
        getView().onSuccessAcceptUser(message);
    }

    @Override
    public void onErrorAcceptUser(int errorCode, String errorMessage) {
        // Unlike the event presenter, a server accept failure here goes straight to showMessage.
        // The view's onErrorAcceptUser therefore only ever means that nothing was selected.
        getView().showMessage(errorMessage);
    }

    @Override
    public void onSuccessRejectUser() {
        getView().onSuccessRejectUser();
    }

    @Override
    public void onErrorRejectUser(int errorCode, String errorMessage) {
        getView().showMessage(errorMessage);
    }
}
