/*
 * Shows a paged list of groups in a RecyclerView, with pull-to-refresh and load-more. Every fetch
 * goes through mGroupPresenter.request(page), and the presenter answers in onSuccessGetGroupList
 * or onErrorGetGroupList. Page 1 replaces mGroupList, while later pages are handed to the
 * adapter's notifyLoadMore. mCurrentPage holds the page last asked for and is shared by the first
 * load, refresh and load-more. afterViews must build the presenter before anything calls request.
 */
package jp.sylazo.matching.ui.main.home.group;

import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.sylazo.matching.R;
import jp.sylazo.matching.models.GroupInterest;
import jp.sylazo.matching.presenter.main.home.GroupInterestPresenter;
import jp.sylazo.matching.presenter.main.home.GroupInterestView;
import jp.sylazo.matching.ui.base.CustomLoadMoreAdapter;
import jp.sylazo.matching.ui.base.SubFragment;
import jp.sylazo.matching.ui.main.group.detail.DetailGroupActivity_;
import jp.sylazo.matching.utils.ConnectionUtil;
import jp.sylazo.matching.utils.RecyclerViewUtils;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.subfragment_tab_group_interest)
public class GroupHomeFragment extends SubFragment implements GroupInterestView {

    @ViewById RecyclerView mRecycleView;
    @ViewById SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * The same list instance is handed to the adapter, so clear and addAll here change what the
     * adapter shows; the click handler also indexes this list.
     */
    private final List<GroupInterest> mGroupList = new ArrayList<>();
    private GroupHomeAdapter mAdapter;
    private GroupInterestPresenter mGroupPresenter;

    /**
     * Pages count from 1; page 1 means "replace", any higher page means "append".
     */
    private int mCurrentPage = 1;

    @Override
    protected void afterViews() {
        // Built first, because getGroupList on the next line already calls request.
        mGroupPresenter = new GroupInterestPresenter(this);
        getGroupList();
        swipeRefresh();
        setRecycleViewGroup();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from page 1, which drops any pages loaded by load-more.
        getGroupList();
    }

    private void getGroupList() {
        if (ConnectionUtil.isConnected(getContext())) {
            // Reset to 1 so the reply replaces the list instead of appending to it.
            mCurrentPage = 1;
            showWaitingDialog();
            mGroupPresenter.request(mCurrentPage);
        } else {
            // Offline, only a message is shown; no request is made and the page stays as it was.
            getBaseActivity().showDialogMessage("", getResources().getString(R.string.error_network_content));
        }
    }

    private void swipeRefresh() {
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.main));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mCurrentPage = 1;
                mGroupPresenter.request(mCurrentPage);
                // The spinner stops at once rather than on the reply, and no waiting dialog is
                // shown for a refresh.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void setRecycleViewGroup() {
        RecyclerViewUtils.Create().setUpVertical(getContext(), mRecycleView);
        mAdapter = new GroupHomeAdapter(getContext(), mGroupList, mRecycleView, new GroupHomeAdapter.OnGroupInterestClickListener() {
            @Override
            public void onClickGroupItem(int position) {
                // The adapter reports a layout position, which indexes mGroupList because the two
                // share one list.
                DetailGroupActivity_
                        .intent(getBaseActivity())
                        .mGroupId(mGroupList.get(position).getId())
                        .start();
            }
        });

        mAdapter.setOnLoadMoreListener(new CustomLoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // When offline, the page is not raised, so there is nothing to undo later.
                if (ConnectionUtil.isConnected(getBaseActivity())) {
                    // The page is increased before the request; an empty reply lowers it again in
                    // onSuccessGetGroupList, a failed one in onErrorGetGroupList.
                    mCurrentPage += 1;
                    mGroupPresenter.request(mCurrentPage);
                }
            }
        });
        mRecycleView.setAdapter(mAdapter);
    }

    @Override
    public void onSuccessGetGroupList(final List<GroupInterest> groupList, int page) {
        dismissWaitingDialog();
        // Goes by the page the presenter reports, not by mCurrentPage.
        if (page == 1) {
            mGroupList.clear();
            if (groupList.size() > 0) {
                mGroupList.addAll(groupList);
                showNoData(false);
            } else {
                showNoData(true);

            }
            // Called even when the reply is empty, so rows from the old list are removed.
            mAdapter.notifyDataSetChanged();
        } else {
            if (groupList.size() > 0) {
                // Appends after a 1000 ms delay: page 2 with 10 groups reaches notifyLoadMore one
                // second later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyLoadMore(groupList);
                    }
                }, 1000);

            } else {
                // An empty later page removes the loader after 1200 ms and steps the page back: if
                // page 3 comes back empty, mCurrentPage returns to 2, so the next load-more asks
                // for page 3 again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.dismissLoadMore();
                        mCurrentPage--;
                    }
                }, 1200);
            }
        }

    }

    @Override
    public void onErrorGetGroupList(String message, int code) {
        // The dialog is closed and the list stays unchanged. A failed load-more removes the loader
        // and undoes the page step, so the next load-more asks for the same page again.
        dismissWaitingDialog();
        // mCurrentPage is 1 only after a first load or a refresh, which have no loader and no page
        // step to undo.
        if (mCurrentPage > 1) {
            mAdapter.dismissLoadMore();
            mCurrentPage--;
        }
    }
}
