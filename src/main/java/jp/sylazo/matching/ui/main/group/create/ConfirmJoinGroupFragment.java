/*
 * Shows the fragment_confirm_join_group layout and supplies text_confirm_join_group as its screen
 * title; afterViews does no further setup.
 */
package jp.sylazo.matching.ui.main.group.create;

import jp.sylazo.matching.R;
import jp.sylazo.matching.ui.base.BaseFragment;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_confirm_join_group)
public class ConfirmJoinGroupFragment extends BaseFragment {

    @Override
    protected String getScreenTitle() {
        return getString(R.string.text_confirm_join_group);
    }

    @Override
    protected void afterViews() {

    }
}
