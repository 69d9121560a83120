/*
 * Models one chat room as a Realm row keyed by the string _id, which is also passed between
 * Android components as a Parcelable and mapped by Gson through @Expose fields. The int roomId,
 * reached through both getRoomId and getId, is what equals and hashCode compare; it is separate
 * from the primary key. Members live in a persisted RealmList, and the latest message is stored as
 * messageEnd. Waiting users, creator, unread messages and the check flag are @Ignore and exist
 * only in memory. Only part of the state crosses a Parcel, written and read in one fixed order.
 */
package jp.garvibex.message.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RoomRealmProxyInterface;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

public class Room extends RealmObject implements Parcelable, RoomRealmProxyInterface {
    /**
     * As the primary key, _id is what RealmDao.insert's copyToRealmOrUpdate matches on, so rooms
     * with the same _id are merged into one row.
     */
    @Expose
    @PrimaryKey
    private String _id;

    @Expose
    private int roomId;

    @Expose
    private String roomName;

    @Expose
    private int friendId;

    @Expose
    private String avatar;

    @Expose
    private long timestamp;

    @Expose
    private int typeRoom;

    @Expose
    private User leader;

    /**
     * Every constructor sets this to true. The Parcel constructor then replaces it with the byte
     * it reads.
     */
    @Expose
    private boolean notification;

    @Expose
    private int publicRoom;

    @Expose
    private int roomIdNoteAndAlbum;

    @Expose
    @Ignore
    private boolean isCheck;

    @Expose
    private boolean isFavorite;

    @Expose
    private int messageNumber;

    @Expose
    private RealmList<User> users;

    /**
     * Realm ignores this list, so setting it never changes the stored row. It is null until
     * setWaitingUsers runs.
     */
    @Expose
    @Ignore
    private RealmList<User> waitingUsers;

    @Ignore
    @Expose
    private User creator;

    @Expose
    @Ignore
    private RealmList<Message> unread;

    private Message messageEnd;

    public Room() {
        notification = true;
    }

    public Room(int id, String name) {
        this.notification = true;
        setRoomId(id);
        setRoomName(name);
    }

    /**
     * Reads exactly what writeToParcel wrote, in the same order. publicRoom, isFavorite and
     * messageNumber stay at 0 or false, and creator, unread, waitingUsers and messageEnd stay
     * null.
     */
    protected Room(Parcel in) {
        this.notification = true;
        this._id = in.readString();
        this.roomId = in.readInt();
        this.roomName = in.readString();
        this.avatar = in.readString();
        this.timestamp = in.readLong();
        this.typeRoom = in.readInt();
        this.friendId = in.readInt();
        this.roomIdNoteAndAlbum = in.readInt();
        this.leader = in.readParcelable(User.class.getClassLoader());
        this.notification = in.readByte() != 0;
        ArrayList<User> list = in.createTypedArrayList(User.CREATOR);
        // A null user list is written as -1 and read back as null
        if (list != null) {
            // Copying through an array wraps the members in a new unmanaged RealmList.
            this.users = new RealmList<>(list.toArray(new User[list.size()]));
        }
    }

    public RealmList<Message> getUnread() {
        return unread;
    }

    public void setUnread(RealmList<Message> unread) {
        this.unread = unread;
    }

    public User getCreator() {
        return creator;
    }

    public void setCreator(User creator) {
        this.creator = creator;
    }

    public Message getMessageEnd() {
        return messageEnd;
    }

    public void setMessageEnd(Message messageEnd) {
        this.messageEnd = messageEnd;
    }

    public int getMessageNumber() {
        return messageNumber;
    }

