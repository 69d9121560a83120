package jp.sylazo.matching.ui;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

import jp.sylazo.matching.R;
import jp.sylazo.matching.SessionManager;
import jp.sylazo.matching.ui.base.BaseActivity;
import jp.sylazo.matching.ui.login.LoginActivity_;
import jp.sylazo.matching.ui.login.RegisterActivity_;
import jp.sylazo.matching.ui.main.MainActivity_;

/**
 * Launcher: a stored user goes straight to the main screen; anyone else chooses to log in or register.
 * Login and register finish and start this screen again on back, so it finishes when it hands on.
 */
@EActivity(R.layout.activity_splash)
public class SplashActivity extends BaseActivity {

    @Override
    protected void afterViews() {
        // Runs once the views are bound. A stored user skips the choice, and finish keeps back
        // from returning here; with no stored user the screen stays for its two buttons.
        if (SessionManager.getInstance().getObjectInformationUser() != null) {
            MainActivity_.intent(this).start();
            finish();
        }
    }

    @Click(R.id.mTvLogin)
    void onLogin() {
        LoginActivity_.intent(this).start();
        finish();
    }

    @Click(R.id.mTvRegister)
    void onRegister() {
        RegisterActivity_.intent(this).start();
        finish();
    }
}
