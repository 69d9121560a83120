/*
 * Screen methods called by EditMemberPresenter. onErrorEditMember is used only for an id list of
 * the wrong size; server failures arrive through showMessage.
 */
package jp.sylazo.matching.presenter.main.group;

import java.util.List;

import jp.sylazo.matching.models.MemberEvent;
import jp.sylazo.matching.presenter.base.BaseView;

public interface EditMemberView extends BaseView {
    void onSuccessMember(List<MemberEvent> userDataList, int page);

    void onSuccessEditMember();

    void onErrorEditMember();
}
