/*
 * Sends a group update and hands the caller the updated group together with a list of waiting
 * members. The synced variant first fetches the waiting list and only then sends the update. It
 * passes the fetched list along unchanged, so both results arrive in one success call. If either
 * request fails, onErrorEditGroup is called. If the list fetch fails, no update is sent.
 */
package jp.sylazo.matching.presenter.main.group.editGroup;

import java.util.List;

import jp.sylazo.matching.models.GroupInterest;
import jp.sylazo.matching.models.MemberEvent;
import jp.sylazo.matching.services.body.UpdateGroupData;
import jp.sylazo.matching.services.core.ApiCallback;
import jp.sylazo.matching.services.core.ApiClient;
import jp.sylazo.matching.services.core.ApiError;

public class EditGroupInteractor {

    /**
     * EditGroupRequest interface
     */
    public interface EditGroupRequestCallback {
        void onSuccessEditGroup(GroupInterest result, List<MemberEvent> waitingList);

        void onErrorEditGroup(int code, String message);
    }

    /**
     * waitingList is not part of the request. It is only carried through to onSuccessEditGroup,
     * and may be null.
     */
    public void postEditGroup(int groupId, UpdateGroupData updateGroupData,
                              final List<MemberEvent> waitingList,
                              final EditGroupRequestCallback requestCallback){
        ApiClient.getGroupService().postUpdateGroup(groupId, updateGroupData)
                .enqueue(new ApiCallback<GroupInterest>() {
                    @Override
                    public void onSuccess(GroupInterest model) {
                        requestCallback.onSuccessEditGroup(model, waitingList);
                    }

                    @Override
                    public void onError(ApiError apiError) {
                        requestCallback.onErrorEditGroup(apiError.getCode(), apiError.getMessage());
                    }
                });

    }

    /**
     * The two requests run one after the other, not in parallel. The waiting list delivered on
     * success therefore reflects the group as it was before the update was sent.
     */
    public void postEditGroupWithSyncWaitingList(final int groupId,
            final UpdateGroupData updateGroupData,
            final EditGroupRequestCallback requestCallback){
        ApiClient.getGroupService().getWaitingList(groupId)
                .enqueue(new ApiCallback<List<MemberEvent>>() {
                    @Override
                    public void onSuccess(List<MemberEvent> members) {
                        // The fetched list replaces the list argument of postEditGroup, so the
                        // success callback returns the server's current waiting list.
                        postEditGroup(groupId, updateGroupData, members, requestCallback);
                    }

                    @Override
                    public void onError(ApiError apiError) {
                        requestCallback.onErrorEditGroup(apiError.getCode(), apiError.getMessage());
                    }
                });
    }
}
