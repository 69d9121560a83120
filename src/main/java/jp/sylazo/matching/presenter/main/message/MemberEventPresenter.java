/*
 * Connects a MemberEventView to a MemberEventInteractor and stores the requested page so it can be
 * paired with the returned list. On failure only showMessage is called; the view has no separate
 * error callback, and the error code is dropped.
 */
package jp.sylazo.matching.presenter.main.message;

import java.util.List;

import jp.sylazo.matching.models.MemberEvent;
import jp.sylazo.matching.presenter.base.BasePresenter;

public class MemberEventPresenter extends BasePresenter<MemberEventView, MemberEventInteractor> implements MemberEventInteractor.MemberEventCallback {
    private int mPage;

    public MemberEventPresenter(MemberEventView iView) {
        super(iView, new MemberEventInteractor());
    }

    public void getMemberEvent(int idEvent, int page) {
        mPage = page;
        getInteractor().getMemberEvent(idEvent, page, this);
    }

    @Override
    public void onSuccessMemberEvent(List<MemberEvent> memberDataList) {
        getView().onSuccessMemberEvent(memberDataList, mPage);
    }

    @Override
    public void onErrorMemberEvent(int code, String message) {
        getView().showMessage(message);
    }
}
