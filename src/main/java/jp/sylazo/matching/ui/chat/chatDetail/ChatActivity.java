/*
 * Hosts the screen for one chat room. It receives a Room as an intent extra, places a ChatFragment
 * built with that room in the frame layout, and shows the room name as the title. While the screen
 * is in the foreground, it writes the room id and type into shared ChatConstant fields. The
 * fragment reports changed room info through updateInfoRoom. A tap on the toolbar opens the member
 * list for event or group rooms.
 */
package jp.sylazo.matching.ui.chat.chatDetail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.sylazo.matching.R;
import jp.sylazo.matching.ui.base.BaseActivity;
import jp.sylazo.matching.ui.chat.MemberEventActivity_;
import jp.sylazo.matching.ui.chat.MemberGroupActivity_;
import jp.garvibex.message.Constant.ChatConstant;
import jp.garvibex.message.model.Room;
import jp.garvibex.message.realmObject.RoomDao;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_chat)
public class ChatActivity extends BaseActivity implements ChatFragment.OnChatFragment {

    @ViewById(R.id.mFragmentLayout)
    FrameLayout mFragmentLayout;

    @ViewById(R.id.mTvScreenTitle)
    TextView mTvScreenTitle;

    @ViewById(R.id.mRlToolbar)
    RelativeLayout mRlToolbar;

    @Extra
    Room mRoom;
    private ChatFragment mChatFragment;
    private RoomDao mRoomDao;

    @Override
    protected void afterViews() {
        mRoomDao = new RoomDao();
        // The fragment gets the same Room object through its builder argument, so both start from
        // one room.
        mChatFragment = ChatFragment_.builder().mRoom(mRoom).build();
        // Passing false keeps the transaction off the back stack, so pressing back finishes the
        // activity instead of popping the fragment.
        replaceFragmentChat(mChatFragment, false);
        mTvScreenTitle.setText(mRoom.getRoomName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRoomDao.resetRoom(mRoom);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These shared values mark which room is on screen. They read the current mRoom, so a room
        // swapped in by updateInfoRoom is the one published on the next resume.
        ChatConstant.currentRoom = mRoom.getRoomId();
        ChatConstant.currentType = mRoom.getTypeRoom();
        ChatConstant.isChatScreen = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reset to 0 and false so nothing treats this room as visible after the screen leaves the
        // foreground.
        ChatConstant.currentRoom = 0;
        ChatConstant.currentType = 0;
        ChatConstant.isChatScreen = false;
    }

    @Click({R.id.mBtnBack, R.id.mRlToolbar})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBtnBack:
                finish();
                break;
            case R.id.mRlToolbar:
                // Type 3 rooms open the event member list and type 2 rooms open the group member
                // list, both keyed by room id. For any other type the tap does nothing.
                if (mRoom.getTypeRoom() == 3) {
                    MemberEventActivity_.intent(this).idEvent(mRoom.getRoomId()).start();
                } else if (mRoom.getTypeRoom() == 2) {
                    MemberGroupActivity_.intent(this).idGroup(mRoom.getRoomId()).start();
                }
                break;
        }
    }

    private void replaceFragmentChat(Fragment fragment, boolean addToBackstack) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (addToBackstack) {
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.replace(R.id.mFragmentLayout, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void updateInfoRoom(Room room) {
        // The title is rewritten only when the name differs, but mRoom is always replaced. The
        // latest room is therefore the one that onResume and onDestroy use later.
        if (!room.getRoomName().equals(mRoom.getRoomName()))
            mTvScreenTitle.setText(room.getRoomName());
        mRoom = room;
    }

}
