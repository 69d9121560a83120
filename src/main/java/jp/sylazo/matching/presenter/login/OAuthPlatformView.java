/*
 * Receives the OAuth2 token response on success, and a signal when the email or password is empty.
 */
package jp.sylazo.matching.presenter.login;

import jp.sylazo.matching.models.base.OAuth2Client;
import jp.sylazo.matching.presenter.base.BaseView;

public interface OAuthPlatformView extends BaseView {
    void handleSuccessRequestAccessToken(OAuth2Client data);

    void checkValidateError();

}
