/*
 * Wraps two group-service calls for a member list: fetching one page of members for an event and
 * sending an edit of members. Both report through a MemberCallback. The page list is unwrapped
 * from MemberData before it is passed on, while the edit reply's body is ignored.
 */
package jp.sylazo.matching.presenter.main.group;

import java.util.List;

import jp.sylazo.matching.models.MemberEvent;
import jp.sylazo.matching.services.body.EditMemberData;
import jp.sylazo.matching.services.core.ApiCallback;
import jp.sylazo.matching.services.core.ApiClient;
import jp.sylazo.matching.services.core.ApiError;
import jp.sylazo.matching.services.data.MemberData;

public class EditMemberInteractor {

    public void getMember(final int eventId, final int page, final MemberCallback callback) {

        ApiClient.getGroupService()
                .getMemberList(eventId, page)
                .enqueue(new ApiCallback<MemberData>() {
                    @Override
                    public void onSuccess(MemberData memberData) {
                        // Only the list is passed on; the page it belongs to is tracked by the
                        // presenter.
                        callback.onMemberSuccess(memberData.getData());
                    }

                    @Override
                    public void onError(ApiError apiError) {
                        // Message comes before code here, but code comes before message in
                        // onErrorEditMember below.
                        callback.onMemberError(apiError.getMessage(), apiError.getCode());
                    }
                });
    }

    public void deleteMember(final EditMemberData editMemberData, final MemberCallback callback) {
        ApiClient.getGroupService().
                editMember(editMemberData)
                .enqueue(new ApiCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        callback.onSuccessEditMember();
                    }

                    @Override
                    public void onError(ApiError apiError) {
                        callback.onErrorEditMember(apiError.getCode(), apiError.getMessage());
                    }
                });
    }

    public interface MemberCallback {
        void onMemberSuccess(List<MemberEvent> userDataList);

        void onMemberError(String message, int code);

        void onSuccessEditMember();

        void onErrorEditMember(int code, String message);
    }
}
