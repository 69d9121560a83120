/*
 * Drives a MemberGroupView through a MemberGroupInteractor and acts as that interactor's callback.
 * It keeps the page passed to getMemberGroup so the view learns which page the returned list
 * belongs to. Errors reach the view only as a message through showMessage.
 */
package jp.sylazo.matching.presenter.main.message;

import java.util.List;

import jp.sylazo.matching.models.MemberEvent;
import jp.sylazo.matching.presenter.base.BasePresenter;

public class MemberGroupPresenter extends BasePresenter<MemberGroupView, MemberGroupInteractor> implements MemberGroupInteractor.MemberGroupCallback {
    private int mPage;
    public MemberGroupPresenter(MemberGroupView iView) {
        super(iView, new MemberGroupInteractor());
    }

    public void getMemberGroup(int idGroup, int page) {
        mPage = page;
        getInteractor().getMemberGroup(idGroup, page, this);
    }

    @Override
    public void onSuccessMemberGroup(List<MemberEvent> memberDataList) {
        getView().onSuccessMemberGroup(memberDataList, mPage);
    }

    @Override
    public void onErrorMemberGroup(int code, String message) {
        getView().showMessage(message);
    }
}
