/*
 * Runs the message view of one chat room. It loads stored messages into a RecyclerView, sends
 * typed text, and reacts to socket events through the SubChatFragment callbacks: incoming
 * messages, room updates, room lists, removals and typing. Messages live in one list shared with
 * MessageAdapter, and appends go through the adapter so the view is notified. A sent message is
 * saved to the store, shown, then sent through ChatService. When the server echo with the user's
 * own id arrives, it is matched by local timestamp and marked status 1. Handlers run delayed
 * loading, scrolling, typing signals and hiding of the typing line.
 */
package jp.sylazo.matching.ui.chat.chatDetail;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import jp.sylazo.matching.R;
import jp.sylazo.matching.SessionManager;
import jp.sylazo.matching.ui.chat.SubChatFragment;
import jp.sylazo.matching.utils.DateTimeUtil;
import jp.sylazo.matching.utils.ScrollingHandler;
import jp.sylazo.matching.widget.CustomKeyBoard;
import jp.garvibex.keyboard.AutoHeightLayout;
import jp.garvibex.keyboard.widget.FuncLayout;
import jp.garvibex.message.ChatService;
import jp.garvibex.message.model.Message;
import jp.garvibex.message.model.Room;
import jp.garvibex.message.model.User;
import jp.garvibex.message.realmObject.MessageDao;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_chat)
public class ChatFragment extends SubChatFragment implements AutoHeightLayout.OnMaxParentHeightChangeListener, FuncLayout.OnFuncKeyBoardListener {
    private static final String TAG = ChatFragment.class.getSimpleName();
    @ViewById(R.id.mTvSectionHeader)
    TextView mTvSectionHeader;

    @ViewById(R.id.mKeyBoard)
    CustomKeyBoard mKeyBoard;

