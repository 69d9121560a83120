/*
 * Sends a profile update to the user service as a map of OkHttp RequestBody values keyed by
 * string. It passes the returned UserProfile, or the error's code and message, to an
 * UpdateProfileCallback.
 */
package jp.sylazo.matching.presenter.main.setting.profile;

import java.util.HashMap;

import jp.sylazo.matching.models.UserProfile;
import jp.sylazo.matching.services.core.ApiCallback;
import jp.sylazo.matching.services.core.ApiClient;
import jp.sylazo.matching.services.core.ApiError;

import okhttp3.RequestBody;

public class UpdateProfileInteractor{

    /**
     * The map is passed through unchanged. Building the bodies is the caller's job, usually after
     * UpdateProfilePresenter.checkValidate has succeeded.
     */
    public void updateUserName(HashMap<String, RequestBody> data, final UpdateProfileCallback callback) {
        ApiClient.getUserService()
                .updateUserName(data)
                .enqueue(new ApiCallback<UserProfile>() {

                    @Override
                    public void onSuccess(UserProfile userProfile) {
                        callback.onSuccessUpdateUserName(userProfile);
                    }

                    @Override
                    public void onError(ApiError error) {
                        callback.onErrorUpdateUserName(error.getCode(), error.getMessage());
                    }
                });
    }

    public interface UpdateProfileCallback {
        void onSuccessUpdateUserName(UserProfile userProfile);

        void onErrorUpdateUserName(int code, String msg);
    }
}
