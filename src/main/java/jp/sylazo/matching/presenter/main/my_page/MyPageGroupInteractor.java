/*
 * Loads the my-page group list, a request that takes no parameters, and reports it to a
 * MyPageGroupCallback. On success the GroupMyPageList response is forwarded as it is; on failure
 * only the error's code and message are passed on.
 */
package jp.sylazo.matching.presenter.main.my_page;

import jp.sylazo.matching.services.core.ApiCallback;
import jp.sylazo.matching.services.core.ApiClient;
import jp.sylazo.matching.services.core.ApiError;
import jp.sylazo.matching.services.data.GroupMyPageList;

public class MyPageGroupInteractor {
    public interface MyPageGroupCallback {
        public void onSuccessGetGroupMyPage(GroupMyPageList groupMyPageList);
        /**
         * Shares its name with ApiCallback's error method but takes the code and message rather
         * than an ApiError.
         */
        public void onError(int code, String message);
    }

    public void getMyPageGroup(final MyPageGroupInteractor.MyPageGroupCallback callback){
        ApiClient.getGroupMyPageService().getGroupMyPage().enqueue(new ApiCallback<GroupMyPageList>() {
            @Override
            public void onSuccess(GroupMyPageList groupMyPageList) {
                callback.onSuccessGetGroupMyPage(groupMyPageList);
            }

            @Override
            public void onError(ApiError apiError) {
                callback.onError(apiError.getCode(), apiError.getMessage());
            }
        });
    }
}
