/*
 * Presenter for the member list of an event. It pages members through EditMemberInteractor and
 * removes members. It keeps the last requested page so the list callback can tell the view which
 * page the members belong to.
 */
package jp.sylazo.matching.presenter.main.group;

import java.util.List;

import jp.sylazo.matching.models.MemberEvent;
import jp.sylazo.matching.presenter.base.BasePresenter;
import jp.sylazo.matching.services.body.EditMemberData;

public class EditMemberPresenter extends BasePresenter<EditMemberView, EditMemberInteractor>
        implements EditMemberInteractor.MemberCallback {

    /**
     * Set by getMember and read by onMemberSuccess; it holds the page of the latest request only.
     */
    private int mCurrentMemberPage;

    public EditMemberPresenter(EditMemberView memberView) {
        super(memberView, new EditMemberInteractor());
    }

    public void getMember(final int eventId, final int page) {
        getInteractor().getMember(eventId, page, this);
        mCurrentMemberPage = page;
    }

    public void deleteMember(List<Integer> listId, int groupId) {
        // Only a single id is accepted. For [7] the request is sent, while [] or [7, 8] report
        // onErrorEditMember to the view without any call.
        if (listId.size() == 0 || listId.size() > 1) {
            getView().onErrorEditMember();
        } else {
            EditMemberData body = new EditMemberData();
            body.setGroupId(groupId);
            body.setListId(listId);
            getInteractor().deleteMember(body, this);
        }

    }

    @Override
    public void onMemberSuccess(List<MemberEvent> userDataList) {
        getView().onSuccessMember(userDataList, mCurrentMemberPage);
    }

    @Override
    public void onMemberError(String message, int code) {
        getView().showMessage(message);
    }

    @Override
    public void onSuccessEditMember() {
        getView().onSuccessEditMember();
    }

    @Override
    public void onErrorEditMember(int code, String message) {
        // Both edit and list failures show only the message; the code is dropped.
        getView().showMessage(message);
    }
}
