/*
 * Works with the group service on a group's list of waiting members. It loads one page of them and
 * accepts or rejects a chosen set. Each method enqueues one request and reports the outcome to the
 * UserCallback passed with it. The list load forwards only the list inside MemberData, the accept
 * forwards the server's message, and the reject reports success with no data because its response
 * is read as a plain Object.
 */
package jp.sylazo.matching.presenter.main.user_waiting;

import java.util.List;

import jp.sylazo.matching.models.MemberEvent;
import jp.sylazo.matching.services.core.ApiCallback;
import jp.sylazo.matching.services.core.ApiClient;
import jp.sylazo.matching.services.core.ApiError;
import jp.sylazo.matching.services.data.EmptyData;
import jp.sylazo.matching.services.data.MemberData;
import jp.sylazo.matching.services.data.UserWaitingAcceptData;
import jp.sylazo.matching.services.data.UserWaitingCancelData;

public class UserGroupWaitingInteractor {

    /**
     * The page is sent as given. The callback does not receive it back, so
     * UserGroupWaitingPresenter keeps it for the answer.
     */
    public void getUserWaiting(int id, int page, final UserCallback callback){
        ApiClient.getGroupService().getUserList(id, page)
                .enqueue(new ApiCallback<MemberData>() {
                    @Override
                    public void onSuccess(MemberData groupMembers) {
                        callback.onUserSuccess(groupMembers.getData());
                    }

                    @Override
                    public void onError(ApiError error) {
                        callback.onUserError(error.getMessage(), error.getCode());
                    }
                });
    }

    /**
     * The group id and the selected ids arrive packed in UserWaitingAcceptData by the presenter.
     */
    public void getAcceptUsers(UserWaitingAcceptData acceptData, final UserCallback callback) {
        ApiClient.getGroupService().getAcceptUser(acceptData)
                .enqueue(new ApiCallback<EmptyData>() {

                    @Override
                    public void onSuccess(EmptyData emptyData) {
                        callback.onSuccessAcceptUser(emptyData.getMessage());
                    }

                    @Override
                    public void onError(ApiError error) {
                        callback.onErrorAcceptUser(error.getCode(), error.getMessage());
                    }
                });
    }

    /**
     * Success ignores any response body and only signals that the reject is done.
     */
    public void getRejectUser(UserWaitingCancelData cancelData, final UserCallback callback) {
        ApiClient.getGroupService().getRejectUser(cancelData)
                .enqueue(new ApiCallback() {

                    @Override
                    public void onSuccess(Object object) {
                        callback.onSuccessRejectUser();
                    }

                    @Override
                    public void onError(ApiError error) {
                        callback.onErrorRejectUser(error.getCode(), error.getMessage());
                    }
                });
    }

    /**
     * The list-load error takes the message first, while accept and reject errors take the code
     * first.
     */
    public interface UserCallback {
        void onUserSuccess(List<MemberEvent> result);

        void onUserError(String msg, int code);

        void onSuccessAcceptUser(String message);

        void onErrorAcceptUser(int errorCode, String errorMessage);

        void onSuccessRejectUser();

        void onErrorRejectUser(int errorCode, String errorMessage);
    }
}
