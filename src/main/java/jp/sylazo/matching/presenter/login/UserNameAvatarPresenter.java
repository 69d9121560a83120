/*
 * Checks that a user name was entered, then sends the caller-built parts through
 * UserNameAvatarInteractor and forwards the result to the view.
 */
package jp.sylazo.matching.presenter.login;

import android.text.TextUtils;

import java.util.HashMap;

import jp.sylazo.matching.models.Register;
import jp.sylazo.matching.presenter.base.BasePresenter;

import okhttp3.RequestBody;

public class UserNameAvatarPresenter extends BasePresenter<UserNameAvatarView, UserNameAvatarInteractor>
        implements UserNameAvatarInteractor.UserNameAvatarCallback {
    public UserNameAvatarPresenter(UserNameAvatarView view) {
        super(view, new UserNameAvatarInteractor());
    }

    /**
     * Only the name is checked here; a non-empty name is handed back to the view, and no request
     * is made.
     */
    public void checkValidate(String userName) {
        if (TextUtils.isEmpty(userName)) {
            getView().checkValidateError();
        } else {
            getView().checkValidateSuccess(userName);
        }
    }

    public void register(String id, HashMap<String, RequestBody> body) {
        getInteractor().putUserName(id, body, this);
    }

    @Override
    public void onSuccessUserNameAvatar(Register data) {
        getView().handleSuccessUserNameAvatar(data);
    }

    @Override
    public void onErrorUserNameAvatar(int errorCode, String message) {
        // Unlike most presenters here, a failure passes both the code and the message to the view
        // instead of calling showMessage.
        getView().handleURegisterFailure(errorCode, message);
    }
}
