/*
 * Starts the profile load and routes its result. A profile goes to the view's showInfoUsername,
 * and an error only shows its message.
 */
package jp.sylazo.matching.presenter.main.setting.profile;

import jp.sylazo.matching.models.UserProfile;
import jp.sylazo.matching.presenter.base.BasePresenter;

public class DetailProfilePresenter extends BasePresenter<DetailProfileView, DetailProfileInteractor> implements
        DetailProfileInteractor.DetailProfileCallback {

    public DetailProfilePresenter(DetailProfileView view) {
        super(view, new DetailProfileInteractor());
    }

    public void showDetailProfile() {
        getInteractor().getDetailProfile(this);
    }

    @Override
    public void showDetailProfileSuccess(UserProfile userProfile) {
        getView().showInfoUsername(userProfile);
    }

    @Override
    public void showDetailProfileError(int code, String msg) {
        // The code is ignored; only the text reaches the screen.
        getView().showMessage(msg);
    }
}
