/*
 * Fetches one page of groups. The integer passed to request goes straight to the group service's
 * getGroup, and the presenter treats it as a page number. The service's result or error is passed
 * to the OneRequestCallback without being changed, with each error reduced to its code and
 * message.
 */
package jp.sylazo.matching.presenter.main.home;

import jp.sylazo.matching.presenter.base.OneRequestInteractor;
import jp.sylazo.matching.services.core.ApiCallback;
import jp.sylazo.matching.services.core.ApiClient;
import jp.sylazo.matching.services.core.ApiError;
import jp.sylazo.matching.services.data.GroupInterestData;

public class GroupInterestInteractor extends OneRequestInteractor<Integer,GroupInterestData> {
    @Override
    public void request(Integer param, final OneRequestCallback<GroupInterestData> callback) {
        ApiClient.getGroupService().getGroup(param).enqueue(new ApiCallback<GroupInterestData>() {
            @Override
            public void onSuccess(GroupInterestData result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(ApiError apiError) {
                callback.onError(apiError.getCode(), apiError.getMessage());
            }
        });
    }
}
