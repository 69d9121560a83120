/*
 * Runs the e-mail change form. Validation and the request are separate: checkValidate only reports
 * whether all three fields are filled, and the caller then calls changeEmail itself with the user
 * id. The server's answer is forwarded to the view's own success and error methods instead of
 * BaseView's message display.
 */
package jp.sylazo.matching.presenter.main.setting.profile.register_email;

import android.text.TextUtils;

import jp.sylazo.matching.models.User;
import jp.sylazo.matching.presenter.base.BasePresenter;

public class RegisterEmailPresenter extends BasePresenter<RegisterEmailView, RegisterEmailInteractor>
        implements RegisterEmailInteractor.RegisterEmailCallback {

    public RegisterEmailPresenter(RegisterEmailView view) {
        super(view, new RegisterEmailInteractor());
    }

    public void checkValidate(String email, String password, String passwordConfirmation) {
        // The password and its confirmation are not compared here, so "pw1" and "pw2" still pass
        // validation.
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password) || TextUtils.isEmpty(passwordConfirmation)) {
            getView().checkValidateError();
        } else {
            getView().checkValidateSuccess();
        }
    }

    public void changeEmail(int id, String email, String password, String passwordConfirm) {
        getInteractor().changeEmail(id, email, password, passwordConfirm, this);
    }

    @Override
    public void onSuccessChangeEmail(User user) {
        getView().onSuccessChangeEmail(user);
    }

    @Override
    public void onErrorChangeEmail(int code, String msg) {
        // Only the message reaches the view; the code is dropped.
        getView().onErrorChangeEmail(msg);
    }
}
