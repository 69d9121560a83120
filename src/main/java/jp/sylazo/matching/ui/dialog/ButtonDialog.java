/*
 * Shows a message dialog with one button, using content and button text passed as fragment
 * arguments; tapping the button dismisses the dialog and then forwards the click to an optional
 * listener.
 */
package jp.sylazo.matching.ui.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import jp.sylazo.matching.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment
public class ButtonDialog extends DialogMessage {
    @FragmentArg
    String mOneButtonText;
    @FragmentArg
    String mContent;
    @ViewById
    TextView mTvContent;
    @ViewById
    TextView mTvOneButton;

    private View.OnClickListener mOnClickListener;

    /**
     * Returns this so the call can be chained onto the dialog's construction.
     */
    public ButtonDialog setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_message_button;
    }

    @Override
    protected void afterViews() {
        mTvContent.setText(mContent);
        // Empty or null button text keeps the label the layout defines.
        if (!TextUtils.isEmpty(mOneButtonText))
            mTvOneButton.setText(mOneButtonText);
    }

    @Click(R.id.mRlOneButton)
    void onClick(View view) {
        // The dialog is dismissed before the callback runs, and the listener receives the clicked
        // button view.
        dismiss();
        if (mOnClickListener != null)
            mOnClickListener.onClick(view);
    }
}
