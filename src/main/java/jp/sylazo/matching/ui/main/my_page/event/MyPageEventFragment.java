/*
 * Shows the user's events as a paged list with pull-to-refresh and load-more, fed by
 * MyPageEventPresenter, which answers through onSuccessMyPageEvent or onErrorMyPageEvent.
 * afterViews creates the presenter, issues the first request, then wires the refresh listener and
 * the adapter. Page 1 results replace the list, while later pages are appended through the
 * adapter's load-more calls. mCurrentPage is shared by the refresh, load-more and callback paths:
 * it steps forward before a load-more request and back when that page fails or comes back empty.
 * Tapping a row opens the event screen for that row's event id.
 */
package jp.sylazo.matching.ui.main.my_page.event;

import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.sylazo.matching.R;
import jp.sylazo.matching.models.EventMyPage;
import jp.sylazo.matching.presenter.main.my_page.MyPageEventPresenter;
import jp.sylazo.matching.presenter.main.my_page.MyPageEventView;
import jp.sylazo.matching.ui.base.CustomLoadMoreAdapter;
import jp.sylazo.matching.ui.base.SubFragment;
import jp.sylazo.matching.ui.main.event.detail.EventActivity_;
import jp.sylazo.matching.ui.main.my_page.listener_base.OnClickMyPageListener;
import jp.sylazo.matching.utils.ConnectionUtil;
import jp.sylazo.matching.utils.RecyclerViewUtils;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_my_page_event)
public class MyPageEventFragment extends SubFragment
        implements MyPageEventView, CustomLoadMoreAdapter.OnLoadMoreListener {

    /**
     * Bound by AndroidAnnotations to the layout view whose id matches the field name.
     */
    @ViewById
    RecyclerView mRecyclerView;
    @ViewById
    SwipeRefreshLayout mSwipeRefreshLayout;

    private MyPageEventAdapter mAdapter;
    private MyPageEventPresenter mMyPageEventPresenter;
    /**
     * Passed to the adapter; the fragment clears and refills it for page 1 and indexes it with the
     * clicked position.
     */
    private final List<EventMyPage> mEventMyPageList = new ArrayList<>();
    /**
     * The next page to request, starting at 1. It is incremented before each load-more request and
     * rolled back when a page comes back empty or fails.
     */
    private int mCurrentPage = 1;


    @Override
    protected void afterViews() {
        showNoData(false);
        // Must exist before getMyPageEvent, which calls request on it.
        mMyPageEventPresenter = new MyPageEventPresenter(this);
        getMyPageEvent();
        onRefresh();
        setRecyclerViewEvent();
    }

    private void getMyPageEvent() {
        // When offline, no request is sent and the page is unchanged; only an error dialog with an
        // empty title appears.
        if (ConnectionUtil.isConnected(getBaseActivity())) {
            // Either presenter callback closes this dialog.
            showWaitingDialog();
            mMyPageEventPresenter.request(mCurrentPage);
        } else {
            String mess = getResources().getString(R.string.error_network_content);
            getBaseActivity().showDialogMessage("", mess);
        }

    }

    private void onRefresh() {
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.main));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 1, which replaces the list on success. The
                // spinner is stopped right away, without waiting for the response.
                mCurrentPage = 1;
                mMyPageEventPresenter.request(mCurrentPage);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void setRecyclerViewEvent() {
        RecyclerViewUtils.Create().setUpVertical(getContext(), mRecyclerView);
        mAdapter = new MyPageEventAdapter(getContext(), mEventMyPageList, mRecyclerView, new OnClickMyPageListener() {
            @Override
            public void onClickItemMyPage(int position) {
                // The position comes from the holder's getLayoutPosition and selects the event id
                // from mEventMyPageList.
                EventActivity_.intent(getBaseActivity())
                        .mEventId(mEventMyPageList.get(position).getEventId())
                        .start();
            }

            @Override
            public void onLeaveGroup(int position) {
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // Lets the adapter call onLoadMore on this fragment.
        mAdapter.setOnLoadMoreListener(this);
    }

    @Override
    public void onSuccessMyPageEvent(final List<EventMyPage> eventList, int page) {
        dismissWaitingDialog();
        // Only page 1 replaces the list. If page 1 is empty, the list is emptied under the no-data
        // view.
        if (page == 1) {
            if (eventList.size() > 0) {
                showNoData(false);
                mEventMyPageList.clear();
                mEventMyPageList.addAll(eventList);
                mAdapter.notifyDataSetChanged();
            } else {
                mEventMyPageList.clear();
                mAdapter.notifyDataSetChanged();
                showNoData(true);
            }
        } else {
            if (eventList.size() > 0) {
                // The 1000 ms delay postpones appending; eventList is final so the Runnable can
                // read it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyLoadMore(eventList);
                    }
                }, 1000);
            } else {
                // An empty page marks the end of the list: after 1200 ms the load-more row goes
                // away and the page steps back, so if page 3 is empty mCurrentPage returns to 2
                // and the next load-more asks for 3 again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.dismissLoadMore();
                        mCurrentPage--;
                    }
                }, 1200); // end of list
            }
        }
    }

    @Override
    public void onErrorMyPageEvent(String message) {
        // The waiting dialog closes on error too. A failed load-more removes its row and undoes the
        // page step, so the next load-more asks for the same page again.
        showMessage(message);
        dismissWaitingDialog();
        // A value above 1 means the failed request came from load-more; an error on page 1 leaves
        // the shown list as it was.
        if (mCurrentPage > 1) {
            mAdapter.dismissLoadMore();
            mCurrentPage--;
        }
    }

    @Override
    public void onLoadMore() {
        // When offline, nothing is sent and the page counter is untouched.
        if (ConnectionUtil.isConnected(getBaseActivity())) {
            // Stepping forward before the request lets the callbacks roll back the same counter;
            // from page 1 this requests page 2.
            mCurrentPage++;
            mMyPageEventPresenter.request(mCurrentPage);
        }
    }
}
