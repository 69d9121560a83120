/*
 * Screen contract for editing a profile. It receives the validation outcome first, then the saved
 * profile after a successful update.
 */
package jp.sylazo.matching.presenter.main.setting.profile;

import jp.sylazo.matching.models.UserProfile;
import jp.sylazo.matching.presenter.base.BaseView;

public interface UpdateProfileView extends BaseView {
    void validateSuccess(String userName, String comment);

    void validateError();

    void updateUserNameSuccess(UserProfile userProfile);
}
