/*
 * Fetches the country list from the country API service asynchronously and delivers either the
 * list, or the error code and message, to SelectCountryCodeCallback.
 */
package jp.sylazo.matching.presenter.login;

import java.util.List;

import jp.sylazo.matching.models.base.Country;
import jp.sylazo.matching.services.core.ApiCallback;
import jp.sylazo.matching.services.core.ApiClient;
import jp.sylazo.matching.services.core.ApiError;

public class SelectCountryCodeInteractor {
    public interface SelectCountryCodeCallback {
        void onSuccessCountryList(List<Country> data);

        void onErrorCountryList(int errorCode, String message);
    }

    public void getCountries(final SelectCountryCodeCallback callback) {
        // Uses getCountryApiService rather than the platform service used by the other login
        // interactors.
        ApiClient.getCountryApiService().getCountries().enqueue(new ApiCallback<List<Country>>() {
            @Override
            public void onSuccess(List<Country> data) {
                callback.onSuccessCountryList(data);
            }

            @Override
            public void onError(ApiError error) {
                callback.onErrorCountryList(error.getCode(), error.getMessage());
            }
        });
    }
}
