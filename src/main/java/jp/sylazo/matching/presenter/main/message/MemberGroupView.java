/*
 * Receives a page of group members with the page number the presenter recorded for it.
 */
package jp.sylazo.matching.presenter.main.message;

import java.util.List;

import jp.sylazo.matching.models.MemberEvent;
import jp.sylazo.matching.presenter.base.BaseView;

public interface MemberGroupView extends BaseView {
    void onSuccessMemberGroup(List<MemberEvent> memberDataList, int page);
}
