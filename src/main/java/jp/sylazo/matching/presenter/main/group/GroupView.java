/*
 * Screen methods that GroupPresenter calls with event, member and related-group pages, group
 * detail, and the results of joining and leaving. The int page on each list method is the page
 * number that result is reported for.
 */
package jp.sylazo.matching.presenter.main.group;

import java.util.List;

import jp.sylazo.matching.models.EventInterest;
import jp.sylazo.matching.models.Group;
import jp.sylazo.matching.models.GroupInterest;
import jp.sylazo.matching.models.GroupLeaderMap;
import jp.sylazo.matching.presenter.base.BaseView;
import jp.sylazo.matching.services.data.UserData;

public interface GroupView extends BaseView {
    void showEvent(List<EventInterest> events, int page);

    void onSuccessDetailGroup(Group groupInterest);

    void showMember(List<UserData> memberList, int page);

    void onSuccessJoinGroup(GroupLeaderMap groupLeaderMap);

    void onSuccessLeaveGroup();

    void onErrorMember();

    void onSuccessGroupRelate(List<GroupInterest> list, int page);

    void onErrorGroupRelate(String message, int code);
}
