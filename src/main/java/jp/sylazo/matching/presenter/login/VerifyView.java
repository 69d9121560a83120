/*
 * Verification screen callbacks for an empty-input error, the profile after a verified code, and
 * the result of a resend.
 */
package jp.sylazo.matching.presenter.login;

import jp.sylazo.matching.models.Register;
import jp.sylazo.matching.models.UserProfile;
import jp.sylazo.matching.presenter.base.BaseView;

public interface VerifyView extends BaseView {
    void checkValidateError();

    void handleSuccessVerifyCode(UserProfile data);

    void handleSuccessResendCode(Register data);
}
