/*
 * Settings screen that only inflates its layout and sets the select-room title; afterViews does
 * nothing.
 */
package jp.sylazo.matching.ui.main.setting;

import jp.sylazo.matching.R;
import jp.sylazo.matching.ui.base.BaseFragment;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_setting_select_room)
public class SelectRoomFragment extends BaseFragment {

    @Override
    protected String getScreenTitle() {
        return getString(R.string.text_select_room);
    }

    @Override
    protected void afterViews() {

    }
}
