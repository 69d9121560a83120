/*
 * Loads countries for the country code picker. getCountries starts the request, and the callback
 * passes the list to the view or shows the error message.
 */
package jp.sylazo.matching.presenter.login;

import java.util.List;

import jp.sylazo.matching.models.base.Country;
import jp.sylazo.matching.presenter.base.BasePresenter;

public class SelectCountryCodePresenter extends BasePresenter<SelectCountryCodeView, SelectCountryCodeInteractor>
        implements SelectCountryCodeInteractor.SelectCountryCodeCallback {

    public SelectCountryCodePresenter(SelectCountryCodeView view) {
        super(view, new SelectCountryCodeInteractor());
    }

    public void getCountries() {
        getInteractor().getCountries(this);
    }

    @Override
    public void onSuccessCountryList(List<Country> data) {
        getView().onSuccessCountryList(data);
    }

    @Override
    public void onErrorCountryList(int errorCode, String message) {
        // The error code is dropped; only the message reaches the view.
        getView().showMessage(message);
    }
}
