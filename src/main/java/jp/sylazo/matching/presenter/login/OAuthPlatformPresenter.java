/*
 * Builds a password-grant OAuth2 request from the entered email and password, sends it through
 * OAuthPlatformInteractor, and passes the token response or the failure message back to the view.
 */
package jp.sylazo.matching.presenter.login;

import android.text.TextUtils;

import jp.sylazo.matching.models.base.OAuth2Client;
import jp.sylazo.matching.presenter.base.BasePresenter;
import jp.sylazo.matching.services.body.OAuth2ClientData;

import retrofit2.Call;

public class OAuthPlatformPresenter extends BasePresenter<OAuthPlatformView, OAuthPlatformInteractor>
        implements OAuthPlatformInteractor.OAuthCallback {
    public OAuthPlatformPresenter(OAuthPlatformView view) {
        super(view, new OAuthPlatformInteractor());
    }

    @Override
    public void onSuccessRequestToken(OAuth2Client data) {
        getView().handleSuccessRequestAccessToken(data);
    }

    public void requestAccessToken(String email, String password) {
        // Both fields must be non-empty; if either is missing, nothing is sent and the view gets
        // checkValidateError.
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            getView().checkValidateError();
        } else {
            OAuth2ClientData oAuth2ClientData = new OAuth2ClientData();
            oAuth2ClientData.setClient_id("YOUR_CLIENT_ID");
            oAuth2ClientData.setClient_secret("YOUR_CLIENT_SECRET");
            // With the password grant, the email is sent as the username together with the
            // password.
            oAuth2ClientData.setGrant_type("password");
            // The requested scope is the literal "*".
            oAuth2ClientData.setScope("*");
            oAuth2ClientData.setUsername(email);
            oAuth2ClientData.setPassword(password);
            getInteractor().requestAccessToken(oAuth2ClientData, this);
        }
    }

    @Override
    public void onErrorRequestToken(Call<OAuth2Client> error, Throwable t) {
        // Only the Throwable's message is shown; the Call argument is not used.
        getView().showMessage(t.getMessage());
    }

}
