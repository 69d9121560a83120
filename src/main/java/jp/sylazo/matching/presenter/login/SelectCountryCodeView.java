/*
 * Receives the country list once the request succeeds; errors go through BaseView.showMessage.
 */
package jp.sylazo.matching.presenter.login;

import java.util.List;

import jp.sylazo.matching.models.base.Country;
import jp.sylazo.matching.presenter.base.BaseView;

public interface SelectCountryCodeView extends BaseView {
    void onSuccessCountryList(List<Country> data);

}
