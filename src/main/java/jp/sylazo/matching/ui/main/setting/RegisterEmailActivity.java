/*
 * Screen for registering an email, with a password and its confirmation, for the user id passed in
 * as mId. It first points ApiClient's temporary API at the platform base URL using the session's
 * OAuth client. Input is checked by RegisterEmailPresenter, and only a valid form leads to the
 * changeEmail request. On success it opens ChangeEmailVerifyActivity with the returned user,
 * filled in from the form. When that screen returns RESULT_OK, its data is passed back to
 * ProfileFragment and this screen closes.
 */
package jp.sylazo.matching.ui.main.setting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import jp.sylazo.matching.R;
import jp.sylazo.matching.SessionManager;
import jp.sylazo.matching.models.User;
import jp.sylazo.matching.models.base.OAuth2Client;
import jp.sylazo.matching.presenter.main.setting.profile.register_email.RegisterEmailPresenter;
import jp.sylazo.matching.presenter.main.setting.profile.register_email.RegisterEmailView;
import jp.sylazo.matching.services.core.ApiClient;
import jp.sylazo.matching.ui.base.BaseActivity;
import jp.sylazo.matching.ui.login.ChangeEmailVerifyActivity_;
import jp.sylazo.matching.utils.ClickUtil;
import jp.sylazo.matching.utils.ConnectionUtil;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_register_email)
public class RegisterEmailActivity extends BaseActivity implements RegisterEmailView{

    @ViewById
    EditText mEdtEmail, mEdtPassword, mEdtConfirmPassword;
    @ViewById
    TextView mTvScreenTitle, mTvRegister;
    @Extra int mId;
    private RegisterEmailPresenter mPresenter;
    private String mEmail;

    @Override
    protected void afterViews() {

        OAuth2Client authentication = SessionManager.getInstance().getObjectInformationUser();
        // Configures the temporary client with the signed-in user's credentials before the
        // presenter is created.
        ApiClient.getInstance().initTempApi(jp.sylazo.matching.InitParams.URL_BASE_PLATFORM, authentication, true);

        mTvScreenTitle.setText(getString(R.string.text_account_change_email_confirm));
        mPresenter = new RegisterEmailPresenter(this);
    }

    @Click(R.id.mTvRegister)
    void clickChangeEmail(View view) {

        // Taps are ignored while ClickUtil reports a lock, which guards against repeated
        // submissions.
        if (!ClickUtil.isLocked()) {
            if (ConnectionUtil.isConnected(this)) {
                mPresenter.checkValidate(mEdtEmail.getText().toString(), mEdtPassword.getText().toString(), mEdtConfirmPassword.getText().toString());
            } else {
                String message = getResources().getString(R.string.error_network_content);
                showDialogMessage("", message);
            }
        }
    }

    @Click(R.id.mLnBack)
    void onBack(View view) {
        if (!ClickUtil.isLocked()) {
            onBackPressed();
        }
    }

    @Override
    public void checkValidateError() {
        mTvRegister.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_error));
    }

    @Override
    public void checkValidateSuccess() {
        showProgressDialog();
        // The progress dialog stays open until onSuccessChangeEmail or onErrorChangeEmail
        // dismisses it.
        mPresenter.changeEmail(mId, mEdtEmail.getText().toString(), mEdtPassword.getText().toString(), mEdtConfirmPassword.getText().toString());
    }

    @Override
    public void onSuccessChangeEmail(User user) {

        dismissProgressDialog();
        // The returned user is given the typed password and email before it is handed to the
        // verification screen.
        user.setPassword(mEdtPassword.getText().toString());
        user.setEmail(mEdtEmail.getText().toString());
        // Reuses KEY_EMAIL, so the verification screen's result lands in onResult below.
        ChangeEmailVerifyActivity_.intent(this).mId(user.getId()).mUser(user).startForResult(ProfileFragment.KEY_EMAIL);
    }

    @Override
    public void onErrorChangeEmail(String message) {
        dismissProgressDialog();
        showMessage(message);
    }

    @OnActivityResult(ProfileFragment.KEY_EMAIL)
    void onResult(int requestResult, Intent data) {

        // On any other result this screen stays open. On RESULT_OK, the verification data is
        // forwarded to ProfileFragment, which reads an "email" extra from it.
        if (requestResult == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }
}
