/*
 * Top-level settings menu. Each row adds a settings screen (profile, notifications, room selection
 * or bought content) to the shared BaseContainerFragment, passing true. The sign-out row first
 * asks for confirmation in a two-button dialog and then resets the app. afterViews prepares
 * nothing, so tapping a row depends on the container instance already existing.
 */
package jp.sylazo.matching.ui.main.setting;

import android.app.ProgressDialog;
import android.location.Address;
import android.view.View;

import jp.sylazo.matching.R;
import jp.sylazo.matching.ui.base.BaseMainFragment;
import jp.sylazo.matching.ui.dialog.TwoButtonDialog;
import jp.sylazo.matching.ui.dialog.TwoButtonDialog_;
import jp.sylazo.matching.ui.main.BaseContainerFragment;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_setting)
public class SettingFragment extends BaseMainFragment {

    private ProgressDialog mProgressDialog;

    @Override
    protected void afterViews() {

    }

    @Click({R.id.mRlProfile, R.id.mRlNotification, R.id.mRlSelectRoom, R.id.mRlSelectBought, R.id.mRlSignOut})
    void onClick(View view) {

        switch (view.getId()) {
            case R.id.mRlProfile:
                // Screens go through the container's static instance, not through this fragment's
                // child fragment manager.
                BaseContainerFragment.getInstance().addFragment(ProfileFragment_.builder().build(), true);
                break;
            case R.id.mRlNotification:
                BaseContainerFragment.getInstance().addFragment(NotificationSettingFragment_.builder().build(), true);
                break;
            case R.id.mRlSelectRoom:
                BaseContainerFragment.getInstance().addFragment(SelectRoomFragment_.builder().build(), true);
                break;
            case R.id.mRlSelectBought:
                // The bought-content row opens SelectContentFragment.
                BaseContainerFragment.getInstance().addFragment(SelectContentFragment_.builder().build(), true);
                break;
             case R.id.mRlSignOut:
                 final TwoButtonDialog twoButtonDialog = TwoButtonDialog_
                         .builder()
                         .mContent(getString(R.string.message_exit_question))
                         .build();
                 // The left button only closes the dialog. The right button resets the app through
                 // the activity and ignores the Address argument.
                 twoButtonDialog.setOnClickListener(new TwoButtonDialog.OnTwoButtonDialogClickListener() {
                     @Override
                     public void onLeftClick(View view) {
                         twoButtonDialog.dismiss();
                     }

                     @Override
                     public void onRightClick(Address address) {
                         getBaseActivity().resetApp();
                     }
                 });
                 // Shown through the child fragment manager and tagged with the dialog's class
                 // name.
                 twoButtonDialog.show(getChildFragmentManager(), TwoButtonDialog.class.getName());
                break;
        }
    }
}