    @ViewById(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    @ViewById(R.id.mTvTyping)
    TextView mTvTyping;

    @FragmentArg
    Room mRoom;

    private OnChatFragment mListener;
    private Context mContext;
    private MessageAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private MessageDao mMessageDao;
    /**
     * This is the same list instance that is handed to MessageAdapter, so clearing or reading it
     * here changes or reflects what the adapter shows.
     */
    private List<Message> mMessageList = new ArrayList<>();
    private int mMineId;
    /**
     * mFirstPosition holds the first visible index from the previous scroll step and
     * mSecondPosition holds the current one. Both start at 0.
     */
    private int mFirstPosition;
    private int mSecondPosition;
    private Handler mDelayHandler = new Handler();
    private User mUser;
    private Handler mTypingHandler = new Handler();
    private Handler mOnTypingHandler = new Handler();
    /**
     * Opened in afterViews and closed in onDestroy through closeRealm. Here it only detaches query
     * results with copyFromRealm.
     */
    private Realm mRealm;

    @Override
    protected void afterViews() {
        // Order matters here. mUser must be set before initRecyclerView calls getMessageModel, and
        // mContext must be set before the layout manager and adapter are built.
        mMessageDao = new MessageDao();
        mRealm = Realm.getDefaultInstance();
        mContext = getBaseActivity();
        mMineId = SessionManager.getInstance().getKeySaveId();
        mUser = getUserModel();
        initKeyBoardBar();
        initRecyclerView();
        setSoftInputMode();
        onKeyBoardListener();
        onRecyclerViewScrollListener();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement OnChatFragment, otherwise attaching fails with a
            // ClassCastException.
            mListener = (OnChatFragment) context;
        } catch (ClassCastException e) {
            throw new ClassCastException();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stored messages load 400 ms after each resume. onPause removes the pending load if the
        // screen leaves before then.
        mDelayHandler.postDelayed(mGetSavedMessage, 400);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause: ");
        mKeyBoard.reset();
        // Pending scroll and load callbacks are dropped so they do not run while the fragment is
        // paused.
        mRecyclerView.removeCallbacks(runnableScroll);
        mDelayHandler.removeCallbacks(mGetSavedMessage);
    }

    @Override
    public void onDetach() {
        mListener = null;
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending typing signals and the pending hide of the typing line are cancelled so they
        // cannot run after the fragment is destroyed.
        mTypingHandler.removeCallbacks(mTypingRunnable);
        mOnTypingHandler.removeCallbacks(mOnTypingRunnable);
        closeRealm();
    }

    private void closeRealm() {
        // The close is guarded and the field is set to null, so a second call does nothing. A
        // failing close is only logged.
        if (mRealm != null && !mRealm.isClosed()) {
            try {
                mRealm.close();
            } catch (Exception e) {
                Log.e(TAG, "Couldn't close realm.");
            }
            mRealm = null;
        }
    }

    private void setSoftInputMode() {
        // After 200 ms the host window switches to adjust-resize, so the layout shrinks above the
        // soft keyboard instead of being covered by it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getBaseActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }, 200);
    }

    private void initKeyBoardBar() {
        mKeyBoard.addOnFuncKeyBoardListener(this);
        mKeyBoard.setOnMaxParentHeightChangeListener(this);
        mKeyBoard.getEdtChat().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The check uses the text as it was before the edit, so a signal is scheduled only
                // when the field already held non-blank text. For example, typing the first letter
                // into an empty field sends nothing. Each edit removes the pending signal and
                // posts it again, so a burst of keystrokes yields one typing event 300 ms after
                // the last edit.
                if (!(s.length() == 0) && !s.toString().trim().matches("")) {
                    mTypingHandler.removeCallbacks(mTypingRunnable);
                    mTypingHandler.postDelayed(mTypingRunnable, 300);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initRecyclerView() {
        ScrollingHandler mScrollLayoutManager = new ScrollingHandler(mContext, LinearLayoutManager.VERTICAL, false, 600);
        // Not reversed and not stacked from the end: index 0 is drawn at the top, and appended
        // items go to the bottom.
        mScrollLayoutManager.setReverseLayout(false);
        mScrollLayoutManager.setStackFromEnd(false);
        mRecyclerView.setLayoutManager(mScrollLayoutManager);
        mAdapter = new MessageAdapter(mContext, mMessageList, mMineId, new OnChatInterface() {
            @Override
            public void onClickItem(int pos) {

            }

            @Override
            public void onClickResend(int pos) {

            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // Any touch on the list collapses the keyboard panel. Returning false lets the
        // RecyclerView still handle the touch for scrolling.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mKeyBoard.reset();
                return false;
            }
        });
        // This is the ScrollingHandler set just above, kept to look up the first visible item
        // while scrolling.
        mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        getMessageModel();
    }

    private void onKeyBoardListener() {
        mKeyBoard.getTvSend().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: ");
                // The text is trimmed, so whitespace-only input sends nothing and surrounding
                // spaces are not sent.
                String text = mKeyBoard.getEdtChat().getText().toString().trim();
                Log.d(TAG, "onClick: 1" + text);
                if (!TextUtils.isEmpty(text)) {
                    sendTextMessage(text);
                } else {
                    Log.d(TAG, "onClick: 2");
                }
            }
        });
    }

    //=========get message save=======
    private void getSavedMessages() {
        // The list is cleared before adding, so repeated resumes do not duplicate history. Realm
        // results are detached with copyFromRealm so they stay readable after the DAO closes its
        // Realm.
        List<Message> messages = mMessageDao.getMessage(mRoom);
        if (messages != null) {
            mMessageList.clear();
            mAdapter.addListItems(mRealm.copyFromRealm(messages));
            mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
        }
    }

