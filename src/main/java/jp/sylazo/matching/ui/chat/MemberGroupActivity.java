/*
 * Lists the members of one group, chosen by the idGroup extra, page by page through
 * MemberGroupPresenter, reusing MemberAdapter and MemberEvent rows. afterViews creates the
 * presenter first because the initial page 1 request and the refresh and load-more listeners all
 * call it. Results come back in onSuccessMemberGroup tagged with their page number. mCurrentPage
 * tracks the last page requested, and refresh, load-more and empty responses all move it.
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
import jp.sylazo.matching.presenter.main.message.MemberGroupPresenter;
import jp.sylazo.matching.presenter.main.message.MemberGroupView;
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

@EActivity(R.layout.activity_member_group)
public class MemberGroupActivity extends BaseActivity implements MemberGroupView {
	@ViewById
	TextView mTvScreenTitle;
	@ViewById
	RecyclerView mRecyclerView;
	@ViewById
	SwipeRefreshLayout mSwipeRefreshLayout;
	@ViewById
	TextView mTvNoData;

	@Extra
	int idGroup;

	private MemberAdapter mAdapter;
	private MemberGroupPresenter mMemberGroupPresenter;

	/**
	 * Backing list given to MemberAdapter; only page 1 responses write into it directly.
	 */
	private List<MemberEvent> mMemberEvents = new ArrayList<>();

	private int mCurrentPage = 1;

	@Override
	protected void afterViews() {
		mMemberGroupPresenter = new MemberGroupPresenter(this);

		if (ConnectionUtil.isConnected(this))
			mMemberGroupPresenter.getMemberGroup(idGroup, mCurrentPage);
		mTvScreenTitle.setText(getString(R.string.text_chat_member_group));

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
				mMemberGroupPresenter.getMemberGroup(idGroup, mCurrentPage);
				// Clears the spinner straight away; the reload itself finishes later in
				// onSuccessMemberGroup.
				mSwipeRefreshLayout.setRefreshing(false);
			}
		});
	}

	private void setRvGroupMessage() {
		RecyclerViewUtils.Create().setUpVertical(getBaseContext(), mRecyclerView);
		mAdapter = new MemberAdapter(getBaseContext(), mMemberEvents, mRecyclerView, new MemberAdapter.OnMemberGroupClickListener() {
			@Override
			public void onItemClick(int position) {
				// Opens the chat for the room RoomDao returns for idGroup and the literal 2, the
				// same typeRoom value that MessageGroupFragment filters on.
				ChatActivity_.intent(MemberGroupActivity.this).mRoom(new RoomDao().getRoom(idGroup, 2)).start();
			}
		});
		mAdapter.setOnLoadMoreListener(new CustomLoadMoreAdapter.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				if (ConnectionUtil.isConnected(getBaseContext())) {
					// Load-more runs only when connected. The page number goes up first, for
					// example from 1 to 2, and is then passed to the presenter.
					mCurrentPage = mCurrentPage + 1;

					mMemberGroupPresenter.getMemberGroup(idGroup, mCurrentPage);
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
	public void onSuccessMemberGroup(final List<MemberEvent> memberEvents, int page) {
		// The no-data label shows only for an empty first page; an empty later page just ends the
		// list.
		if (page == 1) mTvNoData.setVisibility(memberEvents.size() == 0 ? View.VISIBLE : View.GONE);

		// A non-empty page 1 replaces every row, which is how a refresh drops members that are no
		// longer listed.
		if (page == 1) {
			if (memberEvents.size() > 0) {
				mMemberEvents.clear();
				mMemberEvents.addAll(memberEvents);
				mAdapter.notifyDataSetChanged();
			}
		} else {
			if (memberEvents.size() > 0) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mAdapter.notifyLoadMore(memberEvents);
					}
				}, 1000);
			} else {
				// When no more rows come back, the load-more indicator is removed after 1200 ms
				// and mCurrentPage goes back one, so an empty page 4 leaves the counter at 3.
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
