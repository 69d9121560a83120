/*
 * Receives the edit outcome; members is null unless the waiting list was fetched first.
 */
package jp.sylazo.matching.presenter.main.group.editGroup;

import java.util.List;

import jp.sylazo.matching.models.GroupInterest;
import jp.sylazo.matching.models.MemberEvent;

public interface EditGroupView{
    void onEditGroupSuccess(GroupInterest groupInterest, List<MemberEvent> members);
    void onEditGroupError(String message, int code);
}
