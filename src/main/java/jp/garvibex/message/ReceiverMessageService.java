/*
 * Runs in the background and keeps the local room and message store in step with socket events.
 * Each start creates its DAOs, reads the user id from CacheManager and registers the service as
 * the listener of the shared chat. From then on eventOnListener sends each received packet type to
 * a handler, which parses the JSON with DataHelper and writes through RoomDao and MessageDao. The
 * handlers share the cached user id to recognize the user's own messages, and it is refreshed on
 * EMIT_INIT_USER if it was still 0.
 */
package jp.garvibex.message;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import java.util.List;

import jp.garvibex.message.model.DataHelper;
import jp.garvibex.message.model.Message;
import jp.garvibex.message.model.Room;
import jp.garvibex.message.realmObject.MessageDao;
import jp.garvibex.message.realmObject.RoomDao;
import jp.garvibex.message.utils.CacheManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiverMessageService extends Service implements ChatManager.Listener {

    private static final String TAG = ReceiverMessageService.class.getSimpleName();
    private RoomDao mRoomDao;
    private MessageDao mMessageDao;
    private DataHelper mDataHelper;
    /**
     * Current user's id; 0 while it has not been read from the cache.
     */
    private int mUserId;
    public ReceiverMessageService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding throws, so the service works only when started.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Recreates the DAOs and re-registers as listener on every start; START_STICKY asks the system
     * to restart the service after it is killed.
     */
    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        Log.d(TAG, "start Service");
        mRoomDao = new RoomDao();
        mMessageDao = new MessageDao();
        mDataHelper = new DataHelper();
        mUserId = CacheManager.getInstance().getUserId();
        // Registered only after the fields are set, because every handler uses them.
        ChatService.getChat().setListener(this);
        return START_STICKY;
    }

    @Override
    public void eventOnListener(PacketType type, JSONObject data) {
        Log.d(TAG, "eventOnListener: ");
        switch (type) {
            case ON_MESSAGE_RECEIVER:
                Message message = mDataHelper.fromJsonMessage(data);
                if (message != null) {
                    onReceiveMessage(message);
                }
                break;
            case ON_GROUP_CREATE:
                Room room = mDataHelper.fromJsonRoom(data);
                if (room != null) {
                    onCreateGroup(room);
                }
                break;
            case ON_ROOM_INVITE:
                try {
                    // Invite packets wrap the room in a "room" field, unlike the other room events
                    // that parse the whole payload; a missing field throws JSONException, which is
                    // printed and the packet skipped.
                    Room roomInvite = mDataHelper.fromJsonRoom(data.getJSONObject("room"));
                    if (roomInvite != null) {
                        onInviteRoom(roomInvite);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case ON_JOIN_ROOM:
                Room reveiverRoom = mDataHelper.fromJsonRoom(data);
                if (reveiverRoom != null) {
                    onUpdateRoomWhenJoin(reveiverRoom);
                }
                break;
            case ON_ROOM_CHANGE_NOTIFY:
                Room roomNotify = mDataHelper.fromJsonRoom(data);
                if (roomNotify != null){
                    onUpdateRoomChangeNotify(roomNotify);
                }
                break;
            case ON_ROOM_GET_LIST:
                Log.d(TAG, "eventOnListener: ");
                try{
                List<Room> rooms = mDataHelper.fromJsonRoom(data.getJSONArray("rooms"));
                // An empty room list clears every stored room; otherwise the stored rooms are
                // synced to the received list.
                if (rooms.size() > 0) {
                    onSynData(rooms);
                } else {
                    mRoomDao.removeAllRoom();
                }
                }catch (JSONException e){
                    e.printStackTrace();
                }
                break;
            case ON_ROOM_UPDATE:
                Room roomUpdate = mDataHelper.fromJsonRoom(data);
                Log.d(TAG, "eventOnListener: "+roomUpdate);
                if (roomUpdate != null){
                    onUpdateRoomInfo(roomUpdate);
                }
                break;
            case ON_ROOM_REMOVE_MEMBER:
                Room roomRemove = mDataHelper.fromJsonRoom(data);
                onRemoveRoom(roomRemove);
                break;
        }
    }

    /**
     * Deletes the room and then its stored messages.
     */
    private void onRemoveRoom(Room room) {
        mRoomDao.removeRoom(room);
        mRoomDao.removeAllMessageInRoom(room);
    }

    private void onUpdateRoomInfo(Room room) {
        Log.d(TAG, "onUpdateRoomInfo2: " + room);
        mRoomDao.updateInfoRoom(room, true,mUserId);
    }

    /**
     * First syncs the stored rooms with the received list, then refreshes each room's info and
     * stores its unread messages.
     */
    private void onSynData(List<Room> rooms) {
        Log.d(TAG, "onSynData: ");
        mRoomDao.syncWithRoomNumber(rooms);
        for (Room room : rooms){
            List<Message> messages = room.getUnread();
            int countNumber = messages.size();
            mRoomDao.updateInfoRoom(room, true,mUserId);
            if(countNumber > 0){
                mMessageDao.updateNewMessage(messages);
                // Passes the last unread message and the count minus one, the offset
                // onReceiveMessage also uses (0 for one new message): 3 unread pass the third
                // message and 2.
                mRoomDao.updateEndMessage(room,messages.get(countNumber -1),countNumber -1);
            }
        }
    }

    private void onInviteRoom(Room room) {
        Log.d(TAG, "onInviteRoom: " + room);
        // Inserts only when no room with this id and type is stored, so a repeated invite does not
        // duplicate it.
        Room getRoom = mRoomDao.getRoom(room.getRoomId(), room.getTypeRoom());
        if (getRoom == null) {
            mRoomDao.insertRoom(room);
        }
    }

    private void onUpdateRoomChangeNotify(Room room) {
        mRoomDao.updateNotify(room);
    }

    private void onUpdateRoomWhenJoin(Room room) {
        mRoomDao.updateInfoRoom(room, false,mUserId);
    }

    private void onReceiveMessage(Message message) {
        // The user's own message returning from the server marks the stored copy with status 1
        // instead of inserting a duplicate, and is no unread one (-1 offsets the one counted).
        if (message.getUser().getId() == mUserId) {
            final Room getRoom = mRoomDao.getRoom(message.getRoom().getId(), message.getRoom().getTypeRoom());
            if (getRoom != null) {
                message.setStatus(1);
                mMessageDao.updateMessage(message);
                mRoomDao.updateEndMessage(message.getRoom(), message, -1);
            }
        } else {
            final Room getRoom = mRoomDao.getRoom(message.getRoom().getId(), message.getRoom().getTypeRoom());
            if (getRoom != null) {
                mMessageDao.insertMessage(message);
                mRoomDao.updateEndMessage(message.getRoom(), message, 0);
            } else {
                // A system message for a room not stored locally is dropped; any other message
                // first creates the room from the message's room data, then is stored.
                if (message.getType() != Message.Type.SYSTEM) {
                    mRoomDao.insertRoom(mDataHelper.toRoomObject(message.getRoom(), message.getUser().getId()));
                    mMessageDao.insertMessage(message);
                    mRoomDao.updateEndMessage(message.getRoom(), message, 0);
                }
            }
        }
    }

    private void onCreateGroup(Room room) {
        Log.d(TAG, "onCreateGroup: ");
        // Same insert-if-absent rule as for invites.
        final Room getRoom = mRoomDao.getRoom(room.getRoomId(), room.getTypeRoom());
        if (getRoom == null) {
            mRoomDao.insertRoom(room);
        }
    }

    @Override
    public void eventEmitListener(PacketType type, JSONObject data) {
        switch (type) {
            case EMIT_INIT_USER:
                // The id may still be 0 if it was not cached when the service started; the init
                // packet is where it is read again.
                if (mUserId == 0) {
                    mUserId = CacheManager.getInstance().getUserId();
                }
                break;
        }
        Log.d(TAG, "eventEmitListener: ");
    }

    @Override
    public void eventTimeOut(PacketType type) {
        Log.d(TAG, "eventTimeOut: ");
    }
}
