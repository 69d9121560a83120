/*
 * Performs the login call against the user service and relays the Authentication result, or the
 * error code and message, through the one-request callback.
 */
package jp.sylazo.matching.presenter.login;

import jp.sylazo.matching.models.base.Authentication;
import jp.sylazo.matching.presenter.base.OneRequestInteractor;
import jp.sylazo.matching.services.body.LoginData;
import jp.sylazo.matching.services.core.ApiCallback;
import jp.sylazo.matching.services.core.ApiClient;
import jp.sylazo.matching.services.core.ApiError;

public class LoginInteractor extends OneRequestInteractor<LoginData, Authentication> {

    @Override
    public void request(LoginData requestData, final OneRequestCallback<Authentication> callback) {
        // enqueue is asynchronous, so request returns before either callback method runs.
        ApiClient.getUserService().login(requestData).enqueue(new ApiCallback<Authentication>() {
            @Override
            public void onSuccess(Authentication data) {
                callback.onSuccess(data);
            }

            @Override
            public void onError(ApiError error) {
                // ApiError is reduced to its code and message to fit OneRequestCallback.onError.
                callback.onError(error.getCode(), error.getMessage());
            }
        });
    }
}
