/*
 * Gives chat fragments the host activity, one lazily created non-cancelable progress dialog, and
 * alert dialogs that can only be closed with OK. afterViews is an empty default that subclasses
 * override and invoke themselves.
 */
package jp.garvibex.message;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the chat fragments: host activity, progress and alert dialogs. Subclasses call
 * afterViews themselves.
 */
public abstract class BaseContainerFragment extends Fragment {
    private ProgressDialog mProgressDialog;

    /**
     * Empty by default; nothing in this class calls it.
     */
    protected void afterViews() {
    }

    public AppCompatActivity getBaseActivity() {
        // Throws ClassCastException if the host is not an AppCompatActivity, and returns null
        // while the fragment is detached.
        return (AppCompatActivity) getActivity();
    }

    public void showProgressDialog() {
        if (mProgressDialog == null) {
            // Uses the fragment's context, so this must be called while attached.
            mProgressDialog = new ProgressDialog(getContext());
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.show();
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    public void showAlertDialog(String message) {
        // With a null listener, OK just closes the dialog.
        showAlertDialog(message, null);
    }

    public void showAlertDialog(String message, DialogInterface.OnClickListener onOkClickListener) {
        new AlertDialog.Builder(getContext())
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, onOkClickListener)
                .show();
    }
}
