/*
 * Receives member lists tagged with the requested page, and a signal that loading failed.
 */
package jp.sylazo.matching.presenter.main.member;

import java.util.List;

import jp.sylazo.matching.models.MemberEvent;
import jp.sylazo.matching.presenter.base.BaseView;

public interface MemberView extends BaseView {
    void onSuccessMember(List<MemberEvent> dataList, int page);
    void onErrorMember();
}
