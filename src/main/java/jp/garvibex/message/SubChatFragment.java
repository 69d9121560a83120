/*
 * Fragment counterpart of the activity dispatcher: while resumed it registers with a
 * CallbackManager built from the hosting base activity, decodes each packet with the DataHelper
 * made in afterViews and calls the matching overridable hook. Unlike the activity, room updates
 * always reach onUpdateRoom, ON_ROOM_REMOVE_MEMBER has its own hook, and invite packets fall
 * through to onEmitCallback.
 */
package jp.garvibex.message;

import android.util.Log;

import java.util.List;

import jp.garvibex.message.model.DataHelper;
import jp.garvibex.message.model.Message;
import jp.garvibex.message.model.Result;
import jp.garvibex.message.model.Room;
import jp.garvibex.message.model.User;
import jp.garvibex.message.realmObject.MessageDao;

import org.androidannotations.annotations.EFragment;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class base xử lý khi có sự thay đổi, use cho fragment
 */
@EFragment
public class SubChatFragment extends BaseContainerFragment implements CallbackManager.Listener {
    private static final String TAG = SubChatFragment.class.getSimpleName();

    /**
     * Created on the first onResume from getBaseActivity(), so it is tied to the host activity;
     * unregistered on both pause and destroy.
     */
    private CallbackManager mChatCallback;
    /**
     * Only assigned in afterViews, which must precede any onMessage call.
     */
    private DataHelper mDataHelper;

    protected MessageDao mMessageDao;
    /**
     * Set by setUser and exposed via getUser; onMessage itself never reads it.
     */
    protected User mUser;

    @Override
    protected void afterViews() {
        mMessageDao = new MessageDao();
        mDataHelper = new DataHelper();
    }

    @Override
    public void onDestroy() {
        // Null when the fragment is destroyed without ever resuming.
        if (mChatCallback != null) {
            mChatCallback.unregister();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        if (mChatCallback == null) {
            mChatCallback = new CallbackManager(getBaseActivity());
        }
        // Re-registration is needed on every resume because onPause unregisters.
        mChatCallback.register(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        if (mChatCallback != null) {
            mChatCallback.unregister();
        }
        super.onPause();
    }

    /**
     * Copies id, name and avatar into a new User instead of keeping userEntity itself.
     */
    public void setUser(User userEntity) {
        mUser = new User();
        mUser.setId(userEntity.getId());
        mUser.setName(userEntity.getName());
        mUser.setAvatar(userEntity.getAvatar());
    }

    public User getUser() {
        return mUser;
    }

    protected DataHelper getDataHelper() {
        return mDataHelper;
    }

    @Override
    public void onMessage(PacketType type, JSONObject data) {
        // Each case decodes with DataHelper, whose converters log and return null on bad input, so
        // hooks may be called with null.
        switch (type) {
            case TIME_OUT:
                dismissProgressDialog();
                onTimeOut();
                break;
            case ON_ROOM_CREATE:
                Log.d(TAG, "onMessage:  create Room ");
                onCreateRoom(getDataHelper().fromJsonRoom(data));
                break;
            case ON_ROOM_GET_INFO:
                onGetRoomInfo(getDataHelper().fromJsonRoom(data));
                break;
            case ON_ROOM_GET_LIST:
                try {
                    // If "rooms" is missing or not an array the JSONException is printed and no
                    // hook runs.
                    onGetListRoom(getDataHelper().fromJsonRoom(data.getJSONArray("rooms")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case ON_ROOM_DELETE:
                onDeleteRoom(getDataHelper().fromJsonRoom(data));
                break;
            case ON_ROOM_UPDATE:
                // No membership check here: every update, including a null room from a failed
                // parse, goes to onUpdateRoom.
                Room room = getDataHelper().fromJsonRoom(data);
                onUpdateRoom(room);
                break;
            case ON_MESSAGE_RECEIVER:
                onReceiverMessage(getDataHelper().fromJsonMessage(data));
                break;
            case ON_MESSAGE_DELETE:
                onDeleteMessage(getDataHelper().fromJsonMessage(data));
                break;
            case ON_MESSAGE_EDIT:
                onEditMessage(getDataHelper().fromJsonMessage(data));
                break;
            case ON_MESSAGE_LOAD:
                try {
                    onLoadMessage(getDataHelper().fromJsonMessage(data.getJSONArray("messages")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case ON_MESSAGE_SEEM:
                try {
                    // Requires both "user" and "room" objects; a missing key skips onSeenMessage
                    // entirely.
                    onSeenMessage(getDataHelper().fromJsonUser(data.getJSONObject("user")), getDataHelper().fromJsonRoom(data.getJSONObject("room")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case ON_MESSAGE_TYPING:
                try {
                    onTypingMessage(getDataHelper().fromJsonUser(data.getJSONObject("user")), getDataHelper().fromJsonRoom(data.getJSONObject("room")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case ON_ROOM_CHANGE_NOTIFY:
                onRoomChangeNotify(getDataHelper().fromJsonRoom(data));
                break;
            case ON_ROOM_REMOVE_MEMBER:
                // Decodes the whole payload as a Room and passes only that to onRemoveMember.
                onRemoveMember(getDataHelper().fromJsonRoom(data));
                break;
            default:
                // Anything else, including ON_ROOM_INVITE, is read as a Result.
                onEmitCallback(type, getDataHelper().fromJsonResult(data));
                break;
        }
    }

    public void onRemoveMember(Room room) {

    }

    public void onRoomChangeNotify(Room room) {
        Log.e(TAG, "onRoomChangeNotify: " + room.isNotification());
    }

    public void onTimeOut() {
        Log.e(TAG, "onTimeOut: ");
    }

    /**
     * Always dismisses the progress dialog; an alert with the result's message appears only when
     * error is exactly 1, so error 0 or 2 shows nothing.
     */
    public void onEmitCallback(PacketType type, Result result) {
        dismissProgressDialog();
        if (result != null && result.getError() == 1) {
            showAlertDialog(result.getMessage());
        }
    }

    /**
     * Default no-op hooks; override the needed ones and guard against null arguments.
     */
    public void onCreateRoom(Room room) {
    }

    public void onDeleteRoom(Room room) {
    }

    public void onGetRoomInfo(Room room) {
    }

    public void onGetListRoom(List<Room> rooms) {
    }

    public void onUpdateRoom(Room room) {
    }

    public void onReceiverMessage(Message message) {
    }

    public void onDeleteMessage(Message message) {
    }

    public void onEditMessage(Message message) {
    }

    public void onLoadMessage(List<Message> messages) {
    }

    public void onSeenMessage(User user, Room room) {
    }

    public void onTypingMessage(User user, Room room) {
    }
}
