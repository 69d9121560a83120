/*
 * Validates the profile form and submits the update as two separate steps. checkValidate looks
 * only at the user name and reports the outcome to the view. The caller then builds the request
 * map and calls updateUserName. The server's answer comes back as an updated profile or as a shown
 * message.
 */
package jp.sylazo.matching.presenter.main.setting.profile;

import android.text.TextUtils;

import java.util.HashMap;

import jp.sylazo.matching.models.UserProfile;
import jp.sylazo.matching.presenter.base.BasePresenter;

import okhttp3.RequestBody;

public class UpdateProfilePresenter extends BasePresenter<UpdateProfileView, UpdateProfileInteractor>
        implements UpdateProfileInteractor.UpdateProfileCallback {

    public UpdateProfilePresenter(UpdateProfileView view) {
        super(view, new UpdateProfileInteractor());
    }

    /**
     * A null or empty name fires validateError. Anything else, even whitespace only, fires
     * validateSuccess with both values. The comment is never checked and may be null.
     */
    public void checkValidate(String username, String comment) {
        if (TextUtils.isEmpty(username) || username.matches("")) {
            getView().validateError();
        } else {
            getView().validateSuccess(username, comment);
        }
    }

    public void updateUserName(HashMap<String, RequestBody> data) {
        getInteractor().updateUserName(data, this);
    }

    @Override
    public void onSuccessUpdateUserName(UserProfile userProfile) {
        getView().updateUserNameSuccess(userProfile);
    }

    @Override
    public void onErrorUpdateUserName(int code, String msg) {
        getView().showMessage(msg);
    }
}
