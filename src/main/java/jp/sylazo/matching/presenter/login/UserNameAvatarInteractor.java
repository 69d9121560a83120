/*
 * Updates a user's name and avatar by sending a map of named RequestBody parts to the platform
 * service for the given id, then reports the updated Register or the error.
 */
package jp.sylazo.matching.presenter.login;

import java.util.HashMap;

import jp.sylazo.matching.models.Register;
import jp.sylazo.matching.services.core.ApiCallback;
import jp.sylazo.matching.services.core.ApiClient;
import jp.sylazo.matching.services.core.ApiError;

import okhttp3.RequestBody;

public class UserNameAvatarInteractor {
    public interface UserNameAvatarCallback {
        void onSuccessUserNameAvatar(Register data);

        void onErrorUserNameAvatar(int codeError, String message);
    }

    /**
     * paramsMap is passed through untouched; its keys and part contents are built by the caller.
     */
    public void putUserName(String id, HashMap<String, RequestBody> paramsMap, final UserNameAvatarCallback callback) {
        ApiClient.getPlatformService().putUserName(id, paramsMap).enqueue(new ApiCallback<Register>() {
            @Override
            public void onSuccess(Register data) {
                callback.onSuccessUserNameAvatar(data);
            }

            @Override
            public void onError(ApiError error) {
                callback.onErrorUserNameAvatar(error.getCode(), error.getMessage());
            }
        });
    }
}
