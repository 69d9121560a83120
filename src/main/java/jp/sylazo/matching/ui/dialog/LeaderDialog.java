/*
 * Shows a member's avatar, name and about text, taken from a UserData or a User fragment argument,
 * and offers back, message, block, notification and manager actions. mIsLeader decides whether the
 * leader-only content and the manager link appear. mIsCheck decides whether block and manager open
 * the event screens keyed by mIdEvent or the group screens keyed by groupId. Every action except
 * notification dismisses the dialog.
 */
package jp.sylazo.matching.ui.dialog;

import android.support.design.widget.Snackbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.Locale;

import jp.sylazo.matching.R;
import jp.sylazo.matching.models.DetailEvent;
import jp.sylazo.matching.models.User;
import jp.sylazo.matching.services.data.UserData;
import jp.sylazo.matching.ui.base.BaseDialog;
import jp.sylazo.matching.ui.main.block.BlockMemberEventActivity_;
import jp.sylazo.matching.ui.main.block.BlockMemberGroupActivity_;
import jp.sylazo.matching.ui.main.group.detail.ListUserEventWaitActivity_;
import jp.sylazo.matching.ui.main.group.detail.ListUserGroupWaitActivity_;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment
public class LeaderDialog extends BaseDialog {

    /**
     * Event id, used only when mIsCheck is true.
     */
    @FragmentArg
    int mIdEvent;

    @FragmentArg
    boolean mIsLeader;

    @FragmentArg
    DetailEvent mDetailEvent;

    @FragmentArg
    UserData mUserData;

    @FragmentArg
    User mUser;

    /**
     * Group id, used only when mIsCheck is false.
     */
    @FragmentArg
    int groupId;

    /**
     * True selects the event screens and false the group screens for block and manager taps.
     */
    @FragmentArg
    boolean mIsCheck;

    @ViewById
    ImageView mImgAvatar;

    @ViewById
    TextView mTvContent, mTvUsername, mTvScreenTitle, mTvManager;

    @ViewById
    RelativeLayout mRlContentLeader;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_detail_leader;
    }

    @Override
    protected void afterViews() {
        // Both sources are applied in turn when present, so if both are set, the User values
        // written second are the ones shown.
        if (mUserData != null) {
            Glide.with(getContext())
                    .load(mUserData.getAvatar().getOrigin())
                    .centerCrop()
                    .error(R.drawable.ic_avatar_empty)
                    .into(mImgAvatar);
            mTvUsername.setText(mUserData.getUserName());
            mTvContent.setText(mUserData.getAbout());
            // Japanese puts the name before the title string; other languages put the title, a
            // space, and then the name.
            if (Locale.getDefault().getLanguage().equals("ja")) {
                mTvScreenTitle.setText(mUserData.getUserName() +
                        getResources().getString(R.string.text_dialog_title_detail));
            } else {
                mTvScreenTitle.setText(getResources().getString(R.string.text_dialog_title_detail) +
                        " " + mUserData.getUserName());
            }
        }

        if (mUser != null) {
            Glide.with(getContext())
                    .load(mUser.getAvatar().getOrigin())
                    .centerCrop()
                    .error(R.drawable.ic_avatar_empty)
                    .into(mImgAvatar);
            mTvUsername.setText(mUser.getUsername());
            mTvContent.setText(mUser.getAbout());
            if (Locale.getDefault().getLanguage().equals("ja")) {
                mTvScreenTitle.setText(mUser.getUsername() +
                        getResources().getString(R.string.text_dialog_title_detail));
            } else {
                mTvScreenTitle.setText(getResources().getString(R.string.text_dialog_title_detail) +
                        " " + mUser.getUsername());
            }
        }

        // Leaders see the content layout and the manager link; for everyone else both are GONE and
        // take no space.
        mRlContentLeader.setVisibility(mIsLeader ? View.VISIBLE : View.GONE);
        mTvManager.setVisibility(mIsLeader ? View.VISIBLE : View.GONE);


        mTvContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Keeps a scrolling parent from taking the gesture so the about text can scroll on
                // its own. ACTION_MASK strips the pointer index bits before the ACTION_UP check,
                // and on ACTION_UP the parent may intercept again.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK){
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                // Returning false lets the TextView still process the touch itself.
                return false;
            }
        });
    }

    @Click(
            {R.id.mBtnBack, R.id.mLlMessage, R.id.mLlBlock, R.id.mLlNotification,
                    R.id.mTvManager})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.mBtnBack:
                dismiss();
                break;
            case R.id.mLlMessage:
                dismiss();
                break;
            case R.id.mLlBlock:
                if (mIsCheck) {
                    BlockMemberEventActivity_.intent(getContext()).mIdEvent(mIdEvent).start();
                    dismiss();
                } else {
                    BlockMemberGroupActivity_.intent(getContext()).mGroupId(groupId).start();
                    dismiss();
                }
                break;
            case R.id.mLlNotification:
                // Shows a short snackbar only and leaves the dialog open.
                Snackbar.make(view, "Ring notification", Snackbar.LENGTH_SHORT).show();
                break;
            case R.id.mTvManager:
                if (mIsCheck) {
                    ListUserEventWaitActivity_.intent(getContext()).mEventId(mIdEvent).start();
                    dismiss();
                } else {
                    // This branch runs only when mIsCheck is false, so isCheck always receives
                    // false here.
                    ListUserGroupWaitActivity_.intent(getContext()).mGroupId(groupId)
                            .isCheck(mIsCheck).start();
                    dismiss();
                }
                break;
        }
    }
}
