/*
 * Abstract chat fragment that adds a progress dialog, a waiting dialog and a no-data label to the
 * messaging library's SubChatFragment. Snackbars, messages and the progress bar are forwarded to
 * the hosting BaseActivity. On view creation initViews first runs the parent's afterViews, then
 * builds the dialogs, and only then runs the subclass's afterViews, so subclasses can show dialogs
 * from their own setup.
 */
package jp.sylazo.matching.ui.chat;

import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.sylazo.matching.R;
import jp.sylazo.matching.presenter.base.BaseView;
import jp.sylazo.matching.ui.base.BaseActivity;
import jp.sylazo.matching.ui.dialog.WaitingDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public abstract class SubChatFragment extends jp.garvibex.message.SubChatFragment implements BaseView{

    private ProgressDialog mProgressDialog;

    /**
     * Uses the runtime subclass's simple name, so logs name the concrete fragment.
     */
    protected final String TAG = getClass().getSimpleName();

    @ViewById
    protected TextView mTvNoData;

    private WaitingDialog mWaitingDialog;

    /**
     * Redeclared abstract so each subclass must supply it, while initViews still reaches the
     * parent version through super.
     */
    @Override
    protected abstract void afterViews();

    @AfterViews
    protected void initViews() {
        super.afterViews();
        initProgressBar();
        afterViews();
    }


    public void showNoData(boolean isShown) {
        // The null check lets layouts without a view of this id use the method safely.
        if (mTvNoData != null) {
            mTvNoData.setVisibility(isShown ? View.VISIBLE : View.GONE);
        }
    }


    @Override
    public BaseActivity getBaseActivity() {
        // Throws ClassCastException if the host activity is not a BaseActivity.
        return ((BaseActivity)super.getActivity());
    }

    @Override
    public ProgressBar setProgressBar(boolean showProgress, ProgressBar progressBar) {
        return getBaseActivity().setProgressBar(showProgress, progressBar);
    }

    public void showSnackbar(View view, String message, int length) {
        getBaseActivity().showSnackbar(view, message, length);
    }

    @Override
    public void showMessage(String msg) {
        getBaseActivity().showMessage(msg);
    }


    @Override
    public void showMessage(int resID) {
        getBaseActivity().showMessage(resID);
    }

    private void initProgressBar() {
        mProgressDialog = new ProgressDialog(getBaseActivity());
        mProgressDialog.setMessage(getString(R.string.message_waiting));
        // Not cancelable, so only dismissProgressDialog closes it.
        mProgressDialog.setCancelable(false);
        mWaitingDialog = new WaitingDialog(getBaseActivity());
    }

    @Override
    public void showProgressDialog() {
        // Needs initProgressBar to have run, since mProgressDialog is null before that.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    @Override
    public void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    public void showWaitingDialog() {
        // Each call posts its own timer that is never cancelled, so a dialog reopened within 10
        // seconds can be closed early by an earlier call's timer.
        if (mWaitingDialog != null && !mWaitingDialog.isShowing()) {
            mWaitingDialog.show();
        }
        // Dismiss the waiting dialog automatically after 10 seconds
        mHandlerProcess.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissWaitingDialog();
            }
        }, 10000L);
    }

    public void dismissWaitingDialog() {
        if (mWaitingDialog != null) {
            mWaitingDialog.dismiss();
        }
    }


    /**
     * A Handler built with no arguments uses the Looper of the thread creating the fragment,
     * normally the main thread, so the delayed dismissal runs there.
     */
    private Handler mHandlerProcess = new Handler();


}
