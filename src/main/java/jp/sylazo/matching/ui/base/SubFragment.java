/*
 * Base fragment that passes view feedback such as snackbars, messages and progress bars to its
 * hosting BaseActivity, and owns two blocking dialogs. AndroidAnnotations calls initViews once the
 * views are injected. It builds both dialogs first and then runs the subclass hook afterViews, so
 * subclasses can show a dialog from afterViews. The show methods need initViews to have run,
 * because they read the dialog fields without a null check. The waiting dialog closes itself after
 * a fixed delay.
 */
package jp.sylazo.matching.ui.base;

import android.app.ProgressDialog;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.sylazo.matching.R;
import jp.sylazo.matching.presenter.base.BaseView;
import jp.sylazo.matching.ui.dialog.WaitingDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public abstract class SubFragment extends Fragment implements BaseView {
    protected final String TAG = this.getClass().getSimpleName();
    @ViewById
    protected TextView mTvNoData;
    private ProgressDialog mProgressDialog;
    private WaitingDialog mWaitingDialog;
    /**
     * Bound to the looper of the thread that creates the fragment, so the delayed dismiss runs on
     * that thread.
     */
    private Handler mHandlerProcess = new Handler();

    @AfterViews
    protected void initViews() {
        initProgressBar();
        afterViews();
    }

    protected abstract void afterViews();

    public void showNoData(boolean isShown) {
        if (mTvNoData != null) {
            mTvNoData.setVisibility(isShown ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The host must be a BaseActivity, or the cast throws ClassCastException.
     */
    public BaseActivity getBaseActivity() {
        return (BaseActivity) super.getActivity();
    }

    @Override
    public ProgressBar setProgressBar(boolean isShow, ProgressBar progressBar) {
        return getBaseActivity().setProgressBar(isShow, progressBar);
    }

    public void showSnackbar(View rootView, String message, int action) {
        getBaseActivity().showSnackbar(rootView, message, action);
    }

    @Override
    public void showMessage(String message) {
        getBaseActivity().showMessage(message);
    }

    @Override
    public void showMessage(int resId) {
        getBaseActivity().showMessage(resId);
    }

    private void initProgressBar() {
        mProgressDialog = new ProgressDialog(getBaseActivity());
        mProgressDialog.setMessage(getString(R.string.message_waiting));
        // Not cancelable, so only dismissProgressDialog can close it.
        mProgressDialog.setCancelable(false);

        mWaitingDialog = new WaitingDialog(getBaseActivity());
    }

    public void showProgressDialog() {
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    public void showWaitingDialog() {
        if (!mWaitingDialog.isShowing()) {
            mWaitingDialog.show();
        }

        // Posted on every call, even when the dialog was already showing, so the dialog closes
        // 10000 ms after this call.
        mHandlerProcess.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissWaitingDialog();
            }
        }, 10000);
    }

    public void dismissWaitingDialog() {
        if (mWaitingDialog != null) {
            mWaitingDialog.dismiss();
        }
    }
}
