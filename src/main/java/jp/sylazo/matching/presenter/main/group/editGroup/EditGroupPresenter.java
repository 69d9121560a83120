/*
 * Presenter for group editing that decides whether a waiting-list fetch comes before the update,
 * then forwards the outcome to EditGroupView. It holds one interactor and one view, both set in
 * the constructor.
 */
package jp.sylazo.matching.presenter.main.group.editGroup;

import java.util.List;

import jp.sylazo.matching.models.GroupInterest;
import jp.sylazo.matching.models.MemberEvent;
import jp.sylazo.matching.services.body.UpdateGroupData;

public class EditGroupPresenter implements EditGroupInteractor.EditGroupRequestCallback {

    private EditGroupInteractor mEditGroupInteractor;
    private EditGroupView mEditGroupView;

    public EditGroupPresenter(EditGroupView editGroupView) {
        mEditGroupView = editGroupView;
        mEditGroupInteractor = new EditGroupInteractor();
    }

    /**
     * When isUpdateWaitingList is true, two requests are made: the list fetch, then the update.
     * When it is false, only the update is sent and the view receives a null member list.
     */
    public void postUpdateGroupInfo(int groupId, UpdateGroupData updateGroupData, boolean isUpdateWaitingList){
        if(isUpdateWaitingList){
            mEditGroupInteractor.postEditGroupWithSyncWaitingList(groupId, updateGroupData, this);
        }else{
            mEditGroupInteractor.postEditGroup(groupId, updateGroupData, null, this);
        }
    }

    @Override
    public void onSuccessEditGroup(GroupInterest result, List<MemberEvent> waitingList) {
        mEditGroupView.onEditGroupSuccess(result, waitingList);
    }

    @Override
    public void onErrorEditGroup(int code, String message) {
        // The interactor reports (code, message), but the view takes the arguments in the reverse
        // order, (message, code).
        mEditGroupView.onEditGroupError(message, code);
    }
}
