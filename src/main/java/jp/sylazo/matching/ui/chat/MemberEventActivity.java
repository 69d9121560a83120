/*
 * Shows the members of one event, chosen by the idEvent extra, as a paged list. afterViews creates
 * the presenter, requests page 1 when online, and then sets up pull-to-refresh and the adapter.
 * The presenter reports back through onSuccessMemberEvent with the page it loaded. mCurrentPage is
 * the page counter that refresh, load-more and the response handler all share, and tapping any
 * member opens the chat room for the event.
 */
package jp.sylazo.matching.ui.chat;

import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.sylazo.matching.R;
import jp.sylazo.matching.models.MemberEvent;
import jp.sylazo.matching.presenter.main.message.MemberEventPresenter;
import jp.sylazo.matching.presenter.main.message.MemberEventView;
import jp.sylazo.matching.ui.base.BaseActivity;
import jp.sylazo.matching.ui.base.CustomLoadMoreAdapter;
import jp.sylazo.matching.ui.chat.chatDetail.ChatActivity_;
import jp.sylazo.matching.utils.ConnectionUtil;
import jp.sylazo.matching.utils.RecyclerViewUtils;
import jp.garvibex.message.realmObject.RoomDao;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_member_event)
public class MemberEventActivity extends BaseActivity implements MemberEventView {
	@ViewById
	TextView mTvScreenTitle;
	@ViewById
	RecyclerView mRecyclerView;
	@ViewById
	SwipeRefreshLayout mSwipeRefreshLayout;
	@ViewById
	TextView mTvNoData;

	@Extra
	int idEvent;

	private MemberAdapter mAdapter;
	private MemberEventPresenter mMemberEventPresenter;

	/**
	 * The list given to the adapter's constructor; page 1 results are written into it before the
	 * adapter is notified.
	 */
	private List<MemberEvent> mMemberEvents = new ArrayList<>();

	/**
	 * Starts at 1, the first page requested in afterViews.
	 */
	private int mCurrentPage = 1;

	@Override
	protected void afterViews() {
		mMemberEventPresenter = new MemberEventPresenter(this);

		if (ConnectionUtil.isConnected(this)) mMemberEventPresenter.getMemberEvent(idEvent, mCurrentPage);

		mTvScreenTitle.setText(getString(R.string.text_chat_member_event));

		swipeRefresh();
		setRvGroupMessage();
	}

	private void swipeRefresh() {
		mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getBaseContext(), R.color.main));
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh reloads from page 1, which replaces the list.
				mCurrentPage = 1;
				mMemberEventPresenter.getMemberEvent(idEvent, mCurrentPage);
				// Hides the spinner as soon as the request is sent, not when the response arrives.
				mSwipeRefreshLayout.setRefreshing(false);
			}
		});
	}

	private void setRvGroupMessage() {
		RecyclerViewUtils.Create().setUpVertical(getBaseContext(), mRecyclerView);
		mAdapter = new MemberAdapter(getBaseContext(), mMemberEvents, mRecyclerView, new MemberAdapter.OnMemberGroupClickListener() {
			@Override
			public void onItemClick(int position) {
				// Every row opens the same room, which RoomDao looks up by the event id and the
				// literal 3.
				ChatActivity_.intent(MemberEventActivity.this).mRoom(new RoomDao().getRoom(idEvent, 3)).start();
			}
		});
		mAdapter.setOnLoadMoreListener(new CustomLoadMoreAdapter.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				if (ConnectionUtil.isConnected(getBaseContext())) {
					// The counter moves up before the request, so the response handler has to move
					// it back when a page comes back empty.
					mCurrentPage = mCurrentPage + 1;

					mMemberEventPresenter.getMemberEvent(idEvent, mCurrentPage);
				}
			}
		});
		mRecyclerView.setAdapter(mAdapter);
	}

	@Click(R.id.mIvBack)
	void onClick() {
		finish();
	}

	@Override
	public void onSuccessMemberEvent(final List<MemberEvent> memberEvents, int page) {
		// The no-data label shows only for an empty first page; an empty later page just ends the
		// list.
		if (page == 1) {
			mTvNoData.setVisibility(memberEvents.size() == 0 ? View.VISIBLE : View.GONE);
		}

		if (page == 1) {
			if (memberEvents.size() > 0) {
				mMemberEvents.clear();
				mMemberEvents.addAll(memberEvents);
				mAdapter.notifyDataSetChanged();
			}
		} else {
			if (memberEvents.size() > 0) {
				// New rows are added through notifyLoadMore after a 1000 ms delay instead of being
				// written into mMemberEvents here.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mAdapter.notifyLoadMore(memberEvents);
					}
				}, 1000);
			} else {
				// An empty later page ends the list. After 1200 ms the load-more row is dismissed
				// and the counter steps back, for example from 3 to 2, so the next scroll asks for
				// page 3 again.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mAdapter.dismissLoadMore();
						mCurrentPage = mCurrentPage - 1;
					}
				}, 1200);
			}
		}
	}
}
