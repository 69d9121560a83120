/*
 * Checks the code sent for a phone registration and sends the user on. Confirm passes the id extra
 * and the typed code to the presenter. Resend asks the presenter for a new code and shows it in a
 * snackbar. When the presenter reports a verified profile, the isExist extra picks the next
 * screen. An existing account goes to SelectLoginActivity with the profile's email and password
 * hash, and a new one goes to UserNameAvatarActivity with phone, id and country code. Back reopens
 * RegisterActivity with phone, country code and country so that screen starts pre-filled.
 */
package jp.sylazo.matching.ui.login;

import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.sylazo.matching.R;
import jp.sylazo.matching.models.Register;
import jp.sylazo.matching.models.UserProfile;
import jp.sylazo.matching.presenter.login.VerifyPresenter;
import jp.sylazo.matching.presenter.login.VerifyView;
import jp.sylazo.matching.ui.base.BaseActivity;
import jp.sylazo.matching.utils.ClickUtil;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_code_verify)
public class CodeVerifyActivity extends BaseActivity
        implements VerifyView {

    @ViewById
    RelativeLayout mMain;

    @ViewById
    TextView mTvScreenTitle;
    @ViewById
    TextView mTvPhoneNumber;

    @ViewById
    EditText mEdtCode;
    @ViewById
    TextView mTvConfirm;

    @Extra
    String mPhoneNumber;
    @Extra
    String mId;
    @Extra
    String mCountry;
    @Extra
    String codePhone;

    @Extra
    int mCodeVerify;
    @Extra
    boolean isExist;

    private VerifyPresenter mPresenter;

    @Override
    protected void afterViews() {
        // init presenter
        mPresenter = new VerifyPresenter(this);
        // set title and phone number with its code
        mTvScreenTitle.setText(getString(R.string.confirm_code));
        // The label joins country code and number with no separator: "+81" and "9012345678" give
        // "+819012345678". If either extra is missing, the label keeps its layout text.
        if (mPhoneNumber != null && codePhone != null) {
            String phoneAndCode = codePhone + mPhoneNumber;
            mTvPhoneNumber.setText(phoneAndCode);
        }

        // The back button is wired here by hand rather than through the click annotation, and it
        // runs the same onBackPressed path as the system back key.
        findViewById(R.id.mBtnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Click({R.id.mTvConfirm, R.id.mTvResendVerifyCode,})
    void onClickConfirm(View view) {
        // One lock check covers both buttons before the switch picks the action by view id.
        if (ClickUtil.isLocked()) return;
        switch (view.getId()) {
            case R.id.mTvResendVerifyCode:
                onResendCode();
                break;
            case R.id.mTvConfirm:
                onVerifyCode();
                break;
        }
    }

    private void onVerifyCode() {
        mPresenter.validate(mId, mEdtCode.getText().toString());
    }

    private void onResendCode() {
        mPresenter.validateResendCode(mId);
    }

    @Override
    public void handleSuccessVerifyCode(UserProfile userProfile) {
        if(isExist) {
            SelectLoginActivity_.intent(this)
                    .mId(mId)
                    .mPhone(mPhoneNumber)
                    .mEmail(userProfile.getEmail())
                    .mPassword(userProfile.getPasswordHash())
                    .start();
        } else {
            UserNameAvatarActivity_.intent(this)
                    .mPhone(mPhoneNumber)
                    .mId(mId)
                    .mPhoneCode(codePhone)
                    .start();
        }
        // This screen closes on either branch, so it is gone from the back stack once the next
        // screen opens.
        finish();
    }

    @Override
    public void checkValidateError() {
        mTvConfirm.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_error));
    }

    @Override
    public void handleSuccessResendCode(Register register) {
        showSnackbar(mMain, "Resend verify code : " + register.getVerifyCode(), Snackbar.LENGTH_LONG);
    }

    @Override
    public ProgressBar setProgressBar(boolean isShowing, ProgressBar progressBar) {
        return null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After super.onBackPressed, RegisterActivity is started again with the values it passed
        // in. Its setDefaultCountryPhoneCode uses them to restore the country and code.
        RegisterActivity_.intent(this).mPhone(mPhoneNumber).mPhoneCodeIntent(codePhone).mNameCountries(mCountry).start();
    }
}
