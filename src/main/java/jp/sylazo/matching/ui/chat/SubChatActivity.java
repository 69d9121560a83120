/*
 * Base activity for chat screens that turns packets from a CallbackManager into typed callbacks.
 * onResume registers the activity as listener and onPause and onDestroy unregister it, so packets
 * arrive only while it is in the foreground. onMessage parses each packet's JSON with the
 * DataHelper made in afterViews and calls the matching hook. Most hooks do nothing here;
 * subclasses override the ones they need. mUser holds the chat user that ON_ROOM_UPDATE checks
 * room membership against.
 */
package jp.sylazo.matching.ui.chat;

import android.util.Log;

import java.util.List;

import jp.sylazo.matching.ui.base.BaseActivity;
import jp.garvibex.message.CallbackManager;
import jp.garvibex.message.PacketType;
import jp.garvibex.message.model.DataHelper;
import jp.garvibex.message.model.Message;
import jp.garvibex.message.model.Result;
import jp.garvibex.message.model.Room;
import jp.garvibex.message.model.User;
import jp.garvibex.message.realmObject.MessageDao;

import org.json.JSONException;
import org.json.JSONObject;

public class SubChatActivity extends BaseActivity implements CallbackManager.Listener{

    private CallbackManager mChatCallback;
    protected MessageDao mMessageDao;
    private DataHelper mDataHelper;
    protected User mUser;

    @Override
    protected void afterViews() {
        mMessageDao = new MessageDao();
        mDataHelper = new DataHelper();
    }

    @Override
    public void onDestroy() {
        // The null check covers a destroy that happens before any onResume created the callback.
        if (mChatCallback != null) {
            mChatCallback.unregister();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // The manager is made once and reused; only its registration is toggled across resume and
        // pause.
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

    public void setUser(User user) {
        // Copies id, name and avatar into a new User rather than keeping the caller's object.
        mUser = new User();
        mUser.setId(user.getId());
        mUser.setName(user.getName());
        mUser.setAvatar(user.getAvatar());
    }

    public User getChatUser() {
        // Null until setUser has been called.
        return mUser;
    }


    protected DataHelper getDataHelper() {
        // Null until afterViews has run, so onMessage depends on afterViews happening first.
        return mDataHelper;
    }

    @Override
    public void onMessage(PacketType type, JSONObject data) {
        switch (type) {
            case TIME_OUT :
                // The progress dialog is closed before the hook so a timed-out request does not
                // leave it on screen.
                dismissProgressDialog();
                onTimeOut();
                break;
            case ON_ROOM_CREATE :
                Log.d(TAG, "onMessage:  create Room ");
                onCreateRoom(getDataHelper().fromJsonRoom(data));
                break;
            case ON_ROOM_GET_INFO:
                onGetRoomInfo(getDataHelper().fromJsonRoom(data));
                break;
            case ON_ROOM_GET_LIST:
                try {
                    // If the "rooms" array is missing, the exception is printed and onGetListRoom
                    // is not called.
                    onGetListRoom(getDataHelper().fromJsonRoom(data.getJSONArray("rooms")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case ON_ROOM_DELETE:
                onDeleteRoom(getDataHelper().fromJsonRoom(data));
                break;
            case ON_ROOM_UPDATE:
                Room room = getDataHelper().fromJsonRoom(data);
                // A room the current user is no longer part of is treated as deleted
                if (room != null && room.getUsers().contains(mUser)) {
                    onUpdateRoom(room);
                } else {
                    // A null parse result also reaches this branch and is passed on to
                    // onDeleteRoom.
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
                    // Same as the room list: a missing "messages" array skips onLoadMessage.
                    onLoadMessage(getDataHelper().fromJsonMessage(data.getJSONArray("messages")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case ON_MESSAGE_SEEM:
                try {
                    // The payload nests the user and the room as separate objects; if either is
                    // missing, no hook runs.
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
                    // The argument order is room then user, the reverse of the seen and typing
                    // hooks.
                    onRoomInviteMember(getDataHelper().fromJsonRoom(data.getJSONObject("room")), getDataHelper().fromJsonUser(data.getJSONObject("user")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case ON_JOIN_ROOM:
                onJoinRoom(getDataHelper().fromJsonRoom(data));
                break;
            default:
                // Every packet type without its own case is parsed as a Result and passed to
                // onEmitCallback.
                Log.d(TAG, "onMessage: " + type +   "data " + data);
                Log.d(TAG, "onMessage: emit" + getDataHelper().fromJsonResult(data));
                onEmitCallback(type, getDataHelper().fromJsonResult(data));
                break;
        }
    }

    public void onJoinRoom(Room room) {

    }

    public void onRoomChangeNotify(Room room) {
        // Reads room without a null check, so a subclass that calls super needs a parsed room.
        Log.e(TAG, "onRoomChangeNotify: " + room.isNotification() );
    }

    public void onTimeOut(){
        Log.e(TAG, "onTimeOut: " );
    }


    public void onEmitCallback(PacketType type, Result data) {
        // The dialog is dismissed before the null check, so it closes even when no Result could be
        // parsed.
        dismissProgressDialog();
        if(data == null)
            return;
        int error = data.getError();
        if (error == 1) {
        }
    }





    /**
     * Default hook with an empty body; the same holds for each hook below it.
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

    public void onReceiverMessage(Message message){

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

    public void onRoomInviteMember(Room room, User user){

    }

}
