/*
 * Screen callbacks for the local code check and for the result of the email verification request.
 */
package jp.sylazo.matching.presenter.login;

import jp.sylazo.matching.presenter.base.BaseView;

public interface ChangeEmailVerifyView extends BaseView {
    void checkValidateError();
    void checkValidateSuccess();
    void onErrorChangeEmailVerify(String message);
    void onSuccessChangeEmailVerify();

}
