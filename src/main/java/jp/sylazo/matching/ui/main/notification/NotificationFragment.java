/*
 * Shows a paged list of notifications. Pages are requested through NotificationPresenter and
 * arrive in the NotificationView callbacks. mCurrentPage is shared by the first load,
 * pull-to-refresh, load-more and both callbacks. A page-1 response replaces the contents of the
 * list handed to the adapter. A later page is appended through the adapter after a short delay,
 * and an empty later page removes the load-more row and steps the page back.
 */
package jp.sylazo.matching.ui.main.notification;

import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.sylazo.matching.R;
import jp.sylazo.matching.models.Notification;
import jp.sylazo.matching.presenter.main.notification.NotificationPresenter;
import jp.sylazo.matching.presenter.main.notification.NotificationView;
import jp.sylazo.matching.ui.base.CustomLoadMoreAdapter;
import jp.sylazo.matching.ui.base.SubFragment;
import jp.sylazo.matching.utils.ConnectionUtil;
import jp.sylazo.matching.utils.RecyclerViewUtils;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_notification)
public class NotificationFragment extends SubFragment implements NotificationView {
    @ViewById
    RecyclerView mRecycleView;
    @ViewById
    protected TextView mTvScreenTitle;
    @ViewById
    SwipeRefreshLayout mSwipeRefreshLayout;
    private NotificationPresenter mPresenter;
    private NotificationAdapter mAdapter;
    private List<Notification> mNotifications = new ArrayList<>();
    /**
     * Pages are counted from 1; both the first load and pull-to-refresh reset this to 1 before
     * requesting.
     */
    private int mCurrentPage = 1;

    @Override
    protected void afterViews() {
        mPresenter = new NotificationPresenter(this);
        mTvScreenTitle.setText(getString(R.string.notification));
        if (mTvScreenTitle != null) {
            // The back button is looked up in the fragment's own view, and a tap on it goes to the
            // activity's back handling.
            getView().findViewById(R.id.mBtnBack).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }
        // The request starts before the adapter exists; this works only if the response arrives
        // after setNotificationRecyclerView runs, because onSuccessGetNotifications uses mAdapter.
        getNotificationList();
        setNotificationRecyclerView();
        swipeRefresh();
    }

    private void swipeRefresh(){
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.main));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh asks for page 1 without the waiting dialog and hides the spinner at
                // once, not when the response arrives.
                mCurrentPage = 1;
                mPresenter.request(mCurrentPage);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void getNotificationList(){
        // When offline, the screen shows the network error dialog, sends no request and leaves the
        // list empty.
        if (ConnectionUtil.isConnected(getBaseActivity())){
            mCurrentPage = 1;
            showWaitingDialog();
            mPresenter.request(mCurrentPage);
        }else{
            String message = getResources().getString(R.string.error_network_content);
            getBaseActivity().showDialogMessage("", message);
        }
    }

    private void setNotificationRecyclerView() {
        RecyclerViewUtils.Create().setUpVertical(getContext(), mRecycleView);
        // The item-click callback is empty, so tapping a notification does nothing here.
        mAdapter = new NotificationAdapter(getContext(), mNotifications, mRecycleView, new NotificationAdapter.OnClickNotificationListener() {
            @Override
            public void onClickItemNotificationEvent(Notification notification, int position) {

            }
        });
        mAdapter.setOnLoadMoreListener(new CustomLoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if(ConnectionUtil.isConnected(getBaseActivity())){
                    // The page is raised before the request; an empty or failed response rolls it
                    // back by one, while a load-more with no connection leaves it unchanged.
                    mCurrentPage++;
                    mPresenter.request(mCurrentPage);
                }
            }
        });
        mRecycleView.setAdapter(mAdapter);
    }

    @Override
    public void onSuccessGetNotifications(final List<Notification> notifications, int page) {
        dismissWaitingDialog();
        // Page 1 replaces the whole list. A null result shows the no-data state, while an empty
        // non-null list still calls showNoData(false).
        if (page == 1) {
            mNotifications.clear();
            if (notifications != null) {
                mNotifications.addAll(notifications);
                showNoData(false);
            } else {
                showNoData(true);
            }
            mAdapter.notifyDataSetChanged();
        } else if (notifications != null && notifications.size() > 0) {
            // A non-empty later page is appended after one second; for example, 10 items for page
            // 3 appear 1000 ms after the response.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyLoadMore(notifications);
                }
            }, 1000);
        } else {
            // An empty or null later page removes the load-more row after 1200 ms and steps the
            // page back. For example, an empty page 4 returns mCurrentPage to 3, so the next
            // load-more asks for page 4 again.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mAdapter.dismissLoadMore();
                    mCurrentPage--;
                }
            }, 1200);
        }
    }

    @Override
    public void onErrorGetNotifications(String mess) {
        // The waiting dialog closes on error too. A failed load-more removes its row and undoes the
        // page step, so the next load-more asks for the same page again.
        showMessage(mess);
        dismissWaitingDialog();
        // An error on page 1 leaves the page number and the list as they were.
        if (mCurrentPage > 1) {
            mAdapter.dismissLoadMore();
            mCurrentPage--;
        }
    }
}
