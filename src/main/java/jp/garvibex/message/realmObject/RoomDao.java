/*
 * Stores and maintains chat rooms and their messages in Realm. Most methods open their own default
 * Realm, run one transaction and close the instance: in a finally for synchronous calls, or in the
 * success and error callbacks for async ones. A room is found by its roomId and typeRoom pair, and
 * messages are reached through their room link fields. updateEndMessage keeps each room's last
 * message, timestamp and unread count, reading ChatConstant's static screen state to leave the
 * open chat's count alone. syncWithRoomNumber deletes group and event rooms, along with their
 * messages, that a given room list no longer contains.
 */
package jp.garvibex.message.realmObject;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.List;

import jp.garvibex.message.Constant.ChatConstant;
import jp.garvibex.message.model.Message;
import jp.garvibex.message.model.Room;
import jp.garvibex.message.model.User;

public class RoomDao extends RealmDao<Room> {
    /**
     * Binds the inherited generic methods to Room.class.
     */
    public RoomDao() {
        super(Room.class);
    }

    /**
     * close releases only this call's count on the thread's Realm, which the dao's constructor
     * keeps open, so the returned managed Room stays readable on this thread.
     */
    public Room getRoom(int friendId){
        Realm mRealm = Realm.getDefaultInstance();
        Room room = mRealm.where(Room.class).equalTo("friendId",friendId).findFirst();

        mRealm.close();
        return room;
    }

    /**
     * Looks up by the roomId and typeRoom pair and closes its instance the same way getRoom(int)
     * does.
     */
    public Room getRoom(int roomId, int typeRoom){
        Realm mRealm = Realm.getDefaultInstance();
        Room room = mRealm.where(Room.class).equalTo("roomId", roomId).equalTo("typeRoom", typeRoom).findFirst();
        mRealm.close();
        return room;
    }

