/*
 * Gives chat activities one afterView hook, run once the views are bound, and reuses a single
 * progress dialog that is created on first use.
 */
package jp.garvibex.message;

import android.app.ProgressDialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * Base of the chat activities: the afterView hook, progress and alert dialogs.
 */
@EActivity
public abstract class BaseActivity extends AppCompatActivity {
    private ProgressDialog mProgressDialog;

    /**
     * AndroidAnnotations calls this after view injection, so subclasses put view setup in
     * afterView.
     */
    @AfterViews
    protected void initView() {
        afterView();
    }

    protected abstract void afterView();

    public void showProgressDialog() {
        // Created once on first show and reused, so repeated calls never stack dialogs; it cannot
        // be cancelled by the user.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.show();
    }

    public void dismissProgressDialog() {
        // Does nothing if the dialog was never shown.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    public void showAlertDialog(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
