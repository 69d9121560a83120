/*
 * Shows group chat rooms stored locally in Realm, ordered by descending timestamp, and keeps the
 * list in sync while the screen is visible. afterViews opens the default Realm and connects the
 * adapter to mRoomList. Each onResume runs a fresh query for rooms with typeRoom 2, copies the
 * results into mRoomList and attaches a listener that copies them again on every change. onPause
 * detaches the listener and onDestroyView closes the Realm. onResume relies on afterViews having
 * already set mRealm and mAdapter.
 */
package jp.sylazo.matching.ui.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

import jp.sylazo.matching.R;
import jp.sylazo.matching.ui.base.BaseFragment;
import jp.sylazo.matching.ui.chat.chatDetail.ChatActivity_;
import jp.sylazo.matching.utils.RecyclerViewUtils;
import jp.garvibex.message.model.Room;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_message_group)
public class MessageGroupFragment extends BaseFragment {
	@ViewById
	RecyclerView mRecyclerView;
	@ViewById
	TextView mTvNoData;

	private MessageGroupAdapter mAdapter;

	private Realm mRealm;
	/**
	 * The live query result the listener is attached to; it is replaced on every resume.
	 */
	private RealmResults<Room> mRoomListRealm;
	private RealmChangeListener mRealmChangeListener;
	/**
	 * A plain list owned here and given to the adapter; it is refilled from the Realm results
	 * rather than being the results themselves.
	 */
	private List<Room> mRoomList = new ArrayList<>();

	@Override
	protected String getScreenTitle() {
		return null;
	}

	@Override
	protected void afterViews() {
		mRealm = Realm.getDefaultInstance();

		setRvGroupMessage();
	}

	@Override
	public void onResume() {
		super.onResume();
		setRealmListener();
	}

	@Override
	public void onPause() {
		super.onPause();
		mRealm.removeChangeListener(mRealmChangeListener);
		mRoomListRealm.removeChangeListener(mRealmChangeListener);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// afterViews opens the Realm each time the view is made, so it is closed with the view.
		mRealm.close();
	}

	private void setRvGroupMessage() {
		RecyclerViewUtils.Create().setUpVertical(getContext(), mRecyclerView);
		mAdapter = new MessageGroupAdapter(getContext(), mRoomList, new MessageGroupAdapter.OnMessageGroupClickListener() {
			@Override
			public void onItemClick(int position) {
				// The tapped room is taken from mRoomList at the clicked position and handed to
				// the chat screen.
				ChatActivity_.intent(getBaseActivity()).mRoom(mRoomList.get(position)).start();
			}
		});
		mRecyclerView.setAdapter(mAdapter);
	}

	private void setRealmListener() {
		mRealmChangeListener = new RealmChangeListener() {
			@Override
			public void onChange(Object element) {
				// The listener receives the changed results, clears the copy and refills it, so
				// removed rooms disappear and the no-data label follows the new size.
				mRoomList.clear();
				RealmResults<Room> rooms = (RealmResults<Room>) element;
				mRoomList.addAll(rooms);
				mTvNoData.setVisibility(mRoomList.size() > 0 ? View.GONE : View.VISIBLE);
				mAdapter.notifyDataSetChanged();
			}
		};

		// Sorting by timestamp in descending order puts the room with the largest timestamp at
		// position 0.
		mRoomListRealm = mRealm.where(Room.class).equalTo("typeRoom", 2).findAll().sort("timestamp", Sort.DESCENDING);
		// The current contents are copied right away; the listener handles only the changes after
		// this point.
		mRoomList.clear();
		mRoomList.addAll(mRoomListRealm);
		mTvNoData.setVisibility(mRoomList.size() > 0 ? View.GONE : View.VISIBLE);
		mAdapter.notifyDataSetChanged();

		mRoomListRealm.addChangeListener(mRealmChangeListener);
	}
}
