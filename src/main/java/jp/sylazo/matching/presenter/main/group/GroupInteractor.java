/*
 * Issues the group screen's network calls through the group service: upcoming and past events,
 * group detail, members, related groups, and joining or leaving. Each method enqueues one call
 * with an ApiCallback that maps success and failure onto a pair of GroupCallback methods. Where
 * the caller needs only the list, the list is unwrapped from its data wrapper. No state is kept
 * here. Event methods capture the requested page in the callback so it comes back with the reply,
 * while member and related-group results return without a page.
 */
package jp.sylazo.matching.presenter.main.group;

import java.util.List;

import jp.sylazo.matching.models.EventInterest;
import jp.sylazo.matching.models.Group;
import jp.sylazo.matching.models.GroupLeaderMap;
import jp.sylazo.matching.services.core.ApiCallback;
import jp.sylazo.matching.services.core.ApiClient;
import jp.sylazo.matching.services.core.ApiError;
import jp.sylazo.matching.services.data.EventInterestData;
import jp.sylazo.matching.services.data.GroupInterestData;
import jp.sylazo.matching.services.data.GroupUserData;
import jp.sylazo.matching.services.data.UserData;

public class GroupInteractor {

    /**
     * Upcoming and past events share onSuccessEvent/onErrorEvent. A reply carries the page its
     * request asked for, but the caller cannot tell which of the two lists it came from.
     */
    public void getEventFuture(int groupId, final int page, final GroupCallback callback) {
        // getIncomingEvent supplies the upcoming list. page is final so the anonymous callback can
        // echo it back with the result.
        ApiClient.getGroupService()
                .getIncomingEvent(groupId, page)
                .enqueue(new ApiCallback<EventInterestData>() {
                    @Override
                    public void onSuccess(EventInterestData eventInterestData) {
                        callback.onSuccessEvent(eventInterestData.getData(), page);
                    }

                    @Override
                    public void onError(ApiError apiError) {
                        callback.onErrorEvent(apiError.getCode(), apiError.getMessage());
                    }
                });
    }

    /**
     * Same shape as getEventFuture but reads from getPastEvent; both reply through onSuccessEvent
     * and onErrorEvent.
     */
    public void getEventPast(int groupId, final int page, final GroupCallback callback) {
        ApiClient.getGroupService()
                .getPastEvent(groupId, page)
                .enqueue(new ApiCallback<EventInterestData>() {
                    @Override
                    public void onSuccess(EventInterestData eventInterestData) {
                        callback.onSuccessEvent(eventInterestData.getData(), page);
                    }

                    @Override
                    public void onError(ApiError apiError) {
                        callback.onErrorEvent(apiError.getCode(), apiError.getMessage());
                    }
                });
    }

    /**
     * The detail reply is passed on whole, with no unwrapping.
     */
    public void getDetailGroup(int id, final GroupCallback callback) {
        ApiClient.getGroupService()
                .getDetailGroup(id)
                .enqueue(new ApiCallback<Group>() {
                    @Override
                    public void onSuccess(Group groupInterest) {
                        callback.onSuccessDetailGroup(groupInterest);
                    }

                    @Override
                    public void onError(ApiError apiError) {
                        callback.onErrorDetailGroup(apiError.getCode(), apiError.getMessage());
                    }
                });
    }

    /**
     * Only the list inside GroupUserData is passed on, and page is not echoed, so the caller must
     * track which page it asked for.
     */
    public void getMemberList(int groupId, int page, final GroupCallback callback) {
        ApiClient.getGroupService()
                .getMemberGroup(groupId, page)
                .enqueue(new ApiCallback<GroupUserData>() {
                    @Override
                    public void onSuccess(GroupUserData groupUserData) {
                        callback.onSuccessGetMemberList(groupUserData.getData());
                    }

                    @Override
                    public void onError(ApiError apiError) {
                        callback.onErrorGetMemberList(apiError.getMessage(), apiError.getCode());
                    }
                });
    }

    /**
     * Unlike the other list calls, the whole GroupInterestData wrapper is forwarded, and the
     * presenter unwraps it.
     */
    public void getRelatedGroup(int groupId, int page, final GroupCallback callback) {
        ApiClient.getGroupService()
                .getRelatedGroup(groupId, page)
                .enqueue(new ApiCallback<GroupInterestData>() {
                    @Override
                    public void onSuccess(GroupInterestData groupRelateData) {
                        callback.onSuccessGroupRelated(groupRelateData);
                    }

                    @Override
                    public void onError(ApiError apiError) {
                        callback.onErrorGetRelatedGroup(apiError.getMessage(), apiError.getCode());
                    }
                });
    }

    /**
     * Joining replies with a GroupLeaderMap, which is forwarded to the caller as is.
     */
    public void joinGroup(int idGroup, final GroupCallback callback) {
        ApiClient.getGroupService()
                .joinGroup(idGroup)
                .enqueue(new ApiCallback<GroupLeaderMap>() {
                    @Override
                    public void onSuccess(GroupLeaderMap groupLeaderMap) {
                        callback.onSuccessJoinGroup(groupLeaderMap);
                    }

                    @Override
                    public void onError(ApiError apiError) {
                        callback.onErrorJoinGroup(apiError.getCode(), apiError.getMessage());
                    }
                });
    }

    /**
     * A raw ApiCallback is used: the reply body is ignored, and success carries no data.
     */
    public void leaveJoinGroup(int idGroup, final GroupCallback callback) {
        ApiClient.getGroupService()
                .leaveJoinGroup(idGroup)
                .enqueue(new ApiCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        callback.onSuccessLeaveJoinGroup();
                    }

                    @Override
                    public void onError(ApiError apiError) {
                        callback.onErrorLeaveJoinGroup(apiError.getCode(), apiError.getMessage());
                    }
                });
    }

    /**
     * One callback serves every call here. The error methods differ in argument order: code comes
     * first for events, detail, join and leave, and message comes first for members and related
     * groups.
     */
    public interface GroupCallback {
        /**
         * page is the page that this reply's request asked for.
         */
        void onSuccessEvent(List<EventInterest> events, int page);

        void onErrorEvent(int code, String message);

        void onSuccessDetailGroup(Group groupInterest);

        void onErrorDetailGroup(int code, String message);

        void onSuccessGetMemberList(List<UserData> memberList);

        void onErrorGetMemberList(String message, int code);

        void onSuccessJoinGroup(GroupLeaderMap groupLeaderMap);

        void onErrorJoinGroup(int code, String message);

        void onSuccessLeaveJoinGroup();

        void onErrorLeaveJoinGroup(int code, String message);

        void onSuccessGroupRelated(GroupInterestData group);

        void onErrorGetRelatedGroup(String message, int code);
    }
}
