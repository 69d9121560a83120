/*
 * Works with the event service on an event's list of waiting members. It loads one page of them
 * and accepts or rejects a chosen set. Each method enqueues one request and hands the outcome to
 * the UserEventCallback passed with it. On success, the list load unwraps MemberData and passes on
 * only its list, the accept passes the server's message, and the reject passes nothing because its
 * response is read as a plain Object.
 */
package jp.sylazo.matching.presenter.main.user_waiting;

import java.util.List;

import jp.sylazo.matching.models.MemberEvent;
import jp.sylazo.matching.services.core.ApiCallback;
import jp.sylazo.matching.services.core.ApiClient;
import jp.sylazo.matching.services.core.ApiError;
import jp.sylazo.matching.services.data.EmptyData;
import jp.sylazo.matching.services.data.MemberData;
import jp.sylazo.matching.services.data.UserAcceptEventData;
import jp.sylazo.matching.services.data.UserEventCancelData;

public class UserEventWaitingInteractor {

    /**
     * The page is sent as given, but the callback is not told which page answered.
     * UserEventWaitingPresenter therefore stores the page before calling this.
     */
    public void getUserWaitingEvent(int id, int page, final UserEventCallback callback) {
        ApiClient.getEventService().getUserListEvent(id, page)
                .enqueue(new ApiCallback<MemberData>() {
                    @Override
                    public void onSuccess(MemberData eventMembers) {
                        callback.onUserSuccessEvent(eventMembers.getData());
                    }

                    @Override
                    public void onError(ApiError error) {
                        callback.onUserErrorEvent(error.getMessage(), error.getCode());
                    }
                });
    }

    /**
     * The ids and the event id travel inside the UserAcceptEventData built by the presenter.
     */
    public void getAcceptUsers(UserAcceptEventData userAcceptEventData, final UserEventCallback callback) {
        ApiClient.getEventService().getAcceptUser(userAcceptEventData)
                .enqueue(new ApiCallback<EmptyData>() {

                    @Override
                    public void onSuccess(EmptyData emptyData) {
                        callback.onSuccessAcceptUserEvent(emptyData.getMessage());
                    }

                    @Override
                    public void onError(ApiError error) {
                        callback.onErrorAcceptUserEvent(error.getCode(), error.getMessage());
                    }
                });
    }

    /**
     * A successful reject carries no data, and any response body is ignored.
     */
    public void getRejectUser(UserEventCancelData userEventCancelData, final UserEventCallback callback) {
        ApiClient.getEventService().getRejectUser(userEventCancelData)
                .enqueue(new ApiCallback() {

                    @Override
                    public void onSuccess(Object object) {
                        callback.onSuccessRejectUserEvent();
                    }

                    @Override
                    public void onError(ApiError error) {
                        callback.onErrorRejectUserEvent(error.getCode(), error.getMessage());
                    }
                });
    }

    /**
     * Load errors come message first, while accept and reject errors come code first.
     * Implementations must keep these parameter orders apart.
     */
    public interface UserEventCallback {
        void onUserSuccessEvent(List<MemberEvent> result);

        void onUserErrorEvent(String msg, int code);

        void onSuccessAcceptUserEvent(String message);

        void onErrorAcceptUserEvent(int errorCode, String errorMessage);

        void onSuccessRejectUserEvent();

        void onErrorRejectUserEvent(int errorCode, String errorMessage);
    }
}
