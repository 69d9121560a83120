/*
 * Hosts a two-tab my-page screen that swaps between an event page and a group page, with a
 * create-group row shown only on the group tab. All three rows share one click handler, which
 * first clears the tab selection. The create row opens group creation, and its result is matched
 * back by the same request code.
 */
package jp.sylazo.matching.ui.main.my_page;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.sylazo.matching.R;
import jp.sylazo.matching.ui.base.BaseMainFragment;
import jp.sylazo.matching.ui.main.group.create.CreateGroupActivity_;
import jp.sylazo.matching.ui.main.my_page.event.MyPageEventFragment_;
import jp.sylazo.matching.ui.main.my_page.group.MyPageGroupFragment_;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_my_page)
public class MyPageFragment extends BaseMainFragment {

    /**
     * Request code for the create-group screen, used both to start it and to match its result.
     */
    public static final int RESULT_CREATE_GROUP = 100;
    @ViewById
    RelativeLayout mRlMyPageEvent;
    @ViewById
    RelativeLayout mRlMyPageGroup;
    @ViewById
    RelativeLayout mRlCreateGroup;
    @ViewById
    TextView mTvMyPageEvent;
    @ViewById
    TextView mTvMyPageGroup;

    @Override
    protected void afterViews() {
        // The event tab is the default whenever the views bind.
        setTabEvent();
    }

    @Click({
            R.id.mRlMyPageEvent, R.id.mRlMyPageGroup, R.id.mRlCreateGroup
    })
    void onClick(View view) {
        // Clearing first keeps only the tapped row selected; tapping the create row deselects both
        // tabs but leaves the shown page unchanged.
        setDefault();
        view.setSelected(true);
        switch (view.getId()) {
            case R.id.mRlMyPageEvent:
                setTabEvent();
                break;
            case R.id.mRlMyPageGroup:
                setTabGroup();
                break;
            case R.id.mRlCreateGroup:
                CreateGroupActivity_.intent(this).startForResult(RESULT_CREATE_GROUP);
                break;
            default:
                break;
        }
    }

    private void setDefault() {
        mRlMyPageEvent.setSelected(false);
        mRlMyPageGroup.setSelected(false);
    }

    /**
     * Each tab setter styles its own row as active and the other as inactive, and builds a new
     * page fragment on every call rather than reusing one.
     */
    private void setTabEvent() {
        mRlMyPageEvent.setBackgroundColor(Color.parseColor("#ffffff"));
        mRlMyPageGroup.setBackgroundColor(Color.parseColor("#E1F2F7"));
        mRlCreateGroup.setVisibility(View.GONE);
        mTvMyPageEvent.setTypeface(Typeface.DEFAULT_BOLD);
        mTvMyPageGroup.setTypeface(null, Typeface.NORMAL);
        showMainFragment(MyPageEventFragment_.builder().build());
    }

    private void setTabGroup() {
        mRlMyPageGroup.setBackgroundColor(Color.parseColor("#ffffff"));
        mRlMyPageEvent.setBackgroundColor(Color.parseColor("#E1F2F7"));
        mRlCreateGroup.setVisibility(View.VISIBLE);
        mTvMyPageGroup.setTypeface(Typeface.DEFAULT_BOLD);
        mTvMyPageEvent.setTypeface(null, Typeface.NORMAL);
        showMainFragment(MyPageGroupFragment_.builder().build());
    }

    @OnActivityResult(RESULT_CREATE_GROUP)
    void onResultCreateGroup(Intent data) {
        // A null intent, as when the creation screen returns no data, is skipped.
        if (data != null) {
            Bundle bundle = data.getExtras();
        }
    }
}
