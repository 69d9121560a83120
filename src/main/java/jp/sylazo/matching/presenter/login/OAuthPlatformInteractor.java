/*
 * Requests an OAuth2 access token from the platform service using plain Retrofit callbacks instead
 * of ApiCallback, so failures arrive as a Call and a Throwable rather than as an ApiError.
 */
package jp.sylazo.matching.presenter.login;

import jp.sylazo.matching.models.base.OAuth2Client;
import jp.sylazo.matching.services.body.OAuth2ClientData;
import jp.sylazo.matching.services.core.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OAuthPlatformInteractor {
    public interface OAuthCallback {
        void onSuccessRequestToken(OAuth2Client data);

        void onErrorRequestToken(Call<OAuth2Client> error, Throwable t);
    }

    public void requestAccessToken(OAuth2ClientData oAuth2ClientData, final OAuthCallback callback) {
        ApiClient.getPlatformService().requestAccessToken(oAuth2ClientData).enqueue(new Callback<OAuth2Client>() {
            @Override
            public void onResponse(Call<OAuth2Client> call, Response<OAuth2Client> response) {
                // Whatever body Retrofit produced for the response is passed straight to the
                // success callback.
                callback.onSuccessRequestToken(response.body());
            }

            @Override
            public void onFailure(Call<OAuth2Client> call, Throwable t) {
                // onFailure covers network and conversion failures; the Call is handed on along
                // with the Throwable.
                callback.onErrorRequestToken(call, t);
            }
        });
    }

}
