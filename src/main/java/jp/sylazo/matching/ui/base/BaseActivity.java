/*
 * AndroidAnnotations calls initViews once the views are injected, and initViews hands over to the
 * subclass's afterViews. Presenters reach the screen through the BaseView methods showMessage and
 * setProgressBar. The progress dialog and the centred bar are each created on first use and reused
 * after that. showFragment and checkFragmentExistAndShow both start from hideTabs, so the fragment
 * they add or show is the only visible one in the tab container. resetApp ends the session and
 * restarts the app from the splash screen.
 */
package jp.sylazo.matching.ui.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import jp.sylazo.matching.InitParams;
import jp.sylazo.matching.R;
import jp.sylazo.matching.SessionManager;
import jp.sylazo.matching.presenter.base.BaseView;
import jp.sylazo.matching.services.core.ApiClient;
import jp.sylazo.matching.ui.SplashActivity_;
import jp.sylazo.matching.ui.dialog.ButtonDialog;
import jp.sylazo.matching.ui.dialog.ButtonDialog_;
import jp.garvibex.message.SocketManager;
import jp.garvibex.message.utils.CacheManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Base of every screen: dialogs, messages, progress and the tab fragments shown in
 * R.id.mFragmentContainer.
 */
@EActivity
public abstract class BaseActivity extends AppCompatActivity implements BaseView {
    /**
     * Calling getClass() on the instance gives each subclass its own simple name as its tag.
     */
    protected final String TAG = getClass().getSimpleName();
    @ViewById
    protected TextView mTvNoData;
    @ViewById
    protected View mOverlay;
    /**
     * Created on the first showProgressDialog call and then reused for later ones.
     */
    private ProgressDialog mProgressDialog;
    private ProgressBar mProgressBar;

    @AfterViews
    protected void initViews() {
        afterViews();
    }

    protected abstract void afterViews();

    /**
     * Because the dialog is not cancelable, back cannot close it; only dismissProgressDialog or
     * showMessage can. The isShowing check stops a second show call while it is already up.
     */
    public void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(getString(R.string.message_waiting));
            mProgressDialog.setCancelable(false);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * Does nothing when no dialog has been created yet.
     */
    public void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    public void showDialogNoInternet() {
        // An empty title makes showDialogMessage show only the message text.
        showDialogMessage("", getString(R.string.error_network_content));
    }

    public void showDialogMessage(String title, String message) {
        // For example, title "Error" with message "Timeout" gives the content "Error\nTimeout"; a
        // null or empty title gives just "Timeout".
        ButtonDialog_.builder()
                .mContent(TextUtils.isEmpty(title) ? message : title + "\n" + message)
                .build()
                .show(getSupportFragmentManager(), ButtonDialog.class.getName());
    }

    public void showSnackbar(View rootView, String message, int length) {
        Snackbar.make(rootView, message, length).show();
    }

    /**
     * Presenters report a failed request here and nowhere else, so the message also ends the wait.
     */
    @Override
    public void showMessage(String message) {
        dismissProgressDialog();
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showMessage(int resId) {
        // Goes through showMessage(String), so a resource message also dismisses the progress
        // dialog.
        showMessage(getString(resId));
    }

    /**
     * Shows or hides the given bar, or this screen's own centred bar when none is given, with the
     * overlay; returns the bar used.
     */
    @Override
    public ProgressBar setProgressBar(boolean isShow, ProgressBar progressBar) {
        // The bar is created once and added to the activity's content root with centred gravity.
        // Later calls without a bar of their own reuse it.
        if (progressBar == null) {
            if (mProgressBar == null) {
                mProgressBar = new ProgressBar(this);
                ((ViewGroup) findViewById(android.R.id.content)).addView(mProgressBar,
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
            progressBar = mProgressBar;
        }
        // GONE rather than INVISIBLE, so the hidden bar takes no space in the layout.
        progressBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
        // The overlay is optional; screens whose layout has none show only the bar.
        if (mOverlay != null) {
            mOverlay.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        return progressBar;
    }

    public void showNoData(boolean isShown) {
        if (mTvNoData != null) {
            mTvNoData.setVisibility(isShown ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Glide ties the load to this activity's lifecycle and shows errorImage if the URL cannot be
     * loaded.
     */
    public void syncImage(ImageView imageView, String url, int errorImage) {
        Glide.with(this).load(url).error(errorImage).into(imageView);
    }

    /**
     * Signs out: closes the chat, forgets the session and the chat user, drops the authenticated
     * services and starts again from the splash screen.
     */
    public void resetApp() {
        // The chat socket is cleared first, before the session and the chat cache are cleared.
        SocketManager.getInstance().clearSocket();
        SessionManager.getInstance().clear();
        CacheManager.getInstance().deleteCacheData();
        // Rebuilds the API client on the base URL so that later requests use none of the
        // signed-out session's services.
        ApiClient.getInstance().reset(InitParams.URL_BASE, true);
        // NEW_TASK together with CLEAR_TASK removes every existing activity in the task, so back
        // cannot return to a signed-in screen.
        SplashActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
        finish();
    }

    /**
     * Adds a tab fragment, tagged with its class name, and hides the other tabs.
     */
    public void showFragment(Fragment fragment) {
        // Hides the other tabs before adding this one. The class-name tag is what
        // checkFragmentExistAndShow later looks for.
        FragmentTransaction transaction = hideTabs();
        transaction.add(R.id.mFragmentContainer, fragment, fragment.getClass().getName());
        transaction.commit();
    }

    /**
     * Shows the tab fragment with this tag, hiding the other tabs; false when there is none.
     */
    public boolean checkFragmentExistAndShow(String tag) {
        // The tag has to be the fragment's class name, as showFragment set it.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            return false;
        }
        hideTabs().show(fragment).commit();
        return true;
    }

    private FragmentTransaction hideTabs() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // getFragments also returns fragments held in other containers. The id check hides only
        // those inside mFragmentContainer.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.mFragmentContainer) {
                transaction.hide(fragment);
            }
        }
        // The transaction is returned uncommitted; the caller adds its own add or show step and
        // commits it.
        return transaction;
    }
}