    private void onRecyclerViewScrollListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                onStateChangeScroll(newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The check runs in a posted runnable, after the current scroll callback has
                // returned.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The header follows the date only for lists longer than five messages.
                        // When the first visible item moves to a message from a different day than
                        // the tracked one, the header shows the new item's date. Moving within the
                        // same day leaves the text as it is. The tracked index is updated on every
                        // change, and an index outside the list is caught and logged.
                        if (mMessageList.size() > 5) {
                            mSecondPosition = mLayoutManager.findFirstVisibleItemPosition();
                            if (mFirstPosition != mSecondPosition) {
                                try {
                                    if (!DateTimeUtil.theSameDay(mMessageList.get(mFirstPosition).getServerTimestamp(), mMessageList.get(mSecondPosition).getServerTimestamp())) {
                                        String time = DateTimeUtil.checkDate(mMessageList.get(mSecondPosition).getServerTimestamp(), getBaseActivity());
                                        mTvSectionHeader.setText(time);
                                    }
                                    mFirstPosition = mSecondPosition;
                                } catch (IndexOutOfBoundsException e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    }
                });
            }
        });
    }

    private void onStateChangeScroll(int state) {
        switch (state) {
            // The header appears with the first visible message's date when a drag starts and is
            // hidden once scrolling stops, so it only shows while the user moves the list.
            case RecyclerView.SCROLL_STATE_IDLE:
                try {
                    mTvSectionHeader.setVisibility(View.GONE);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                try {
                    if (!mMessageList.isEmpty()) {
                        mTvSectionHeader.setText(DateTimeUtil.checkDate(
                                mMessageList.get(mLayoutManager.findFirstVisibleItemPosition()).getServerTimestamp(),
                                getBaseActivity()
                        ));
                        mTvSectionHeader.setVisibility(View.VISIBLE);
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void sendTextMessage(final String text) {
        // Without a socket connection nothing is saved or cleared. The user sees the no-internet
        // dialog and the typed text stays in the field.
        if (!ChatService.getChat().isConnect()) {
            getBaseActivity().showDialogNoInternet();
        } else {
            //set time
            final long time = System.currentTimeMillis();

            //clear edt chat
            mKeyBoard.getEdtChat().setText("");

            //init model
            final Message mMessage = getMessageModel();
            mMessage.setMessage(text);
            // Both timestamps start as the same send time with status 0. The local timestamp is
            // the key that updateMessageSendSuccess matches against the echo, which then replaces
            // the server timestamp.
            mMessage.setLocalTimestamp(time);
            mMessage.setStatus(0);
            mMessage.setServerTimestamp(time);
            mMessage.setType(Message.Type.TEXT);

            //save message
            mMessageDao.insertMessageAsync(mMessage, new MessageDao.OnMessageRealmListener() {
                @Override
                public void onSuccess() {
                    mAdapter.addItem(mMessage);
                    scrollToBottom();
                    Log.d(TAG, "onSuccess: send message");

                    //send message to socket
                    ChatService.getChat().sendMessage(mMessage);
                }

                @Override
                public void onError(String message) {
                    Log.d(TAG, "onError: " + message);
                }
            });
        }
    }


    @Override
    public void onReceiverMessage(Message message) {
        super.onReceiverMessage(message);
        Log.d(TAG, "onReceiverMessage: " + message);
        // Only messages whose room matches this one by both id and type are handled. Messages from
        // the user's own id confirm a sent message, and others are appended as friend messages.
        if (message.getRoom().getId() == mRoom.getId()
                && message.getRoom().getTypeRoom() == mRoom.getTypeRoom()) {
            int idUser = message.getUser().getId();
            if (idUser == mMineId) {
                updateMessageSendSuccess(message);
            } else {
                saveFriendMessage(message);
            }
        }
    }

    @Override
    public void onUpdateRoom(Room room) {
        super.onUpdateRoom(room);
        // Room changes reach the host only when id and type both match this room and a listener is
        // still attached.
        if (mRoom.getRoomId() == room.getRoomId() && mRoom.getTypeRoom() == room.getTypeRoom()) {
            if (mListener != null) {
                mListener.updateInfoRoom(room);
            }

        }
    }

    @Override
    public void onGetListRoom(List<Room> rooms) {
        super.onGetListRoom(rooms);
        // Membership is tested with Room's equals against mRoom. If the room is absent, a removal
        // dialog closes the screen on confirm. Otherwise, the loop stops at the first room with
        // matching id and type, and appends its unread messages when there are any.
        if (rooms.contains(mRoom)) {
            for (Room room : rooms) {
                if (mRoom.getRoomId() == room.getRoomId() && mRoom.getTypeRoom() == room.getTypeRoom()) {
                    if (room.getUnread().size() > 0) {
                        mAdapter.addListItems(room.getUnread());
                        scrollToBottom();
                    }
                    break;
                }
            }
        } else {
            showAlertDialog(getResources().getString(R.string.you_removed_group), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getBaseActivity().finish();
                }
            });
        }
    }

    private void updateMessageSendSuccess(Message message) {
        //flag is not system
        if (message.getType() != Message.Type.SYSTEM) {
            // The search runs from the newest entry backward and stops at the first message with
            // the same local timestamp; for a list of 10 it checks index 9 down to 0. The match
            // gets status 1 and the server timestamp. If nothing matches, nothing changes. System
            // messages from the own user are appended directly with status 1.
            int listSize = mMessageList.size();
            listSize--;
            long serverTimeStamp = message.getServerTimestamp();
            for (int i = listSize; i >= 0; i--) {
                Message messageData = mMessageList.get(i);
                if (message.getLocalTimestamp() == messageData.getLocalTimestamp()) {
                    messageData.setStatus(1);
                    messageData.setServerTimestamp(serverTimeStamp);
                    mAdapter.notifyDataSetChanged();
                    return;
                }
            }
        } else {
            message.setStatus(1);
            mAdapter.addItems(message);
            scrollToBottom();
        }

    }

    @Override
    public void onRemoveMember(Room room) {
        super.onRemoveMember(room);
        // A removal event for another room is ignored. For this room, id and type must both match
        // before the dialog that closes the screen is shown.
        if (room.getRoomId() == mRoom.getRoomId() && room.getTypeRoom() == mRoom.getTypeRoom()) {
            showAlertDialog(getResources().getString(R.string.you_removed_group), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getBaseActivity().finish();
                }
            });
        }
    }

    private void saveFriendMessage(Message message) {
        Log.d(TAG, "saveFriendMessage: ");
        mAdapter.addItems(message);
        scrollToBottom();
    }

    private void scrollToBottom() {
        // The layout is requested first, and the scroll runs 200 ms later so a just-added item is
        // laid out before scrolling to it.
        mRecyclerView.requestLayout();
        mRecyclerView.postDelayed(runnableScroll, 200);
    }

    private Message getMessageModel() {
        // Each call builds a fresh message for this room, sent by the mUser built from session
        // values.
        Message mMessage = new Message();
        mMessage.setId(null);
        mMessage.setUser(mUser);
        mMessage.setRoom(mRoom);
        return mMessage;
    }

    private User getUserModel() {
        User user = new User();
        user.setId(SessionManager.getInstance().getKeySaveId());
        user.setName(SessionManager.getInstance().getKeySaveName());
        user.setAvatar(SessionManager.getInstance().getKeyAvatar());
        return user;
    }

    @Override
    public void onMaxParentHeightChange(int height) {
        // Keyboard height changes and the function panel opening both shift the view, so the list
        // scrolls back to its last item.
        scrollToBottom();
    }

    @Override
    public void OnFuncPop(int height) {
        scrollToBottom();
    }

    @Override
    public void OnFuncClose() {

    }

    @Override
    public void onTypingMessage(User user, Room room) {
        super.onTypingMessage(user, room);
        if (user.getId() != SessionManager.getInstance().getKeySaveId()
                && room.getRoomId() == mRoom.getRoomId() && room.getTypeRoom() == mRoom.getTypeRoom()) {
            mTvTyping.setVisibility(View.VISIBLE);
            String line;
            // Names shorter than 20 characters show in full. Longer names keep their first 17
            // characters plus "...", so a 25-character name shows 17 characters, then "... " and
            // the typing text.
            if (user.getName().length() < 20) {
                line = user.getName() + " " + getResources().getString(R.string.text_line_chat_typing);
            } else {
                line = user.getName().substring(0, 17) + "... " + getResources().getString(R.string.text_line_chat_typing);
            }
            mTvTyping.setText(line);
            // The typing line is hidden three seconds after this event by mOnTypingRunnable.
            mOnTypingHandler.postDelayed(mOnTypingRunnable, 3000);
        }
    }

    //===================Runnable======================

    private Runnable runnableScroll = new Runnable() {
        @Override
        public void run() {
            // The scroll happens only when the adapter holds at least two items; with zero or one
            // item nothing moves.
            if ((mAdapter.getItemCount() - 1) > 0) {
                mRecyclerView.smoothScrollToPosition(mAdapter.getItemCount() - 1);
            }
        }
    };

    private final Runnable mGetSavedMessage = new Runnable() {
        @Override
        public void run() {
            getSavedMessages();
        }
    };

    private final Runnable mTypingRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "Sent typing");
            // Sends this room's typing signal through ChatService, posted by the text watcher
            // after its 300 ms delay.
            ChatService.getChat().typingMessage(mRoom);
        }
    };

    private final Runnable mOnTypingRunnable = new Runnable() {
        @Override
        public void run() {
            mTvTyping.setVisibility(View.GONE);
        }
    };

    /**
     * Implemented by the host activity so the fragment can pass on updated room info.
     */
    public interface OnChatFragment {
        void updateInfoRoom(Room room);
    }

}
