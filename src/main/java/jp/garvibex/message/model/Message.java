/*
 * Models one chat message as a Realm row that can also be passed between Android components as a
 * Parcelable and mapped by Gson through its @Expose fields. Realm stores the fields not marked
 * @Ignore, keyed by localTimestamp. The ignored ones (play and check flags, duration, files, list
 * position and the cached Type) live only in memory. The stored int type drives getType, which
 * maps it through the nested Type enum, and setType keeps the cached mType and that code in step.
 * writeToParcel and the Parcel constructor must read and write the same fields in the same order.
 */
package jp.garvibex.message.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import io.realm.MessageRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class Message extends RealmObject implements Parcelable, MessageRealmProxyInterface {
    @Expose
    private String _id;

    @Expose
    private Room room;

    @Expose
    private int type;

    @Expose
    private String message;

    /**
     * localTimestamp is the Realm primary key and also the only input to equals and hashCode, so
     * two messages with the same local time count as one row and as equal list entries.
     */
    @Expose
    @PrimaryKey
    private long localTimestamp;

    @Expose
    private long serverTimestamp;

    @Expose
    private User user;

    @Ignore
    private boolean isPlay;

    @Expose
    @Ignore
    private long duration;

    /**
     * Not persisted. Only setType, the constructors and the Parcel path assign it, and getType
     * ignores it and derives the enum from the stored code instead.
     */
    @Ignore
    private Type mType;

    @Ignore
    private boolean isCheck;

    @Ignore
    private File file;

    @Ignore
    private File thumbnail;

    private String pathDevice;

    @Index
    @Expose
    private int status;

    @Ignore
    private int position;

    public static final Parcelable.Creator<Message> CREATOR = new Parcelable.Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel source) {
            return new Message(source);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    /**
     * The id is the current epoch milliseconds as a decimal string, e.g. 12345 ms gives "12345",
     * so two messages made in the same millisecond share it. mType starts as TEXT, and the stored
     * code starts at 0, which also maps to TEXT.
     */
    public Message() {
        mType = Type.TEXT;
        _id = System.currentTimeMillis() + "";
    }

    protected Message(Parcel in) {
        mType = Type.TEXT;
        this._id = in.readString();
        this.setRoom(in.readParcelable(Room.class.getClassLoader()));
        this.setTypeCode(in.readInt());
        this.setMessage(in.readString());
        this.setLocalTimestamp(in.readLong());
        this.setServerTimestamp(in.readLong());
        this.setUser(in.readParcelable(User.class.getClassLoader()));
        int tmpMType = in.readInt();
        // The parcel carries the enum ordinal, not its code: -1 stands for null, and UNKNOWN
        // travels as ordinal 11 even though its code is -1. Writer and reader must therefore see
        // the same constant order.
        this.mType = tmpMType == -1 ? null : Type.values()[tmpMType];
        this.file = (File) in.readSerializable();
        this.thumbnail = (File) in.readSerializable();
        this.setPathDevice(in.readString());
        this.setStatus(in.readInt());
        this.position = in.readInt();
    }

    /**
     * Builds a new message that shares the same Room, User and File references and keeps both
     * timestamps, so it still equals the source by localTimestamp. Its id is cleared to null after
     * the constructor set one. The thumbnail, duration and the play and check flags stay at their
     * defaults.
     */
    public Message copy() {
        Message copyMessage = new Message();
        copyMessage.setRoom(this.getRoom());
        copyMessage.setType(mType);
        // Runs after setType, so the source's stored code overwrites the code derived from mType
        // if the two disagree.
        copyMessage.setTypeCode(this.getTypeCode());
        copyMessage.setUser(this.getUser());
        copyMessage.setFile(file);
        copyMessage.setLocalTimestamp(this.getLocalTimestamp());
        copyMessage.setServerTimestamp(this.getServerTimestamp());
        copyMessage.setStatus(this.getStatus());
        copyMessage.setPathDevice(this.getPathDevice());
        copyMessage.setPosition(position);
        copyMessage.setId(null);
        copyMessage.setMessage(this.getMessage());
        return copyMessage;
    }

    public String getId() {
        return _id;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public void setId(String id) {
        _id = id;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public Room getRoom() {
        return room;
    }

    public void setRoom(Room room) {
        this.room = room;
    }

    public int getTypeCode() {
        return type;
    }

    public void setTypeCode(int typeCode) {
        this.type = typeCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getLocalTimestamp() {
        return localTimestamp;
    }

    public void setLocalTimestamp(long localTimestamp) {
        this.localTimestamp = localTimestamp;
    }

    /**
     * Returns a boxed Long. The setter below unboxes its argument, so passing null throws
     * NullPointerException.
     */
    public Long getServerTimestamp() {
        return serverTimestamp;
    }

    public void setServerTimestamp(Long serverTimestamp) {
        this.serverTimestamp = serverTimestamp;
    }

    /**
     * Derived from the stored code on each call, e.g. code 7 gives STICKER and an unlisted code
     * such as 42 gives UNKNOWN.
     */
    public Type getType() {
        return Type.fromCode(getTypeCode());
    }

    /**
     * mType is assigned before getCode is read, so a null argument throws NullPointerException
     * after mType has already become null.
     */
    public void setType(Type type) {
        mType = type;
        setTypeCode(mType.getCode());
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getPathDevice() {
        return pathDevice;
    }

    public void setPathDevice(String pathDevice) {
        this.pathDevice = pathDevice;
    }

    public File getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(File thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Message) {
            Message message = (Message) obj;
            return message.getLocalTimestamp() == this.getLocalTimestamp();
        }
        return false;
    }

    /**
     * Dividing by 1000 keeps equal timestamps on equal hashes, as equals requires. For example,
     * 1500 and 1999 both hash to 1, so they collide but still compare unequal.
     */
    @Override
    public int hashCode() {
        return (int) (this.getLocalTimestamp() / 1000L);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Room is written through its own writeToParcel, which leaves out messageEnd, so the
     * Message-to-Room link cannot loop back into this message.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._id);
        dest.writeParcelable(this.getRoom(), flags);
        dest.writeInt(this.getTypeCode());
        dest.writeString(this.getMessage());
        dest.writeLong(this.getLocalTimestamp());
        // getServerTimestamp boxes the value and writeLong unboxes it again.
        dest.writeLong(this.getServerTimestamp());
        dest.writeParcelable(this.getUser(), flags);
        dest.writeInt(this.mType == null ? -1 : this.mType.ordinal());
        dest.writeSerializable(this.file);
        dest.writeSerializable(this.thumbnail);
        dest.writeString(getPathDevice());
        dest.writeInt(getStatus());
        dest.writeInt(this.position);
    }

    /**
     * Codes 0 to 10 equal the ordinals of TEXT through SYSTEM, and UNKNOWN comes last with code -1
     * and ordinal 11.
     */
    public enum Type {
        TEXT(0),
        IMAGE(1),
        VIDEO(2),
        AUDIO(3),
        FILE(4),
        LOCATION(5),
        CONTACT(6),
        STICKER(7),
        ALBUM(8),
        CALL(9),
        SYSTEM(10),

        UNKNOWN(-1);
        private static final Map<Integer, Type> intToTypeMap = new HashMap<>();

        static {
            // The static block runs after all constants exist, so values() is complete. Every code
            // is distinct, so no map entry is overwritten.
            for (final Type type : values()) {
                intToTypeMap.put(type.mCode, type);
            }
        }

        private final int mCode;

        Type(final int code) {
            mCode = code;
        }

        public int getCode() {
            return mCode;
        }

        /**
         * Any code missing from the map falls back to UNKNOWN. A code of -1 finds UNKNOWN directly
         * in the map.
         */
        public static Type fromCode(final int code) {
            Type type = intToTypeMap.get(code);
            if (type == null) {
                return Type.UNKNOWN;
            }
            return type;
        }
    }

    @Override
    public String realmGet$_id() {
        return _id;
    }

    @Override
    public Room realmGet$room() {
        return room;
    }

    @Override
    public int realmGet$type() {
        return type;
    }

    @Override
    public String realmGet$message() {
        return message;
    }

    @Override
    public long realmGet$localTimestamp() {
        return localTimestamp;
    }

    @Override
    public long realmGet$serverTimestamp() {
        return serverTimestamp;
    }

    @Override
    public User realmGet$user() {
        return user;
    }

    @Override
    public int realmGet$status() {
        return status;
    }

    @Override
    public String realmGet$pathDevice() {
        return pathDevice;
    }

    @Override
    public void realmSet$_id(String _id) {
        this._id = _id;
    }

    @Override
    public void realmSet$room(Room room) {
        this.room = room;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
    }

    @Override
    public void realmSet$message(String message) {
        this.message = message;
    }

    @Override
    public void realmSet$localTimestamp(long localTimestamp) {
        this.localTimestamp = localTimestamp;
    }

    @Override
    public void realmSet$serverTimestamp(long serverTimestamp) {
        this.serverTimestamp = serverTimestamp;
    }

    @Override
    public void realmSet$user(User user) {
        this.user = user;
    }

    @Override
    public void realmSet$status(int status) {
        this.status = status;
    }

    @Override
    public void realmSet$pathDevice(String pathDevice) {
        this.pathDevice = pathDevice;
    }
}
