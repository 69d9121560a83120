/*
 * Changes the account e-mail through the platform service. It sends the id, the new address, the
 * password and its confirmation, and reports the returned User or the error's code and message to
 * a RegisterEmailCallback.
 */
package jp.sylazo.matching.presenter.main.setting.profile.register_email;

import jp.sylazo.matching.models.User;
import jp.sylazo.matching.services.core.ApiCallback;
import jp.sylazo.matching.services.core.ApiClient;
import jp.sylazo.matching.services.core.ApiError;

public class RegisterEmailInteractor {

    /**
     * No checks happen here; the values go out exactly as given.
     * RegisterEmailPresenter.checkValidate only tests that the fields are non-empty.
     */
    public void changeEmail(int id,
                            String email,
                            String password,
                            String passwordConfirmation,
                            final RegisterEmailCallback callback) {
        ApiClient.getPlatformService().changeEmail(id, email, password, passwordConfirmation)
                .enqueue(new ApiCallback<User>() {
                    @Override
                    public void onSuccess(User user) {
                        callback.onSuccessChangeEmail(user);
                    }

                    @Override
                    public void onError(ApiError error) {
                        callback.onErrorChangeEmail(error.getCode(), error.getMessage());
                    }
                });
    }

    public interface RegisterEmailCallback {
        void onSuccessChangeEmail(User user);

        void onErrorChangeEmail(int code, String msg);
    }
}
