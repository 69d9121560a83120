/*
 * Connects the email-change verification screen to ChangeEmailVerifyInteractor. checkValidate
 * gates the input locally, emailVerify runs the request, and callback results are forwarded to the
 * view.
 */
package jp.sylazo.matching.presenter.login;

import android.text.TextUtils;

import jp.sylazo.matching.presenter.base.BasePresenter;

public class ChangeEmailVerifyPresenter extends BasePresenter<ChangeEmailVerifyView, ChangeEmailVerifyInteractor>
        implements ChangeEmailVerifyInteractor.ChangeEmailVerifyCallback {
    public ChangeEmailVerifyPresenter(ChangeEmailVerifyView view) {
        super(view, new ChangeEmailVerifyInteractor());
    }

    /**
     * Checks only that verifyCode is non-empty and sends nothing. The id is not inspected, and the
     * view decides when to call emailVerify.
     */
    public void checkValidate(int id, String verifyCode){
        if(TextUtils.isEmpty(verifyCode)){
            getView().checkValidateError();
        }else {
            getView().checkValidateSuccess();
        }
    }
    public void emailVerify(int id, String verifyCode){
        getInteractor().ChangeEmailVerify(id, verifyCode, this);
    }

    @Override
    public void onSuccessChangeEmailVerify() {
        getView().onSuccessChangeEmailVerify();
    }

    @Override
    public void onErrorChangeEmailVerify(int errorCode, String message) {
        // The error code is discarded; the view receives only the message.
        getView().onErrorChangeEmailVerify(message);
    }
}