    /**
     * Zeroes the unread count on the stored room matching the pair. The managed copy is found
     * inside the transaction, so the argument may be unmanaged; if nothing matches, nothing is
     * written.
     */
    public void resetRoom(final Room room){
        Realm mRealm = Realm.getDefaultInstance();
        try{
            mRealm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    Room getRoom = realm.where(Room.class).equalTo("roomId", room.getRoomId()).equalTo("typeRoom",room.getTypeRoom()).findFirst();
                    if(getRoom!=null){
                        getRoom.setMessageNumber(0);
                    }
                }
            });
        }finally {
            if (mRealm != null) {
                mRealm.close();
            }
        }
    }

    /**
     * Copies only the notification flag from the given room onto the stored one. A null room or a
     * missing stored room writes nothing.
     */
    public void updateNotify(final Room room){
        Realm mRealm = Realm.getDefaultInstance();
        try{
            if(room!=null){
                mRealm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        Room getRoom = realm.where(Room.class).equalTo("roomId", room.getRoomId()).equalTo("typeRoom",room.getTypeRoom()).findFirst();
                        if(getRoom!=null){
                            getRoom.setNotification(room.isNotification());
                        }
                    }
                });
            }
        }finally {
            if (mRealm != null) {
                mRealm.close();
            }
        }
    }

    /**
     * Upserts the whole room by primary key; a null room is skipped and the instance is still
     * closed.
     */
    public void insertRoom(final Room room){
        Realm mRealm = Realm.getDefaultInstance();
        try{
            if(room!=null){
                mRealm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        realm.copyToRealmOrUpdate(room);
                    }
                });
            }
        }finally {
            if (mRealm != null) {
                mRealm.close();
            }
        }
    }

    /**
     * In one transaction it links the message to the stored room, upserts it, makes it the room's
     * end message and sets the room timestamp from the message's server timestamp. The unread
     * count grows only when the room is not open on the chat screen and the message is neither
     * CALL nor SYSTEM. If no stored room matches, even the message is not saved.
     */
    public void updateEndMessage(final Room room, final Message message, final int addMessage){
        Realm mRealm = Realm.getDefaultInstance();
        try{
            if(room!=null){
                mRealm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        Room getRoom = realm.where(Room.class).equalTo("roomId", room.getRoomId()).equalTo("typeRoom",room.getTypeRoom()).findFirst();
                        if(getRoom!=null){
                            // The message is pointed at a detached snapshot of the stored room
                            // rather than at the caller's room object.
                            Room roomData = realm.copyFromRealm(getRoom);
                            message.setRoom(roomData);

                            // copyToRealmOrUpdate also copies linked objects and returns the
                            // managed message, and a managed room can only link to a managed
                            // message.
                            Message messageData = realm.copyToRealmOrUpdate(message);
                            getRoom.setMessageEnd(messageData);
                            getRoom.setTimestamp(message.getServerTimestamp());
                            // The caller's room ids are compared with ChatConstant, so the room
                            // open on the chat screen keeps its count.
                            if(!isCurrentRoom(room)){
                                int currentMessageNumber = getRoom.getMessageNumber();
                                //ignore system and call
                                if(message.getType() != Message.Type.CALL && message.getType() != Message.Type.SYSTEM){
                                    // Example: a count of 4, addMessage 2 and a text message while
                                    // another chat is open give 4 + 1 + 2 = 7.
                                    getRoom.setMessageNumber(currentMessageNumber + 1 + addMessage);
                                }
                            }
                        }
                    }
                });
            }
        }finally {
            if (mRealm != null) {
                mRealm.close();
            }
        }
    }

    private boolean isCurrentRoom(Room room){
        // True only while the chat screen flag is set and both the open room id and type match
        // this room.
        return ChatConstant.isChatScreen && ChatConstant.currentRoom == room.getRoomId()
                && ChatConstant.currentType == room.getTypeRoom();
    }

    /**
     * Deletes only the Room row; its messages remain until removeAllMessageInRoom is called.
     */
    public void removeRoom(final Room room){
        Realm mRealm = Realm.getDefaultInstance();
        try{
            mRealm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    Room removeRoom = realm.where(Room.class).equalTo("roomId", room.getId()).equalTo("typeRoom",room.getTypeRoom()).findFirst();
                    if(removeRoom!=null){
                        removeRoom.deleteFromRealm();
                    }
                }
            });
        }finally {
            if (mRealm != null) {
                mRealm.close();
            }
        }
    }

    public void removeAllMessageInRoom(final Room room){
        Realm mRealm = Realm.getDefaultInstance();
        try{
            mRealm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // Messages are matched through their room link on both id and type.
                    RealmResults<Message> messages = realm.where(Message.class).equalTo("room.roomId", room.getId()).equalTo("room.typeRoom",room.getTypeRoom()).findAll();
                    if(messages!=null){
                        messages.deleteAllFromRealm();
                    }

                }
            });
        }finally {
            if (mRealm != null) {
                mRealm.close();
            }
        }
    }

    /**
     * The instance must stay open until the async transaction ends, so it is closed in each
     * callback rather than in a finally. The listener must not be null.
     */
    public void removeRoomAsync(final Room room, final OnRoomListener listener){
        final Realm mRealm = Realm.getDefaultInstance();
        mRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Room removeRoom = realm.where(Room.class).equalTo("roomId", room.getId()).equalTo("typeRoom",room.getTypeRoom()).findFirst();
                if(removeRoom!=null){
                    removeRoom.deleteFromRealm();
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                mRealm.close();
                listener.onSuccess();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                mRealm.close();
                listener.onError(error.getMessage());
            }
        });
    }

    /**
     * Same lifecycle as removeRoomAsync: the instance is closed in whichever callback runs, before
     * the listener is notified.
     */
    public void removeAllMessageInRoomAsync(final Room room,final  OnRoomListener listener){
        final Realm mRealm = Realm.getDefaultInstance();
        mRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<Message> messages = realm.where(Message.class).equalTo("room.roomId", room.getId()).equalTo("room.typeRoom",room.getTypeRoom()).findAll();
                if(messages!=null){
                    messages.deleteAllFromRealm();
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                mRealm.close();
                listener.onSuccess();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                mRealm.close();
                listener.onError(error.getMessage());
            }
        });
    }
    /**
     * Keeps only the listed rooms of types 2 and 3. Example: stored group rooms 1, 2 and 5 with a
     * list holding group rooms 2 and 5 leave room 1 to be deleted along with its messages. An
     * empty list deletes every group and event room, and rooms of other types are untouched.
     */
    public void syncWithRoomNumber(final List<Room> rooms){
        Realm mRealm = Realm.getDefaultInstance();
        try{
            mRealm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // type 2 = group rooms, type 3 = event rooms
                    RealmQuery<Room> queryGroup = realm.where(Room.class).equalTo("typeRoom",2);
                    RealmQuery<Room> queryEvent = realm.where(Room.class).equalTo("typeRoom",3);
                    for(Room room : rooms){
                        if(room.getTypeRoom() == 2){
                            // Each notEqualTo adds one more ANDed exclusion to the query, which
                            // grows with the list.
                            queryGroup = queryGroup.notEqualTo("roomId",room.getRoomId());
                        }else{
                            // Any listed room whose type is not 2 adds its id to the event
                            // exclusions.
                            queryEvent = queryEvent.notEqualTo("roomId",room.getRoomId());
                        }
                    }
                    RealmResults<Room> groupRoom = queryGroup.findAll();
                    RealmResults<Room> eventRoom = queryEvent.findAll();
                    if(groupRoom!=null && groupRoom.size() >0){
                        for(Room room : groupRoom){
                            // Messages are deleted before their room, because this query reaches
                            // them through the room link, and that link is cleared once the room
                            // is gone.
                            RealmResults<Message> messages = realm.where(Message.class).equalTo("room.roomId", room.getId()).equalTo("room.typeRoom",room.getTypeRoom()).findAll();
                            if(messages!=null){
                                messages.deleteAllFromRealm();
                            }
                            room.deleteFromRealm();
                        }
                    }
                    if(eventRoom!=null && eventRoom.size() >0){
                        for(Room room : eventRoom){
                            RealmResults<Message> messages = realm.where(Message.class).equalTo("room.roomId", room.getId()).equalTo("room.typeRoom",room.getTypeRoom()).findAll();
                            if(messages!=null){
                                messages.deleteAllFromRealm();
                            }
                            room.deleteFromRealm();
                        }
                    }
                }
            });
        }finally {
            if (mRealm != null) {
                mRealm.close();
            }
        }
    }

    /**
     * Removes every Room row in one transaction; Message rows are left as they are.
     */
    public void removeAllRoom(){
        Realm mRealm = Realm.getDefaultInstance();
        try{
            mRealm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.delete(Room.class);
                }
            });
        }finally {
            if (mRealm != null) {
                mRealm.close();
            }
        }
    }
    /**
     * For a stored room it replaces the avatar and name, and the user list only when typeRoom is
     * not 0. A room not yet stored is inserted only when isSync is true and userId belongs to one
     * of its users. The users are upserted in every stored-room case, even when the list is not
     * assigned.
     */
    public void updateInfoRoom(final Room room,final boolean isSync,final int userId){
        Realm mRealm = Realm.getDefaultInstance();
        try{
            mRealm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    Room getRoom = realm.where(Room.class).equalTo("roomId",room.getRoomId()).equalTo("typeRoom",room.getTypeRoom()).findFirst();
                    if(getRoom!=null){
                        RealmList<User> users = new RealmList<>();
                        for(User user : room.getUsers()){
                            // A managed room's RealmList must hold managed users, so each one is
                            // upserted first and the returned managed copy is kept.
                            User userData = realm.copyToRealmOrUpdate(user);
                            users.add(userData);
                        }
                        getRoom.setAvatar(room.getAvatar());
                        getRoom.setRoomName(room.getRoomName());
                        if(room.getTypeRoom() != 0){
                            getRoom.setUsers(users);
                        }
                    }else{
                        if(isSync){
                            for(User user : room.getUsers()){
                                if(user.getId() == userId){
                                    realm.copyToRealmOrUpdate(room);
                                }
                            }
                        }
                    }
                }
            });
        }finally {
            if (mRealm != null) {
                mRealm.close();
            }
        }
    }
    /**
     * Callback contract for removeRoomAsync and removeAllMessageInRoomAsync; an error carries only
     * the Throwable's message.
     */
    public interface OnRoomListener {
        void onSuccess();
        void onError(String message);
    }
}
