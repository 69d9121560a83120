/*
 * Asks the user to confirm an existing account. Yes moves to the name and avatar screen, marked as
 * existing. No requests an access token with the email and password passed in; a non-null client
 * is saved to SessionManager before the main screen opens, and a null one shows an
 * incorrect-credentials snackbar. Back returns to the registration screen with the phone number.
 */
package jp.sylazo.matching.ui.login;

import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.sylazo.matching.R;
import jp.sylazo.matching.SessionManager;
import jp.sylazo.matching.models.base.OAuth2Client;
import jp.sylazo.matching.presenter.login.OAuthPlatformPresenter;
import jp.sylazo.matching.presenter.login.OAuthPlatformView;
import jp.sylazo.matching.ui.base.BaseActivity;
import jp.sylazo.matching.ui.main.MainActivity_;
import jp.sylazo.matching.utils.ClickUtil;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_select_login)
public class SelectLoginActivity extends BaseActivity implements OAuthPlatformView {
    @ViewById
    RelativeLayout mMain;
    /**
     * Captured when the activity object is created, not when the token reply arrives, so the
     * expiry below is counted from this moment.
     */
    private long mCurrentTime = System.currentTimeMillis();
    @Extra
    String mPhone;
    @Extra
    String mId;
    @Extra
    String mEmail;
    @Extra
    String mPassword;
    @ViewById
    TextView mTvScreenTitle;
    private OAuthPlatformPresenter mOAuthPlatformPresenter;

    @Override
    protected void afterViews() {
        mOAuthPlatformPresenter = new OAuthPlatformPresenter(this);
        mTvScreenTitle.setText(R.string.confirm_account);
        findViewById(R.id.mBtnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed runs first, then the registration screen is started with the phone
        // and this one is finished.
        RegisterActivity_.intent(this).mPhone(mPhone).start();
        finish();
    }

    @Click(R.id.mBtnYes)
    void onYes(View view) {
        // Taps are ignored while ClickUtil reports a lock.
        if (!ClickUtil.isLocked()) {
            UserNameAvatarActivity_.intent(this).mPhone(mPhone).mId(mId).mIsExist(true).start();
            finish();
        }

    }

    @Click(R.id.mBtnNo)
    void onNo(View view) {
        if (!ClickUtil.isLocked()) {
            mOAuthPlatformPresenter.requestAccessToken(mEmail, mPassword);
        }
    }

    @Override
    public void checkValidateError() {

    }

    @Override
    public void handleSuccessRequestAccessToken(OAuth2Client oAuth2Client) {
        if (oAuth2Client != null) {
            SessionManager.getInstance().setKeySaveJsonObjectInformationUser(oAuth2Client);
            // expires_in is multiplied by 1000 in long arithmetic and added to mCurrentTime: a
            // value of 3600 gives mCurrentTime + 3,600,000 ms.
            SessionManager.getInstance().setKeySaveExpiresInDeviceToken(oAuth2Client.getExpires_in() * 1000L + mCurrentTime);
            SessionManager.getInstance().setKeySaveToken(oAuth2Client.getToken());
            MainActivity_.intent(this).start();
            finish();
        } else {
            showSnackbar(mMain, getString(R.string.credential_were_incorrect), Snackbar.LENGTH_SHORT);
        }

    }
}
