/*
 * Starts registration with a phone number, or signs up through Facebook. Next sends the chosen
 * country code, the typed number and the Firebase device token to the presenter. Once they
 * validate, checkValidateRegisterSuccess registers the body, and handleSuccessRegister opens
 * CodeVerifyActivity with the id, verify code, existence flag and country. The Facebook path first
 * needs fine location permission, logs in through the SDK and sends the token and GPS position to
 * the presenter. It ends in requestAccessToken, whose reply is stored in SessionManager before
 * MainActivity opens. mPhoneCode and mNameCountry hold the current country choice, taken from
 * extras, defaults or the picker result.
 */
package jp.sylazo.matching.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Arrays;

import jp.sylazo.matching.R;
import jp.sylazo.matching.SessionManager;
import jp.sylazo.matching.models.Login;
import jp.sylazo.matching.models.Register;
import jp.sylazo.matching.models.base.OAuth2Client;
import jp.sylazo.matching.presenter.login.OAuthPlatformPresenter;
import jp.sylazo.matching.presenter.login.OAuthPlatformView;
import jp.sylazo.matching.presenter.login.RegisterPresenter;
import jp.sylazo.matching.presenter.login.RegisterView;
import jp.sylazo.matching.services.body.RegisterData;
import jp.sylazo.matching.ui.SplashActivity_;
import jp.sylazo.matching.ui.base.BaseActivity;
import jp.sylazo.matching.ui.base.BaseGPSTracker;
import jp.sylazo.matching.ui.main.MainActivity_;
import jp.sylazo.matching.utils.ClickUtil;
import jp.sylazo.matching.utils.ConnectionUtil;
import jp.sylazo.matching.utils.PermissionUtil;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

