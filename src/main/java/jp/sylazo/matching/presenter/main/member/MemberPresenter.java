/*
 * Relays member-list requests from a MemberView to a MemberInteractor and passes the results back
 * to the view, registering itself as the callback. The lists from the interactor carry no page
 * number, so the presenter remembers the requested page and attaches it to whichever list comes
 * back.
 */
package jp.sylazo.matching.presenter.main.member;

import java.util.List;

import jp.sylazo.matching.models.MemberEvent;
import jp.sylazo.matching.presenter.base.BasePresenter;

public class MemberPresenter extends BasePresenter<MemberView, MemberInteractor> implements MemberInteractor.MemberCallback {
    /**
     * Page of the latest request; if requests overlap, every result reports the last page set.
     */
    private int mMemberPage;
    public MemberPresenter(MemberView iView) {
        super(iView, new MemberInteractor());
    }

    public void getMember(int idEvent, int page) {
        mMemberPage = page;
        getInteractor().getMember(idEvent, page, this);
    }

    public void getMemberGroup(int idGroup, int page) {
        mMemberPage = page;
        getInteractor().getMemberGroup(idGroup, page, this);
    }

    @Override
    public void onMemberSuccess(List<MemberEvent> userDataList) {
        getView().onSuccessMember(userDataList, mMemberPage);
    }

    @Override
    public void onMemberError(String message, int code) {
        getView().showMessage(message);
        getView().onErrorMember();
    }

    @Override
    public void onMemberGroupSuccess(List<MemberEvent> memberEvents) {
        getView().onSuccessMember(memberEvents, mMemberPage);
    }
}
