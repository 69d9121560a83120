/*
 * Lists the chat rooms stored in Realm whose typeRoom is 3, newest timestamp first, and opens the
 * chat screen for a tapped room. afterViews opens the Realm and builds the adapter over mRoomList.
 * onResume runs the query, fills that same list in place and attaches a change listener that
 * refills it on every later change. onPause detaches the listener and onDestroyView closes the
 * Realm, so a listener is only live while the fragment is resumed.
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

@EFragment(R.layout.fragment_message_user)
public class MessageUserFragment extends BaseFragment {

    /**
     * Bound by AndroidAnnotations to the view whose id matches the field name, after the layout is
     * inflated.
     */
    @ViewById
    RecyclerView mRecyclerView;
    @ViewById
    TextView mTvNoData;

    private Realm mRealm;
    private RealmChangeListener mRealmChangeListener;
    private List<Room> mRoomList = new ArrayList<>();
    private RealmResults<Room> mRoomListRealm;

    private MessageUserAdapter mAdapter;

    @Override
    protected String getScreenTitle() {
        // A null title leaves the screen title to the host.
        return null;
    }

    @Override
    protected void afterViews() {
        mRealm = Realm.getDefaultInstance();
        setRvEventMessage();
    }

    private void setRvEventMessage() {
        RecyclerViewUtils.Create().setUpVertical(getContext(), mRecyclerView);
        mAdapter = new MessageUserAdapter(getContext(), mRoomList, new MessageUserAdapter.OnMessageEventClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes mRoomList, the list handed to the adapter, so a click
                // always maps to the room shown in that row.
                ChatActivity_.intent(getBaseActivity()).mRoom(mRoomList.get(position)).start();
            }
        });

        mRecyclerView.setAdapter(mAdapter);
    }

    private void setRealmListener() {
        mRealmChangeListener = new RealmChangeListener() {
            @Override
            public void onChange(Object element) {
                mRoomList.clear();
                RealmResults<Room> rooms = ((RealmResults<Room>) element);
                mRoomList.addAll(rooms);
                // The no-data label is visible only while the list is empty.
                mTvNoData.setVisibility(mRoomList.size() > 0 ? View.GONE : View.VISIBLE);
                mAdapter.notifyDataSetChanged();
            }
        };
        // Runs on every resume, so the results and their listener are rebuilt each time the
        // fragment comes back.
        mRoomListRealm = mRealm.where(Room.class).equalTo("typeRoom", 3).findAll().sort("timestamp", Sort.DESCENDING);
        // Realm calls the listener only on later changes, so the list is filled and the label set
        // once here by hand.
        mRoomList.clear();
        mRoomList.addAll(mRoomListRealm);
        mTvNoData.setVisibility(mRoomList.size() > 0 ? View.GONE : View.VISIBLE);
        mAdapter.notifyDataSetChanged();
        mRoomListRealm.addChangeListener(mRealmChangeListener);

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
        // Detaching here keeps the listener count at one, since onResume attaches a new one each
        // time.
        mRoomListRealm.removeChangeListener(mRealmChangeListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // afterViews opens the Realm each time the view is made, so it is closed with the view.
        mRealm.close();
    }
}
