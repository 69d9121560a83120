/*
 * Login screen callbacks: the validation outcome, with the prepared LoginData on success, and the
 * Authentication from a successful login.
 */
package jp.sylazo.matching.presenter.login;

import jp.sylazo.matching.models.base.Authentication;
import jp.sylazo.matching.presenter.base.BaseView;
import jp.sylazo.matching.services.body.LoginData;

public interface LoginView extends BaseView {
    void onSuccessLogin(Authentication authentication);
    void checkValidateSuccess(LoginData loginData);
    void checkValidateError();
}
