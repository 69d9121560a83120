/*
 * Receives a page of event members along with the page number that was requested.
 */
package jp.sylazo.matching.presenter.main.message;

import java.util.List;

import jp.sylazo.matching.models.MemberEvent;
import jp.sylazo.matching.presenter.base.BaseView;

public interface MemberEventView extends BaseView {
    void onSuccessMemberEvent(List<MemberEvent> memberDataList, int page);
}
