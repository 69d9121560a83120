/*
 * Requests the detailed profile from the user service with no arguments. It hands the asynchronous
 * outcome to a DetailProfileCallback: the UserProfile on success, or the error's code and message
 * on failure.
 */
package jp.sylazo.matching.presenter.main.setting.profile;

import jp.sylazo.matching.models.UserProfile;
import jp.sylazo.matching.services.core.ApiCallback;
import jp.sylazo.matching.services.core.ApiClient;
import jp.sylazo.matching.services.core.ApiError;

public class DetailProfileInteractor {

    public void getDetailProfile(final DetailProfileCallback callback) {
        ApiClient.getUserService().getDetailProfile().enqueue(new ApiCallback<UserProfile>() {
            @Override
            public void onSuccess(UserProfile userProfile) {
                callback.showDetailProfileSuccess(userProfile);
            }

            @Override
            public void onError(ApiError error) {
                callback.showDetailProfileError(error.getCode(), error.getMessage());
            }
        });
    }

    /**
     * Error arguments come code first, then message, which is the opposite of the notification
     * callback.
     */
    public interface DetailProfileCallback {
        void showDetailProfileSuccess(UserProfile userProfile);

        void showDetailProfileError(int code, String msg);
    }
}
