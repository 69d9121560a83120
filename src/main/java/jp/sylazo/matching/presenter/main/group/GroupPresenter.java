/*
 * Drives the group screen. Each public method starts one GroupInteractor call with this presenter
 * as the callback, and each callback hands the result to the matching GroupView method. Most
 * failures are shown through showMessage. Member failures also call onErrorMember, and
 * related-group failures go to onErrorGroupRelate with message and code instead.
 */
package jp.sylazo.matching.presenter.main.group;

import java.util.List;

import jp.sylazo.matching.models.EventInterest;
import jp.sylazo.matching.models.Group;
import jp.sylazo.matching.models.GroupLeaderMap;
import jp.sylazo.matching.presenter.base.BasePresenter;
import jp.sylazo.matching.services.data.GroupInterestData;
import jp.sylazo.matching.services.data.UserData;

/**
 * Member and related-group page numbers are stored at request time and attached to the matching
 * results, so a newer request overwrites the page before an older response arrives; an event reply
 * carries the page of its own request.
 */
public class GroupPresenter extends BasePresenter<GroupView, GroupInteractor>
        implements GroupInteractor.GroupCallback {

    /**
     * Read by onSuccessGetMemberList to label the member page handed to the view.
     */
    private int mCurrentMemberPage;
    /**
     * Read by onSuccessGroupRelated to label the related-group page handed to the view.
     */
    private int mRelatedGroupPage;

    public GroupPresenter(GroupView view) {
        super(view, new GroupInteractor());
    }

    public void getEventFuture(int groupId, int page) {
        getInteractor().getEventFuture(groupId, page, this);
    }

    public void getRelatedGroup(int groupId, int page) {
        // Stored before the request is sent, whereas getMemberList stores its page after the call.
        mRelatedGroupPage = page;
        getInteractor().getRelatedGroup(groupId, page, this);
    }

    public void getEventPast(int groupId, int page) {
        getInteractor().getEventPast(groupId, page, this);
    }

    public void getDetailGroup(int id) {
        getInteractor().getDetailGroup(id, this);
    }

    public void getMemberList(int groupId, int page) {
        getInteractor().getMemberList(groupId, page, this);
        // Set after the call is enqueued; the value reported is whatever this field holds when the
        // reply arrives.
        mCurrentMemberPage = page;
    }

    public void joinGroup(int idGroup) {
        getInteractor().joinGroup(idGroup, this);
    }

    public void leaveJoinGroup(int idGroup) {
        getInteractor().leaveJoinGroup(idGroup, this);
    }

    @Override
    public void onSuccessEvent(List<EventInterest> events, int page) {
        // No page field is needed here because the interactor echoes the requested page.
        getView().showEvent(events, page);
    }

    @Override
    public void onErrorEvent(int code, String message) {
        getView().showMessage(message);
    }

    @Override
    public void onSuccessDetailGroup(Group groupInterest) {
        getView().onSuccessDetailGroup(groupInterest);
    }

    @Override
    public void onErrorDetailGroup(int code, String message) {
        getView().showMessage(message);
    }

    @Override
    public void onSuccessGetMemberList(List<UserData> memberList) {
        getView().showMember(memberList, mCurrentMemberPage);
    }

    @Override
    public void onErrorGetMemberList(String message, int code) {
        getView().showMessage(message);
        // Both run on a member failure: the message is shown first, then the view is told through
        // onErrorMember.
        getView().onErrorMember();
    }

    @Override
    public void onSuccessJoinGroup(GroupLeaderMap groupLeaderMap) {
        getView().onSuccessJoinGroup(groupLeaderMap);
    }

    @Override
    public void onErrorJoinGroup(int code, String message) {
        getView().showMessage(message);
    }

    @Override
    public void onSuccessLeaveJoinGroup() {
        getView().onSuccessLeaveGroup();
    }

    @Override
    public void onErrorLeaveJoinGroup(int code, String message) {
        getView().showMessage(message);
    }

    @Override
    public void onSuccessGroupRelated(GroupInterestData group) {
        // Unwraps the list from GroupInterestData before handing it to the view.
        getView().onSuccessGroupRelate(group.getData(), mRelatedGroupPage);
    }

    @Override
    public void onErrorGetRelatedGroup(String message, int code) {
        getView().onErrorGroupRelate(message, code);
    }
}
