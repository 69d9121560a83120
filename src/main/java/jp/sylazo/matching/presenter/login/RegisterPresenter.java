/*
 * Drives the register screen. validate and validateFacebook check input and build a RegisterData
 * body that the view receives; the view then calls register or loginFacebook to send it. Results
 * return through RegisterCallback and go to the view, and every error path shows only the message.
 */
package jp.sylazo.matching.presenter.login;

import android.text.TextUtils;

import jp.sylazo.matching.models.Login;
import jp.sylazo.matching.models.Register;
import jp.sylazo.matching.presenter.base.BasePresenter;
import jp.sylazo.matching.services.body.RegisterData;

public class RegisterPresenter extends BasePresenter<RegisterView, RegisterInteractor>
        implements RegisterInteractor.RegisterCallback {

    public RegisterPresenter(RegisterView view) {
        super(view, new RegisterInteractor());
    }

    public void validate(String phoneCode, String phone, String deviceToken) {
        // Phone code and phone must both be non-empty. deviceToken is not checked, so it is stored
        // in the body as given, even if empty or null.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(phoneCode)) {
            getView().checkValidateError();
        } else {
            RegisterData registerData = new RegisterData();
            registerData.setTelephone(phone);
            registerData.setPhone_code(phoneCode);
            // Platform and device type are fixed values; only the phone fields and the token come
            // from the caller.
            registerData.setDevice_platform("android");
            registerData.setDevice_token(deviceToken);
            registerData.setDevice_type("mobile");
            getView().checkValidateRegisterSuccess(registerData);
        }
    }

    public void validateFacebook(String accessToken, String latitude, String longitude, String deviceToken) {
        // Requires an access token, latitude and longitude. deviceToken passes through unchecked,
        // and the coordinates stay strings, so "35.6" is stored exactly as typed.
        if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            getView().checkValidateError();
        } else {
            RegisterData registerData = new RegisterData();
            registerData.setAccess_token(accessToken);
            registerData.setDevice_platform("android");
            registerData.setDevice_token(deviceToken);
            registerData.setDevice_type("mobile");
            registerData.setLatitude(latitude);
            registerData.setLongitude(longitude);
            getView().checkValidateFacebookSuccess(registerData);
        }
    }

    /**
     * register sends whatever body it receives; input checks happen only in validate and
     * validateFacebook.
     */
    public void register(RegisterData requestData) {
        getInteractor().register(requestData, this);
    }

    public void loginFacebook(RegisterData registerData) {
        getInteractor().loginFacebook(registerData, this);
    }

    @Override
    public void onSuccessRegister(Register data) {
        getView().handleSuccessRegister(data);
    }

    @Override
    public void onErrorRegister(int errorCode, String message) {
        getView().showMessage(message);
    }

    @Override
    public void onSuccessLoginFacebook(Login data) {
        getView().handleSuccessLoginFacebook(data);
    }

    @Override
    public void onErrorLoginFacebook(int errorCode, String message) {
        getView().showMessage(message);
    }


}
