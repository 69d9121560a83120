/*
 * Settings screen that only inflates its layout and sets the select-content title; afterViews does
 * nothing.
 */
package jp.sylazo.matching.ui.main.setting;

import jp.sylazo.matching.R;
import jp.sylazo.matching.ui.base.BaseFragment;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_setting_select_content)
public class SelectContentFragment extends BaseFragment {



    @Override
    protected String getScreenTitle() {
        return getString(R.string.select_content_title);
    }

    @Override
    protected void afterViews() {

    }
}
