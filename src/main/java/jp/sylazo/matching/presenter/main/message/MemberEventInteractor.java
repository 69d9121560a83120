/*
 * Fetches one page of an event's members through the message API service and reports the outcome
 * to a MemberEventCallback. The request is enqueued, and its anonymous ApiCallback forwards the
 * member list from MemberData on success, or the error's code and message on failure.
 */
package jp.sylazo.matching.presenter.main.message;

import java.util.List;

import jp.sylazo.matching.models.MemberEvent;
import jp.sylazo.matching.services.core.ApiCallback;
import jp.sylazo.matching.services.core.ApiClient;
import jp.sylazo.matching.services.core.ApiError;
import jp.sylazo.matching.services.data.MemberData;

public class MemberEventInteractor {
    public interface MemberEventCallback {
        public void onSuccessMemberEvent(List<MemberEvent> messageDataList);
        public void onErrorMemberEvent(int code, String message);
    }

    public void getMemberEvent(int idEvent, int page, final MemberEventCallback callback) {
        ApiClient.getMessageApiService().getMemberEvent(idEvent, page).enqueue(new ApiCallback<MemberData>() {
            @Override
            public void onSuccess(MemberData messageData) {
                callback.onSuccessMemberEvent(messageData.getData());
            }

            @Override
            public void onError(ApiError apiError) {
                // The code comes before the message here, the opposite of MemberInteractor's error
                // callback.
                callback.onErrorMemberEvent(apiError.getCode(), apiError.getMessage());
            }
        });
    }
}
