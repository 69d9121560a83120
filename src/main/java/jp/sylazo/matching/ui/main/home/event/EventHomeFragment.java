/*
 * Shows the paged list of events in the home screen's event tab and opens an event's detail screen
 * when a row is tapped. The presenter is created first in afterViews, since getEventList,
 * pull-to-refresh and load-more all call it. Results come back through onSuccessGetEventList or
 * onErrorGetEventList. mCurrentPage holds the last page requested: page 1 replaces the whole list,
 * later pages are appended by the adapter, and an empty or failed later page steps the counter
 * back.
 */
package jp.sylazo.matching.ui.main.home.event;

import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.sylazo.matching.R;
import jp.sylazo.matching.models.EventInterest;
import jp.sylazo.matching.presenter.main.home.EventInterestPresenter;
import jp.sylazo.matching.presenter.main.home.EventInterestView;
import jp.sylazo.matching.ui.base.CustomLoadMoreAdapter;
import jp.sylazo.matching.ui.base.SubFragment;
import jp.sylazo.matching.ui.main.event.detail.EventActivity_;
import jp.sylazo.matching.utils.ConnectionUtil;
import jp.sylazo.matching.utils.RecyclerViewUtils;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.subfragment_tab_event_interest)
public class EventHomeFragment extends SubFragment implements EventInterestView {
    @ViewById
    RecyclerView mRecycleView;
    @ViewById
    SwipeRefreshLayout mSwipeRefreshLayout;
    private EventHomeAdapter mAdapter;
    private final List<EventInterest> mEventList = new ArrayList<>();
    private EventInterestPresenter mEventPresenter;
    /**
     * The last page requested. It is set to 1 by a reload and raised by load-more before the
     * request is sent.
     */
    private int mCurrentPage = 1;

    @Override
    protected void afterViews() {
        mEventPresenter = new EventInterestPresenter(this);
        getEventList();
        setEventRecyclerView();
        swipeRefresh();
    }

    /**
     * Without a connection no request is made and a network error dialog appears. The page counter
     * is reset only when a request actually goes out.
     */
    private void getEventList() {
        if (ConnectionUtil.isConnected(getContext())) {
            mCurrentPage = 1;
            showWaitingDialog();
            mEventPresenter.request(mCurrentPage);
        } else {
            String message = getResources().getString(R.string.error_network_content);
            getBaseActivity().showDialogMessage("", message);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getEventList();
    }

    private void swipeRefresh() {
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.main));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // Pull-to-refresh skips the connection check and the waiting dialog. The spinner is
            // stopped right away rather than when the response arrives.
            @Override
            public void onRefresh() {
                mCurrentPage = 1;
                mEventPresenter.request(mCurrentPage);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void setEventRecyclerView() {
        RecyclerViewUtils.Create()
                .setUpVertical(getContext(), mRecycleView);
        mAdapter = new EventHomeAdapter(getContext(), mEventList, mRecycleView, new EventHomeAdapter.OnEventInterestClickListener() {

            @Override
            public void onClickItem(int position) {
                EventActivity_.intent(getBaseActivity())
                        .mEventId(mEventList.get(position).getId())
                        .start();
            }
        });
        mAdapter.setOnLoadMoreListener(new CustomLoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // When offline, load-more sends nothing and leaves the counter unchanged.
                if (ConnectionUtil.isConnected(getBaseActivity())) {
                    mCurrentPage++;
                    mEventPresenter.request(mCurrentPage);
                }
            }
        });
        mRecycleView.setAdapter(mAdapter);
    }

    @Override
    public void onSuccessGetEventList(List<EventInterest> list, int page) {
        dismissWaitingDialog();
        // Page 1 replaces the list. It is cleared first, and a null result leaves it empty with
        // the no-data view shown.
        if (page == 1) {
            mEventList.clear();
            if (list != null) {
                mEventList.addAll(list);
                showNoData(false);
            } else {
                showNoData(true);
            }
            mAdapter.notifyDataSetChanged();
        } else {
            // A non-empty later page is appended after a one-second delay. A null or empty one
            // removes the load-more row after 1.2 seconds and lowers mCurrentPage, for example
            // from 3 back to 2, so the next scroll asks for page 3 again.
            if (list != null && list.size() > 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyLoadMore(list);
                    }
                }, 1000);

            } else {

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
    public void onErrorGetEventList(String msgCode, int statusCode) {
        // On error the waiting dialog is closed and the list stays as it was. A failed load-more
        // removes its row and undoes the page step, so the next load-more asks for that page again.
        dismissWaitingDialog();
        if (mCurrentPage > 1) {
            mAdapter.dismissLoadMore();
            mCurrentPage--;
        }
    }
}
