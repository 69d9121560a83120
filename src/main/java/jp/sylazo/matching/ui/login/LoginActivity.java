/*
 * Requests an access token for the typed email and password and, when the token arrives, opens the
 * main screen. A login tap sends both fields to the presenter only if a connection exists.
 * handleSuccessRequestAccessToken stores the returned client, its expiry, the token and the typed
 * email in SessionManager. A null client or a missing expires_in shows a wrong-credentials
 * snackbar instead. The register link switches to RegisterActivity, and back returns to the splash
 * screen.
 */
package jp.sylazo.matching.ui.login;

import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.sylazo.matching.R;
import jp.sylazo.matching.SessionManager;
import jp.sylazo.matching.models.base.OAuth2Client;
import jp.sylazo.matching.presenter.login.OAuthPlatformPresenter;
import jp.sylazo.matching.presenter.login.OAuthPlatformView;
import jp.sylazo.matching.ui.SplashActivity_;
import jp.sylazo.matching.ui.base.BaseActivity;
import jp.sylazo.matching.ui.main.MainActivity_;
import jp.sylazo.matching.utils.ClickUtil;
import jp.sylazo.matching.utils.ConnectionUtil;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseActivity
        implements OAuthPlatformView {

    @ViewById
    RelativeLayout mMain;
    @ViewById
    TextView mTvLogin;
    @ViewById
    EditText mEdtEmail;
    @ViewById
    EditText mEdtPassword;

    private OAuthPlatformPresenter mOAuthPlatformPresenter;
    private long mCurrentTime;

    public LoginActivity() {
        // This time is taken when the activity object is built and becomes the base for the stored
        // expiry, not the moment the token reply arrives.
        mCurrentTime = System.currentTimeMillis();
    }

    @Override
    protected void afterViews() {
        mOAuthPlatformPresenter = new OAuthPlatformPresenter(this);
    }

    @Click({R.id.mTvLogin, R.id.mTvRegisterPlatform})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.mTvLogin:
                if (ClickUtil.isLocked()) return;
                // With no connection the tap does nothing; no no-internet dialog is shown here.
                if (ConnectionUtil.isConnected(this)) {
                    mOAuthPlatformPresenter.requestAccessToken(mEdtEmail.getText().toString(),
                            mEdtPassword.getText().toString());
                }
                break;
            case R.id.mTvRegisterPlatform:
                if (ClickUtil.isLocked()) return;
                RegisterActivity_.intent(this).start();
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SplashActivity_.intent(this).start();
    }

    @Override
    public ProgressBar setProgressBar(boolean isShowing, ProgressBar progressBar) {
        return null;
    }

    @Override
    public void handleSuccessRequestAccessToken(OAuth2Client oAuth2Client) {
        if (oAuth2Client != null && oAuth2Client.getExpires_in() != null) {
            SessionManager.getInstance().setKeySaveJsonObjectInformationUser(oAuth2Client);
            // expires_in is in seconds, so it is scaled to milliseconds and added to the start
            // time. For example, 3600 with a start of 1,000,000 ms stores 4,600,000.
            SessionManager.getInstance().setKeySaveExpiresInDeviceToken((oAuth2Client.getExpires_in() * 1000L) + mCurrentTime);
            SessionManager.getInstance().setKeySaveToken(oAuth2Client.getToken());
            // The email saved is whatever the field holds when the reply arrives.
            SessionManager.getInstance().setKeySaveEmail(mEdtEmail.getText().toString());
            // Open Main Activity
            MainActivity_.intent(this).start();
            finish();
        } else {
            showSnackbar(mMain, getString(R.string.credential_were_incorrect), Snackbar.LENGTH_SHORT);
        }
    }

    @Override
    public void checkValidateError() {
        // Validation failure only shows the missing-input snackbar.
        showSnackbar(mMain, getString(R.string.not_input_information), Snackbar.LENGTH_SHORT);
    }

}
