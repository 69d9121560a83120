/*
 * Checks SMS verification input and sends the verify or resend request directly, with no confirm
 * step back through the view. Results go to VerifyView, and both error paths show only the
 * message.
 */
package jp.sylazo.matching.presenter.login;

import android.text.TextUtils;

import jp.sylazo.matching.models.Register;
import jp.sylazo.matching.models.UserProfile;
import jp.sylazo.matching.presenter.base.BasePresenter;

public class VerifyPresenter extends BasePresenter<VerifyView, VerifyInteractor>
        implements VerifyInteractor.RegisterVerifyCallback {
    public VerifyPresenter(VerifyView view) {
        super(view, new VerifyInteractor());
    }

    public void validate(String id, String verifyCode) {
        // Only verifyCode is checked; the id goes to the request unchecked.
        if (TextUtils.isEmpty(verifyCode)) {
            getView().checkValidateError();
        } else {
            getInteractor().putSMSVerifyCode(id, verifyCode, this);
        }
    }

    public void validateResendCode(String id) {
        // A resend needs only a non-empty id. An empty id triggers the same checkValidateError as
        // an empty code, so the view cannot tell the two cases apart.
        if (TextUtils.isEmpty(id)) {
            getView().checkValidateError();
        } else {
            getInteractor().putResendVerifyCode(id, this);
        }
    }

    @Override
    public void onSuccessVerifyCode(UserProfile data) {
        getView().handleSuccessVerifyCode(data);
    }

    @Override
    public void onErrorVerifyCode(int errorCode, String message) {
        getView().showMessage(message);
    }

    @Override
    public void onSuccessResendCode(Register data) {
        getView().handleSuccessResendCode(data);
    }

    @Override
    public void onErrorResendCode(int errorCode, String message) {
        getView().showMessage(message);
    }
}