    public void setMessageNumber(int messageNumber) {
        this.messageNumber = messageNumber;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public int getPublicRoom() {
        return publicRoom;
    }

    public void setPublicRoom(int publicRoom) {
        this.publicRoom = publicRoom;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public int getRoomIdNoteAndAlbum() {
        return roomIdNoteAndAlbum;
    }

    public void setRoomIdNoteAndAlbum(int roomIdNoteAndAlbum) {
        this.roomIdNoteAndAlbum = roomIdNoteAndAlbum;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getFriendId() {
        return friendId;
    }

    public void setFriendId(int friendId) {
        this.friendId = friendId;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    /**
     * getId and setId use roomId, the same field as getRoomId and setRoomId. The string primary
     * key goes through get_id and set_id.
     */
    public int getId() {
        return roomId;
    }

    public void setId(int roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isNotification() {
        return notification;
    }

    public void setNotification(boolean notification) {
        this.notification = notification;
    }

    public int getTypeRoom() {
        return typeRoom;
    }

    public void setTypeRoom(int typeRoom) {
        this.typeRoom = typeRoom;
    }

    public User getLeader() {
        return leader;
    }

    public void setLeader(User leader) {
        this.leader = leader;
    }

    /**
     * Returns the RealmList itself rather than a copy, so changes made by the caller change this
     * room's members.
     */
    public List<User> getUsers() {
        return users;
    }

    /**
     * Copies the elements into a new unmanaged RealmList, and a null argument throws
     * NullPointerException. An argument whose static type is RealmList binds to the other overload
     * instead, which keeps that exact list.
     */
    public void setUsers(List<User> users) {
        this.users = new RealmList<>(users.toArray(new User[users.size()]));
    }

    /**
     * A null argument becomes an empty list, so getWaitingUsers returns non-null after any call
     * here, though it returns null before the first call.
     */
    public void setWaitingUsers(List<User> waitingUsers) {
        if (waitingUsers != null) {
            this.waitingUsers = new RealmList<>(waitingUsers.toArray(new User[waitingUsers.size()]));
        } else {
            this.waitingUsers = new RealmList<>();
        }
    }

    public List<User> getWaitingUsers() {
        return waitingUsers;
    }

    public void setUsers(RealmList<User> mUsers) {
        this.users = mUsers;
    }

    public static final Parcelable.Creator<Room> CREATOR = new Parcelable.Creator<Room>() {
        @Override
        public Room createFromParcel(Parcel source) {
            return new Room(source);
        }

        @Override
        public Room[] newArray(int size) {
            return new Room[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Room) {
            Room room = (Room) obj;
            // Only roomId is compared, so two rooms with different _id but the same roomId are
            // equal. Rooms built without a roomId all share 0.
            return room.getId() == getId();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Consistent with equals because it depends only on roomId, e.g. roomId 7 gives 217.
        return getId() * 31;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes eleven values. leader goes through its own Parcelable form and may be null.
     * writeTypedList writes -1 for a null users list, which the reader turns back into null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._id);
        dest.writeInt(this.roomId);
        dest.writeString(this.roomName);
        dest.writeString(this.avatar);
        dest.writeLong(this.timestamp);
        dest.writeInt(this.typeRoom);
        dest.writeInt(this.friendId);
        dest.writeInt(this.roomIdNoteAndAlbum);
        dest.writeParcelable(this.leader, flags);
        dest.writeByte(this.notification ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.users);
    }

    @Override
    public String toString() {
        return "Room(_id=" + this.get_id() + ", roomId=" + this.getRoomId() + ", roomName=" + this.getRoomName() + ", friendId=" + this.getFriendId() + ", avatar=" + this.getAvatar() + ", timestamp=" + this.getTimestamp() + ", typeRoom=" + this.getTypeRoom() + ", leader=" + this.getLeader() + ", notification=" + this.isNotification() + ", users=" + this.getUsers() + ", unread=" + this.getUnread() + ", creator=" + this.getCreator() + ", messageEnd=" + this.getMessageEnd() + ", messageNumber=" + this.getMessageNumber() + ", isFavorite=" + this.isFavorite() + ", publicRoom=" + this.getPublicRoom() + ", isCheck=" + this.isCheck() + ", waitingUsers=" + this.getWaitingUsers() + ", roomIdNoteAndAlbum=" + this.getRoomIdNoteAndAlbum() + ")";
    }

    @Override
    public String realmGet$_id() {
        return _id;
    }

    @Override
    public int realmGet$roomId() {
        return roomId;
    }

    @Override
    public String realmGet$roomName() {
        return roomName;
    }

    @Override
    public int realmGet$friendId() {
        return friendId;
    }

    @Override
    public String realmGet$avatar() {
        return avatar;
    }

    @Override
    public long realmGet$timestamp() {
        return timestamp;
    }

    @Override
    public int realmGet$typeRoom() {
        return typeRoom;
    }

    @Override
    public User realmGet$leader() {
        return leader;
    }

    @Override
    public boolean realmGet$notification() {
        return notification;
    }

    @Override
    public int realmGet$publicRoom() {
        return publicRoom;
    }

    @Override
    public int realmGet$roomIdNoteAndAlbum() {
        return roomIdNoteAndAlbum;
    }

    @Override
    public boolean realmGet$isFavorite() {
        return isFavorite;
    }

    @Override
    public int realmGet$messageNumber() {
        return messageNumber;
    }

    @Override
    public RealmList realmGet$users() {
        return users;
    }

    @Override
    public Message realmGet$messageEnd() {
        return messageEnd;
    }

    @Override
    public void realmSet$_id(String _id) {
        this._id = _id;
    }

    @Override
    public void realmSet$roomId(int roomId) {
        this.roomId = roomId;
    }

    @Override
    public void realmSet$roomName(String roomName) {
        this.roomName = roomName;
    }

    @Override
    public void realmSet$friendId(int friendId) {
        this.friendId = friendId;
    }

    @Override
    public void realmSet$avatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public void realmSet$timestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void realmSet$typeRoom(int typeRoom) {
        this.typeRoom = typeRoom;
    }

    @Override
    public void realmSet$leader(User leader) {
        this.leader = leader;
    }

    @Override
    public void realmSet$notification(boolean notification) {
        this.notification = notification;
    }

    @Override
    public void realmSet$publicRoom(int publicRoom) {
        this.publicRoom = publicRoom;
    }

    @Override
    public void realmSet$roomIdNoteAndAlbum(int roomIdNoteAndAlbum) {
        this.roomIdNoteAndAlbum = roomIdNoteAndAlbum;
    }

    @Override
    public void realmSet$isFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    @Override
    public void realmSet$messageNumber(int messageNumber) {
        this.messageNumber = messageNumber;
    }

    @Override
    public void realmSet$users(RealmList users) {
        this.users = users;
    }

    @Override
    public void realmSet$messageEnd(Message messageEnd) {
        this.messageEnd = messageEnd;
    }
}
