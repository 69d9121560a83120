/*
 * Sends an email verification code for a user id to the platform API asynchronously and maps the
 * outcome onto ChangeEmailVerifyCallback.
 */
package jp.sylazo.matching.presenter.login;

import jp.sylazo.matching.models.User;
import jp.sylazo.matching.services.core.ApiCallback;
import jp.sylazo.matching.services.core.ApiClient;
import jp.sylazo.matching.services.core.ApiError;

public class ChangeEmailVerifyInteractor {
    public interface ChangeEmailVerifyCallback {
        void onSuccessChangeEmailVerify();
        void onErrorChangeEmailVerify(int errorCode, String message);
    }

    public void ChangeEmailVerify(int id, String verifyCode, final ChangeEmailVerifyCallback callback){
        ApiClient.getPlatformService().emailVerify(id, verifyCode).enqueue(new ApiCallback<User>() {
            @Override
            public void onSuccess(User data) {
                // The returned User is dropped; callers learn only that verification succeeded.
                callback.onSuccessChangeEmailVerify();
            }

            @Override
            public void onError(ApiError error) {
                // ApiError is flattened to its code and message, so the presenter never handles
                // the API error type.
                callback.onErrorChangeEmailVerify(error.getCode(), error.getMessage());
            }
        });
    }
}
