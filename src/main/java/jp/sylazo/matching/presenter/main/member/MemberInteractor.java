/*
 * Fetches one page of members for an event or for a group and hands the result to a
 * MemberCallback. Each method enqueues a request on a service from ApiClient and adapts that
 * request's ApiCallback to the MemberCallback. Event pages go to onMemberSuccess and group pages
 * to onMemberGroupSuccess. Both failure paths go to onMemberError, so a caller can tell the two
 * kinds of success apart but not the two kinds of failure.
 */
package jp.sylazo.matching.presenter.main.member;

import java.util.List;

import jp.sylazo.matching.models.MemberEvent;
import jp.sylazo.matching.services.core.ApiCallback;
import jp.sylazo.matching.services.core.ApiClient;
import jp.sylazo.matching.services.core.ApiError;
import jp.sylazo.matching.services.data.MemberData;

public class MemberInteractor {
    /**
     * MemberPresenter implements this; it routes both success methods to the same view call.
     */
    public interface MemberCallback {
        void onMemberSuccess(List<MemberEvent> userDataList);
        void onMemberError(String message, int code);
        void onMemberGroupSuccess(List<MemberEvent> memberEvents);
    }
    public void getMember (int idEvent, int page, final MemberCallback callback) {
        ApiClient.getEventService().getMemberList(idEvent, page).enqueue(new ApiCallback<MemberData>() {
            @Override
            public void onSuccess(MemberData memberData) {
                callback.onMemberSuccess(memberData.getData());
            }

            @Override
            public void onError(ApiError apiError) {
                // The message comes first and the code second, the opposite order from the
                // interactors in the message package.
                callback.onMemberError(apiError.getMessage(), apiError.getCode());
            }
        });
    }
    public void getMemberGroup(int idGroup, int page, final MemberCallback callback) {
        ApiClient.getGroupService().getMemberListGroup(idGroup, page).enqueue(new ApiCallback<MemberData>() {
            @Override
            public void onSuccess(MemberData memberData) {
                callback.onMemberGroupSuccess(memberData.getData());
            }

            @Override
            public void onError(ApiError apiError) {
                callback.onMemberError(apiError.getMessage(), apiError.getCode());
            }
        });
    }
}
