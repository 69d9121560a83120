/*
 * Screen contract for the profile screen, which receives the loaded profile in a single call.
 */
package jp.sylazo.matching.presenter.main.setting.profile;

import jp.sylazo.matching.models.UserProfile;
import jp.sylazo.matching.presenter.base.BaseView;

public interface DetailProfileView extends BaseView {

    void showInfoUsername(UserProfile userProfile);
}
