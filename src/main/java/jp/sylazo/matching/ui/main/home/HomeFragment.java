/*
 * Shows a two-tab header that swaps the content area between an event list and a group list.
 * afterViews opens the event tab. Each tap on a tab header first clears the selected flag on both
 * headers. The matching setTab method then marks its own header, builds a fresh child fragment,
 * hands it to showMainFragment and restyles both headers.
 */
package jp.sylazo.matching.ui.main.home;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.sylazo.matching.R;
import jp.sylazo.matching.ui.base.BaseMainFragment;
import jp.sylazo.matching.ui.main.home.event.EventHomeFragment;
import jp.sylazo.matching.ui.main.home.event.EventHomeFragment_;
import jp.sylazo.matching.ui.main.home.group.GroupHomeFragment;
import jp.sylazo.matching.ui.main.home.group.GroupHomeFragment_;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_home)
public class HomeFragment extends BaseMainFragment {
    @ViewById
    RelativeLayout mRlEventInterest;
    @ViewById
    RelativeLayout mRlGroupInterest;
    @ViewById
    TextView mTvEventInterest;
    @ViewById
    TextView mTvGroupInterest;


    /**
     * The event tab is the one shown when the views are first bound; neither header is selected
     * before this runs.
     */
    @Override
    protected void afterViews() {
        setTabEvent();
    }

    @Click({R.id.mRlEventInterest,
            R.id.mRlGroupInterest})
    void onClick(View v) {
        // Both headers are deselected first because each setTab method marks only its own header.
        // This leaves exactly the tapped one selected.
        setDefaultSelect();
        switch (v.getId()) {
            case R.id.mRlEventInterest:
                setTabEvent();
                break;
            case R.id.mRlGroupInterest:
                setTabGroup();
                break;
            default:
                break;
        }

    }

    private void setDefaultSelect() {
        mRlEventInterest.setSelected(false);
        mRlGroupInterest.setSelected(false);
    }

    /**
     * Each call builds a new EventHomeFragment instance, even when the event tab is already
     * showing. The chosen header turns white with bold text, while the other gets the tinted
     * background and normal weight. setTabGroup mirrors this with the roles swapped.
     */
    private void setTabEvent() {
        mRlEventInterest.setSelected(true);
        EventHomeFragment eventInterestFragment = EventHomeFragment_.builder().build();
        showMainFragment(eventInterestFragment);
        mRlEventInterest.setBackgroundColor(Color.parseColor("#ffffff"));
        mRlGroupInterest.setBackgroundColor(Color.parseColor("#E1F2F7"));
        mTvEventInterest.setTypeface(Typeface.DEFAULT_BOLD);
        mTvGroupInterest.setTypeface(null, Typeface.NORMAL);
    }

    private void setTabGroup() {
        mRlGroupInterest.setSelected(true);
        GroupHomeFragment groupInterestFragment = GroupHomeFragment_.builder().build();
        showMainFragment(groupInterestFragment);
        mRlGroupInterest.setBackgroundColor(Color.parseColor("#ffffff"));
        mRlEventInterest.setBackgroundColor(Color.parseColor("#E1F2F7"));
        mTvGroupInterest.setTypeface(Typeface.DEFAULT_BOLD);
        mTvEventInterest.setTypeface(null, Typeface.NORMAL);
    }
}
