/*
 * Register screen callbacks: validation failures, the prepared RegisterData for the phone or
 * loginFacebook flow, and the result of each request.
 */
package jp.sylazo.matching.presenter.login;

import jp.sylazo.matching.models.Login;
import jp.sylazo.matching.models.Register;
import jp.sylazo.matching.presenter.base.BaseView;
import jp.sylazo.matching.services.body.RegisterData;

public interface RegisterView extends BaseView {
    void checkValidateRegisterSuccess(RegisterData registerData);

    void checkValidateFacebookSuccess(RegisterData registerData);

    void checkValidateLimitNumber();

    void checkValidateError();

    void handleSuccessRegister(Register data);

    void handleSuccessLoginFacebook(Login data);
}
