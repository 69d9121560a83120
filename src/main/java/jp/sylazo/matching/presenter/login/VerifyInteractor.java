/*
 * Handles the SMS code step for a user id. putSMSVerifyCode submits the entered code and returns a
 * UserProfile, and putResendVerifyCode requests a new code and returns a Register. Both are
 * asynchronous and share RegisterVerifyCallback, each with its own success and error method.
 */
package jp.sylazo.matching.presenter.login;

import jp.sylazo.matching.models.Register;
import jp.sylazo.matching.models.UserProfile;
import jp.sylazo.matching.services.core.ApiCallback;
import jp.sylazo.matching.services.core.ApiClient;
import jp.sylazo.matching.services.core.ApiError;

public class VerifyInteractor {
    public interface RegisterVerifyCallback {
        void onSuccessVerifyCode(UserProfile data);

        void onErrorVerifyCode(int errorCode, String message);

        void onSuccessResendCode(Register data);

        void onErrorResendCode(int errorCode, String message);
    }

    public void putSMSVerifyCode(String id, String verifyCode, final RegisterVerifyCallback callback) {
        // The id is a String here, unlike the int id used by ChangeEmailVerifyInteractor.
        ApiClient.getPlatformService().putVerifySMSCode(id, verifyCode).enqueue(new ApiCallback<UserProfile>() {
            @Override
            public void onSuccess(UserProfile data) {
                callback.onSuccessVerifyCode(data);
            }

            @Override
            public void onError(ApiError error) {
                callback.onErrorVerifyCode(error.getCode(), error.getMessage());
            }
        });
    }

    public void putResendVerifyCode(String id, final RegisterVerifyCallback callback) {
        // Only the id is sent; no code is needed to request a resend.
        ApiClient.getPlatformService().putResendVerifyCode(id).enqueue(new ApiCallback<Register>() {
            @Override
            public void onSuccess(Register data) {
                callback.onSuccessResendCode(data);
            }

            @Override
            public void onError(ApiError error) {
                callback.onErrorResendCode(error.getCode(), error.getMessage());
            }
        });
    }
}
