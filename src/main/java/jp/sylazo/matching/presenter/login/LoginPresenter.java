/*
 * Validates login input, builds a LoginData body for the view, and carries the login request and
 * its result between LoginView and LoginInteractor.
 */
package jp.sylazo.matching.presenter.login;

import android.text.TextUtils;

import jp.sylazo.matching.models.base.Authentication;
import jp.sylazo.matching.presenter.base.OneRequestPresenter;
import jp.sylazo.matching.services.body.LoginData;

public class LoginPresenter extends OneRequestPresenter<LoginView, LoginInteractor, LoginData, Authentication> {
    public LoginPresenter(LoginView view) {
        super(view, new LoginInteractor());
    }

    public void validate(String username, String email){
        // Rejects only when both are empty, so either one is enough. For example, username "a"
        // with an empty email passes, and the email is set exactly as given.
        if(TextUtils.isEmpty(username) && TextUtils.isEmpty(email)){
            getView().checkValidateError();
        }else {
            LoginData loginData = new LoginData();
            loginData.setUsername(username);
            loginData.setEmail(email);
            loginData.setUid(9);
            loginData.setDevice_type("android");
            // The view receives the built body and decides when to call request; validate never
            // sends anything itself.
            getView().checkValidateSuccess(loginData);
        }
    }

    @Override
    public void onSuccess(Authentication data) {
        getView().onSuccessLogin(data);
    }

    @Override
    public void onError(int errorCode, String message) {
        // The user sees only the message; the error code is not used.
        getView().showMessage(message);
    }

    @Override
    public void request(LoginData requestData) {
        getInteractor().request(requestData, this);
    }
}
