/*
 * Confirmation dialog that shows a message with OK and Cancel buttons; OK passes the Address
 * fragment argument to the listener and Cancel passes the clicked view.
 */
package jp.sylazo.matching.ui.dialog;

import android.location.Address;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import jp.sylazo.matching.R;
import jp.sylazo.matching.ui.base.BaseDialog;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment
public class TwoButtonDialog extends BaseDialog {

    @ViewById
    TextView mTvContent;
    @FragmentArg
    String mContent;
    @ViewById
    TextView mTvOK;
    @ViewById
    TextView mTvCancel;
    /**
     * Optional label for the OK button; when it is null or empty the layout's own text stays.
     */
    @FragmentArg
    String mOneButtonText;
    /**
     * Handed back unchanged through onRightClick.
     */
    @FragmentArg
    Address mAddress;

    private OnTwoButtonDialogClickListener mOnClickListener;

    /**
     * Returns this so the call can be chained after building the dialog.
     */
    public TwoButtonDialog setOnClickListener(OnTwoButtonDialogClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_two_button;
    }

    @Override
    protected void afterViews() {
        mTvContent.setText(mContent);

        if (!TextUtils.isEmpty(mOneButtonText)) {
            mTvOK.setText(mOneButtonText);
        }
    }


    @Click({R.id.mTvOK, R.id.mTvCancel})
    void onClick(View view) {
        // The dialog closes before the listener runs, and it still closes when no listener is set.
        dismiss();
        if (mOnClickListener != null) {
            switch (view.getId()) {
                case R.id.mTvOK:
                    mOnClickListener.onRightClick(mAddress);
                    break;
                case R.id.mTvCancel:
                    mOnClickListener.onLeftClick(view);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Right maps to the OK button and left to Cancel.
     */
    public interface OnTwoButtonDialogClickListener {
        void onRightClick(Address address);

        void onLeftClick(View view);
    }
}
