/*
 * Wraps two platform calls that take the same RegisterData body: phone registration and
 * loginFacebook. Each enqueues asynchronously and routes its result to its own pair of
 * RegisterCallback methods, flattening ApiError to a code and message.
 */
package jp.sylazo.matching.presenter.login;

import jp.sylazo.matching.models.Login;
import jp.sylazo.matching.models.Register;
import jp.sylazo.matching.services.body.RegisterData;
import jp.sylazo.matching.services.core.ApiCallback;
import jp.sylazo.matching.services.core.ApiClient;
import jp.sylazo.matching.services.core.ApiError;

public class RegisterInteractor {
    /**
     * One callback serves both flows, so implementers must handle success and error separately for
     * registration and for loginFacebook.
     */
    public interface RegisterCallback {
        void onSuccessRegister(Register data);

        void onErrorRegister(int errorCode, String message);

        void onSuccessLoginFacebook(Login data);

        void onErrorLoginFacebook(int errorCode, String message);
    }

    public void register(RegisterData requestData, final RegisterCallback callback) {
        // On success the platform returns a Register model.
        ApiClient.getPlatformService().register(requestData).enqueue(new ApiCallback<Register>() {
            @Override
            public void onSuccess(Register data) {
                callback.onSuccessRegister(data);
            }

            @Override
            public void onError(ApiError error) {
                callback.onErrorRegister(error.getCode(), error.getMessage());
            }
        });
    }

    public void loginFacebook(RegisterData registerData, final RegisterCallback callback){
        // On success this call returns a Login model, unlike register, which returns Register.
        ApiClient.getPlatformService().loginFacebook(registerData).enqueue(new ApiCallback<Login>() {
            @Override
            public void onSuccess(Login data) {
                callback.onSuccessLoginFacebook(data);
            }

            @Override
            public void onError(ApiError error) {
                callback.onErrorLoginFacebook(error.getCode(), error.getMessage());
            }
        });
    }
}
