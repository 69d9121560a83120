/*
 * Callbacks for the name and avatar screen: the empty-name check, the accepted name, and success
 * or failure of the update along with its error code.
 */
package jp.sylazo.matching.presenter.login;

import jp.sylazo.matching.models.Register;
import jp.sylazo.matching.presenter.base.BaseView;

public interface UserNameAvatarView extends BaseView {
    void checkValidateError();

    void checkValidateSuccess(String userName);

    void handleSuccessUserNameAvatar(Register data);

    void handleURegisterFailure(int errorCode, String message);
}
