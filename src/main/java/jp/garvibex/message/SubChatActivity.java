/*
 * Base activity that, while resumed, listens to a CallbackManager and turns each incoming packet
 * into a typed hook call. onMessage picks the case by PacketType, decodes the JSON with the
 * DataHelper built in afterView, and passes the resulting Room, Message, User or Result to an
 * overridable method, so afterView must run before any packet arrives. mUser, set through setUser,
 * is the only state the dispatch reads.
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
import jp.garvibex.message.realmObject.RoomDao;

import org.androidannotations.annotations.EActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class base xử lý khi có sự thay đổi, use cho activity
 */
@EActivity
public class SubChatActivity extends BaseActivity implements CallbackManager.Listener {
    private static final String TAG = SubChatActivity.class.getSimpleName();

    /**
     * Built lazily on the first onResume and reused; registered on every resume and unregistered
     * on pause and destroy, so this activity listens only between onResume and onPause.
     */
    private CallbackManager mChatCallback;
    /**
     * Created in afterView; onMessage reaches it through getDataHelper, so a packet delivered
     * before afterView would find a null helper.
     */
    private DataHelper mDataHelper;
    protected MessageDao mMessageDao;
    protected RoomDao mRoomDao;
    /**
     * Set only through setUser; read in the ON_ROOM_UPDATE case, where membership is tested with
     * List.contains and so depends on User's equals.
     */
    protected User mUser;

    @Override
    protected void afterView() {
        mMessageDao = new MessageDao();
        mDataHelper = new DataHelper();
        mRoomDao = new RoomDao();
    }

    @Override
    public void onDestroy() {
        // The callback exists only after a first onResume, so a destroy without a resume must skip
        // the unregister.
        if (mChatCallback != null) {
            mChatCallback.unregister();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        if (mChatCallback == null) {
            mChatCallback = new CallbackManager(this);
        }
        mChatCallback.register(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (mChatCallback != null) {
            mChatCallback.unregister();
        }
        super.onPause();
    }

    /**
     * Stores a fresh User holding only id, name and avatar, so other fields of userEntity are
     * dropped and later changes to it are not seen here.
     */
    public void setUser(User userEntity) {
        mUser = new User();
        mUser.setId(userEntity.getId());
        mUser.setName(userEntity.getName());
        mUser.setAvatar(userEntity.getAvatar());
    }

    public User getChatUser() {
        return mUser;
    }

    /**
     * @return data helper
     */
    protected DataHelper getDataHelper() {
        return mDataHelper;
    }

    /**
     * xử lý thông điệp trả về từ server, và chuyển về các delegate sau để xử lý
     *
     * @param type PacketType
     * @param data jsondata
     */
    @Override
    public void onMessage(PacketType type, JSONObject data) {
        // Decoder failures do not stop dispatch: DataHelper's fromJson methods log and return
        // null, so a hook can receive null for a malformed payload.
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
                    // getJSONArray throws when "rooms" is missing or not an array; the exception
                    // is only printed and onGetListRoom is skipped for that packet.
                    onGetListRoom(getDataHelper().fromJsonRoom(data.getJSONArray("rooms")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case ON_ROOM_DELETE:
                onDeleteRoom(getDataHelper().fromJsonRoom(data));
                break;
            case ON_ROOM_UPDATE:
                // A null room, or one whose users do not include mUser, is treated as a deletion;
                // for example users [A, B] with mUser C goes to onDeleteRoom, and a parse failure
                // passes null there.
                Room room = getDataHelper().fromJsonRoom(data);
                if (room != null && room.getUsers().contains(mUser)) {
                    onUpdateRoom(room);
                } else {
                    onDeleteRoom(room);
                }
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
                    // Both "user" and "room" must be JSON objects; if either is absent the
                    // JSONException skips onSeenMessage.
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
            case ON_ROOM_INVITE:
                Log.d(TAG, "onMessage: ");
                try {
                    onRoomInviteMember(getDataHelper().fromJsonRoom(data.getJSONObject("room")), getDataHelper().fromJsonUser(data.getJSONObject("user")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                // Every other packet type is parsed as a Result and handed to onEmitCallback.
                onEmitCallback(type, getDataHelper().fromJsonResult(data));
                break;
        }
    }

    public void onRoomInviteMember(Room room, User user) {

    }

    public void onRoomChangeNotify(Room room) {
        Log.e(TAG, "onRoomChangeNotify: " + room.isNotification());
    }

    public void onTimeOut() {
        Log.e(TAG, "onTimeOut: ");
    }

    /**
     * Closes the progress dialog for every such packet and shows an alert only when error equals
     * 1; a null Result or any other error value just closes the dialog.
     */
    public void onEmitCallback(PacketType type, Result result) {
        dismissProgressDialog();
        if (result != null && result.getError() == 1) {
            showAlertDialog(result.getMessage());
        }
    }

    /**
     * The hooks from here on do nothing by default; subclasses override those they need and should
     * expect null arguments from failed decoding.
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
