/*
 * Fetches a group's member list through the message API service and reports it to a
 * MemberGroupCallback. On success the anonymous ApiCallback unwraps MemberData into its member
 * list; on failure it passes the error's code and then its message. It has the same shape as
 * MemberEventInteractor and differs only in the id it takes and the service method it calls.
 */
package jp.sylazo.matching.presenter.main.message;

import java.util.List;

import jp.sylazo.matching.models.MemberEvent;
import jp.sylazo.matching.services.core.ApiCallback;
import jp.sylazo.matching.services.core.ApiClient;
import jp.sylazo.matching.services.core.ApiError;
import jp.sylazo.matching.services.data.MemberData;

public class MemberGroupInteractor {
    public interface MemberGroupCallback {
        public void onSuccessMemberGroup(List<MemberEvent> messageDataList);
        public void onErrorMemberGroup(int code, String message);
    }

    /**
     * Requests one page of a group's members by group id.
     */
    public void getMemberGroup(int idGroup, int page, final MemberGroupCallback callback) {
        ApiClient.getMessageApiService().getMemberGroup(idGroup, page).enqueue(new ApiCallback<MemberData>() {
            @Override
            public void onSuccess(MemberData messageData) {
                callback.onSuccessMemberGroup(messageData.getData());
            }

            @Override
            public void onError(ApiError apiError) {
                callback.onErrorMemberGroup(apiError.getCode(), apiError.getMessage());
            }
        });
    }
}
