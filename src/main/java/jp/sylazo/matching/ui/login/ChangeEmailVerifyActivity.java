/*
 * Confirms an email change with a code the user types, reusing the code-verify layout with its
 * back button and center view hidden. A confirm tap sends the id extra and the typed code to the
 * presenter for a validity check. A passing check leads to checkValidateSuccess, which shows a
 * progress dialog and asks the presenter to verify. The outcome arrives at
 * onSuccessChangeEmailVerify or onErrorChangeEmailVerify. A successful verify saves the new email
 * in the session and returns it to the caller.
 */
package jp.sylazo.matching.ui.login;

import android.content.Intent;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.sylazo.matching.R;
import jp.sylazo.matching.SessionManager;
import jp.sylazo.matching.models.User;
import jp.sylazo.matching.models.base.OAuth2Client;
import jp.sylazo.matching.presenter.login.ChangeEmailVerifyPresenter;
import jp.sylazo.matching.presenter.login.ChangeEmailVerifyView;
import jp.sylazo.matching.services.core.ApiClient;
import jp.sylazo.matching.ui.base.BaseActivity;
import jp.sylazo.matching.utils.ClickUtil;
import jp.sylazo.matching.utils.ConnectionUtil;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_code_verify)
public class ChangeEmailVerifyActivity extends BaseActivity
        implements ChangeEmailVerifyView {

    @ViewById
    RelativeLayout mMain;

    @Extra
    int mId;
    @Extra
    User mUser;

    @ViewById
    TextView mTvScreenTitle;
    @ViewById
    View mViewCenter;
    @ViewById
    EditText mEdtCode;
    @ViewById
    TextView mTvConfirm;
    @ViewById
    ImageView mBtnBack;

    private ChangeEmailVerifyPresenter mPresenter;

    @Override
    protected void afterViews() {
        // This runs before the presenter is created, so the API client is set to the platform base
        // URL with the stored OAuth client before any verify request can start.
        OAuth2Client objectInformationUser = SessionManager.getInstance().getObjectInformationUser();

        ApiClient.getInstance().initTempApi(jp.sylazo.matching.InitParams.URL_BASE_PLATFORM, objectInformationUser, true);

        mPresenter = new ChangeEmailVerifyPresenter(this);
        mBtnBack.setVisibility(View.GONE);
        mViewCenter.setVisibility(View.GONE);
        mTvScreenTitle.setText(getString(R.string.confirm_code));
    }

    @Override
    public void onBackPressed() {
        // Back also returns RESULT_OK, but with no intent, so the caller gets the same result code
        // as on success. Only a successful verify adds the "email" extra.
        setResult(RESULT_OK);
        finish();
    }

    @Click({R.id.mTvConfirm,})
    void clickChangeEmailVerify(View view) {
        // While ClickUtil reports a lock, the tap is dropped before any check or request.
        if (ClickUtil.isLocked()) return;
        if (ConnectionUtil.isConnected(this)) {
            mPresenter.checkValidate(mId, mEdtCode.getText().toString());
        } else {
            showDialogNoInternet();
        }
    }

    @Click({R.id.mTvResendVerifyCode,})
    void clickResendVerifyCode(View view) {
        if (ClickUtil.isLocked()) return;
        showSnackbar(mMain, "function is comming soon!", Snackbar.LENGTH_SHORT);
    }

    @Override
    public void onSuccessChangeEmailVerify() {
        dismissProgressDialog();
        Intent intent = new Intent();
        intent.putExtra("email", mUser.getEmail());
        setResult(RESULT_OK, intent);
        SessionManager.getInstance().setKeySaveEmail(mUser.getEmail());
        finish();
    }

    @Override
    public void onErrorChangeEmailVerify(final String message) {
        dismissProgressDialog();
        // The message is shown 1000 ms after the progress dialog is dismissed, not at the moment
        // the error arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showMessage(message);
            }
        }, 1000);
    }

    @Override
    public void checkValidateSuccess() {
        // The progress dialog opened here is closed by whichever of the success or error callbacks
        // runs.
        showProgressDialog();
        mPresenter.emailVerify(mId, mEdtCode.getText().toString());
    }

    @Override
    public void checkValidateError() {
        // A failed validity check only shakes the confirm button; no progress dialog was opened
        // for it.
        mTvConfirm.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_error));
    }
}
