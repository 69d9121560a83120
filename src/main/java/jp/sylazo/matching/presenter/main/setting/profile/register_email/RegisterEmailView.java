/*
 * Screen contract for the e-mail change form. It has separate calls for the validation result and
 * for the server's answer, and the error text arrives as a parameter.
 */
package jp.sylazo.matching.presenter.main.setting.profile.register_email;

import jp.sylazo.matching.models.User;
import jp.sylazo.matching.presenter.base.BaseView;

public interface RegisterEmailView extends BaseView {
    void checkValidateSuccess();

    void checkValidateError();

    void onSuccessChangeEmail(User user);

    void onErrorChangeEmail(String msg);
}
