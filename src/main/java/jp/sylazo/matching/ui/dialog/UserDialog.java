/*
 * Shows a user's avatar, name and about text under a title built from the name, taken from a
 * Member argument, a UserProfile argument, or both. When both are given, the profile block runs
 * second and its values overwrite the member's. When neither is given, the views keep their layout
 * defaults. The back button only closes the dialog.
 */
package jp.sylazo.matching.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.Locale;

import jp.sylazo.matching.R;
import jp.sylazo.matching.models.UserProfile;
import jp.sylazo.matching.models.base.Member;
import jp.sylazo.matching.ui.base.BaseDialog;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment
public class UserDialog extends BaseDialog {

    @ViewById
    ImageView mImgAvatar;
    @ViewById
    TextView mTvUsername;
    @ViewById
    TextView mTvContent;
    @FragmentArg
    Member mMember;
    @FragmentArg
    UserProfile mProfile;
    @ViewById
    TextView mTvScreenTitle;


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_detail_user;
    }

    @Override
    protected void afterViews() {
        if (mMember != null) {
            // Loads the full-size avatar; if loading fails, the empty-avatar drawable is shown
            // instead.
            Glide.with(getContext())
                    .load(mMember.getAvatar().getOrigin())
                    .error(R.drawable.ic_avatar_empty)
                    .into(mImgAvatar);
            mTvUsername.setText(mMember.getUsername());
            mTvContent.setText(mMember.getAbout());

            // Japanese titles put the name first with no space, while other languages put the
            // title text first, then a space and the name; for a user named Ken this gives Ken
            // followed directly by the title text, or the title text, a space and Ken.
            if (Locale.getDefault().getLanguage().equals("ja")) {
                mTvScreenTitle.setText(mMember.getUsername() + getResources()
                        .getString(R.string.text_dialog_title_detail));
            } else {
                mTvScreenTitle.setText(getResources().getString(R.string.text_dialog_title_detail) + " " + mMember.getUsername());
            }
        }

        if (mProfile != null) {
            Glide.with(getContext())
                    .load(mProfile.getAvatar().getOrigin())
                    .error(R.drawable.ic_avatar_empty)
                    .into(mImgAvatar);
            mTvUsername.setText(mProfile.getUserName());
            mTvContent.setText(mProfile.getAbout());

            // Same title rule as for mMember, using the profile's user name.
            if (Locale.getDefault().getLanguage().equals("ja")) {
                mTvScreenTitle.setText(mProfile.getUserName() + getResources()
                        .getString(R.string.text_dialog_title_detail));
            } else {
                mTvScreenTitle.setText(getResources().getString(R.string.text_dialog_title_detail) + " " + mProfile.getUserName());
            }
        }
    }

    @Click(R.id.mBtnBack)
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.mBtnBack:
                dismiss();
                break;

            default:
                break;
        }
    }
}