@EActivity(R.layout.activity_register_enterphone)
public class RegisterActivity extends BaseActivity
        implements RegisterView, OAuthPlatformView {

    /**
     * Request code for the country picker; onResult is bound to results that carry it.
     */
    private static final int KEY_RESULT_NUMBER_PHONE_CODE = 100;

    /**
     * Created on each Facebook sign-in and fed by onActivityResult. It stays null until the first
     * attempt, so no results are forwarded before then.
     */
    private CallbackManager mCallbackManager;
    /**
     * Set from the Graph "email" field when the profile request completes.
     */
    private String mUsername;
    private String mAccessToken;
    private String mNameCountry;
    private String mPhoneCode;

    @ViewById
    RelativeLayout mMain;
    @ViewById
    TextView mTvScreenTitle;
    @ViewById
    TextView mTvNameCountry;
    @ViewById
    TextView mTvCodePhone;
    @ViewById
    TextView mTvNext;
    @ViewById
    TextView mTvEnterPhoneRules;
    @ViewById
    EditText mEdtPhoneNumber;
    @ViewById
    LinearLayout mLnSelectCountryCode;
    @ViewById
    RelativeLayout mRlLoginFacebook;

    private RegisterPresenter mPresenter;

    /**
     * These three extras come from CodeVerifyActivity's back action and restore the number,
     * country code and country.
     */
    @Extra
    String mPhone;
    @Extra
    String mPhoneCodeIntent;
    @Extra
    String mNameCountries;

    private OAuthPlatformPresenter oAuthPlatformPresenter;

    @Override
    protected void afterViews() {
        // init presenter
        mPresenter = new RegisterPresenter(this);
        // Login With Auth2.
        oAuthPlatformPresenter = new OAuthPlatformPresenter(this);
        // Show title register.
        mTvScreenTitle.setText(getString(R.string.register));
        // focus and fill phone number.
        mEdtPhoneNumber.requestFocus();
        // A missing extra sets an empty string, so a fresh start shows a blank number field.
        mEdtPhoneNumber.setText(mPhone != null ? mPhone : "");
        // set default phone code and name country.
        setDefaultCountryPhoneCode();

    }

    private void setDefaultCountryPhoneCode() {
        String countryDefault = getResources().getString(R.string.country_default);
        String phoneCodeDefault = getResources().getString(R.string.phone_code_default);
        // The extras are used only when code and country are both present. Otherwise the
        // string-resource defaults apply, so a code sent without a country is ignored.
        if (mPhoneCodeIntent != null && mNameCountries != null) {
            mPhoneCode = mPhoneCodeIntent;
            mNameCountry = mNameCountries;
            mTvCodePhone.setText(mPhoneCodeIntent);
            mTvNameCountry.setText(mNameCountries);
        } else {
            mTvNameCountry.setText(countryDefault);
            mPhoneCode = phoneCodeDefault;
            mTvCodePhone.setText(mPhoneCode);
        }
    }

    @Click({R.id.mTvNext,
            R.id.mLnSelectCountryCode,
            R.id.mRlLoginFacebook,
            R.id.mBtnBack
    })
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.mTvNext:
                if (ClickUtil.isLocked()) return;
                // The token is read before the connection check and may be null if Firebase has
                // not produced one yet.
                String deviceToken = FirebaseInstanceId.getInstance().getToken();
                if(ConnectionUtil.isConnected(this)) {
                    // This dialog is closed in handleSuccessRegister, checkValidateError or
                    // checkValidateLimitNumber.
                    showProgressDialog();
                    mPresenter.validate(mPhoneCode, mEdtPhoneNumber.getText().toString(), deviceToken);
                }
                else {
                    showDialogNoInternet();
                }
                break;
            case R.id.mLnSelectCountryCode:
                if (ClickUtil.isLocked()) return;
                // The picker's answer returns to onResult through this request code.
                SelectCountryCodeActivity_.intent(this).startForResult(KEY_RESULT_NUMBER_PHONE_CODE);
                break;
            case R.id.mRlLoginFacebook:
                if (ClickUtil.isLocked()) return;
                registerFacebook();
                break;
            case R.id.mBtnBack:
                // onBackPressed opens the splash screen, and finish then closes this one.
                onBackPressed();
                finish();
                break;
        }
    }

    private void registerFacebook() {
        // Location permission is needed first because the GPS position is sent with the Facebook
        // token. If the user refuses, onPermissionError does nothing and no login starts.
        if (PermissionUtil.hasPermissions(this, ACCESS_FINE_LOCATION)) {
            signInFacebook();
        } else {
            PermissionUtil.checkPermission(this,
                    ACCESS_FINE_LOCATION,
                    new PermissionUtil.PermissionCallback() {
                        @Override
                        public void onPermissionComplete() {
                            signInFacebook();
                        }

                        @Override
                        public void onPermissionError() {

                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SplashActivity_.intent(this).start();
    }


    private void signInFacebook() {
        // The SDK is initialised and a new CallbackManager is made on every attempt, replacing the
        // one onActivityResult forwarded to before.
        FacebookSdk.sdkInitialize(this);
        mCallbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));

        // The callback is registered after the login call starts. The login result still reaches
        // it because it comes back through onActivityResult, which forwards it to
        // mCallbackManager.
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                showSnackbar(mMain, "Login Facebook success", Snackbar.LENGTH_SHORT);
                if (AccessToken.getCurrentAccessToken() != null) {
                    // The Graph "me" request runs asynchronously. The presenter call below does
                    // not wait for it, so mUsername may still be unset when validation starts.
                    GraphRequest request = GraphRequest.newMeRequest(
                            AccessToken.getCurrentAccessToken(),
                            new GraphRequest.GraphJSONObjectCallback() {
                                @Override
                                public void onCompleted(JSONObject jsonObject, GraphResponse response) {
                                    if (jsonObject != null) {
                                        mUsername = jsonObject.optString("email");
                                        Log.d(TAG, "onCompleted jsonObject: " + jsonObject);
                                        Log.d(TAG, "onCompleted response: " + response);
                                    }
                                }
                            });
                    Bundle parameters = new Bundle();
                    parameters.putString("fields", "id,name,email,link");
                    request.setParameters(parameters);
                    request.executeAsync();
                    if (ConnectionUtil.isConnected(RegisterActivity.this)) {
                        // The Facebook token goes to the presenter together with the
                        // BaseGPSTracker latitude and longitude as strings and the Firebase device
                        // token.
                        mAccessToken = loginResult.getAccessToken().getToken();
                        String deviceToken = FirebaseInstanceId.getInstance().getToken();
                        mPresenter.validateFacebook(mAccessToken,
                                String.valueOf(BaseGPSTracker.getInstance(RegisterActivity.this).getLatitude()),
                                String.valueOf(BaseGPSTracker.getInstance(RegisterActivity.this).getLongitude()),
                                deviceToken);
                    } else {
                        showDialogNoInternet();
                    }
                }

            }

            @Override
            public void onCancel() {
                showSnackbar(mMain, "Login Facebook cancelled", Snackbar.LENGTH_SHORT);
            }

            @Override
            public void onError(FacebookException error) {
                Log.d(TAG, "onError: " + error.getMessage());
                showSnackbar(mMain, "Login Facebook error", Snackbar.LENGTH_SHORT);
            }
        });
    }

    @OnActivityResult(KEY_RESULT_NUMBER_PHONE_CODE)
    void onResult(int resultCode, Intent data) {
        // Only RESULT_OK changes the choice; a cancelled picker keeps the previous country and
        // code.
        if (resultCode == RESULT_OK) {
            mNameCountry = data.getStringExtra("country");
            mPhoneCode = data.getStringExtra("country_code");
            mTvNameCountry.setText(mNameCountry);
            mTvCodePhone.setText(mPhoneCode);
        }
    }

    @Override
    public void handleSuccessRegister(Register register) {
        dismissProgressDialog();
        // The number is read again from the field, and code and country come from the current
        // choice. CodeVerifyActivity can then rebuild this screen when the user goes back.
        CodeVerifyActivity_.intent(this)
                .mPhoneNumber(mEdtPhoneNumber.getText().toString())
                .mId(register.getId())
                .codePhone(mPhoneCode)
                .mCodeVerify(register.getVerifyCode())
                .isExist(register.isExist())
                .mCountry(mNameCountry)
                .start();
        finish();
    }

    @Override
    public void checkValidateRegisterSuccess(RegisterData body) {
        // Once validation passes, the body is sent for registration; the reply is expected at
        // handleSuccessRegister.
        mPresenter.register(body);
    }

    @Override
    public void checkValidateFacebookSuccess(RegisterData body) {
        mPresenter.loginFacebook(body);
    }

    @Override
    public void handleSuccessLoginFacebook(Login login) {
        // The email and password hash from the Facebook login are used to request an access token.
        // finish is called without waiting for the token reply.
        oAuthPlatformPresenter.requestAccessToken(login.getEmail(), login.getPasswordHash());
        finish();
    }

    @Override
    public void checkValidateError() {
        dismissProgressDialog();
        showSnackbar(mMain, getString(R.string.not_input_information), Snackbar.LENGTH_SHORT);
        mTvNext.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_error));
    }

    @Override
    public void checkValidateLimitNumber() {
        dismissProgressDialog();
        showSnackbar(mMain, getString(R.string.enter_phone_error_max), Snackbar.LENGTH_SHORT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The manager exists only after a Facebook attempt, so country picker results skip this
        // forwarding.
        if (mCallbackManager != null) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void handleSuccessRequestAccessToken(OAuth2Client oAuth2Client) {
        if (oAuth2Client != null) {
            SessionManager.getInstance().setKeySaveJsonObjectInformationUser(oAuth2Client);
            // expires_in seconds times 1000 plus the current time gives the absolute expiry; 7200
            // stores now plus 7,200,000 ms. Unlike LoginActivity, the base here is the time the
            // reply arrives.
            SessionManager.getInstance().setKeySaveExpiresInDeviceToken((oAuth2Client.getExpires_in() * 1000L) + System.currentTimeMillis());
            SessionManager.getInstance().setKeySaveToken(oAuth2Client.getToken());
            dismissProgressDialog();
            // Open Main Activity
            MainActivity_.intent(this).start();
            finish();
        }
    }

    @Override
    public ProgressBar setProgressBar(boolean isShowing, ProgressBar progressBar) {
        return null;
    }
}
