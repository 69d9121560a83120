/*
 * Sends the leave request for one group and relays the reply to a one-request callback, turning
 * the API's callback into the success and error pair the presenter listens on.
 */
package jp.sylazo.matching.presenter.main.my_page.leave_group;

import jp.sylazo.matching.models.GroupMyPage;
import jp.sylazo.matching.models.MessageResponse;
import jp.sylazo.matching.presenter.base.OneRequestInteractor;
import jp.sylazo.matching.services.core.ApiCallback;
import jp.sylazo.matching.services.core.ApiClient;
import jp.sylazo.matching.services.core.ApiError;

public class LeaveGroupInteractor extends OneRequestInteractor<GroupMyPage, MessageResponse> {

    @Override
    public void request(GroupMyPage requestData, final OneRequestCallback<MessageResponse> callback) {
        // The call is queued, so request returns before either callback runs.
        ApiClient.getGroupService().postLeaveGroup(requestData.getId()).enqueue(new ApiCallback<MessageResponse>() {
            @Override
            public void onSuccess(MessageResponse messageResponse) {
                callback.onSuccess(messageResponse);
            }

            @Override
            public void onError(ApiError apiError) {
                // Only the message is taken from apiError; the code passed on is fixed at 0.
                callback.onError(0, apiError.getMessage());
            }
        });
    }
}
