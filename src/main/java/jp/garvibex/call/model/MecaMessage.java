/*
 * Describes one chat message that Realm persists: sender id, room id, content, kind and three time
 * values, all kept as strings. Realm skips the enum field, so the kind is persisted as the
 * constant's name in mTypeString, and getType turns that name back into a Type. The nested Type
 * enum gives each kind a numeric code and maps codes back to kinds through a lookup table that is
 * filled once when the enum loads.
 */
package jp.garvibex.call.model;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.RealmModule;

import java.util.HashMap;
import java.util.Map;

@RealmModule(allClasses = true, library = true)
@SuppressWarnings({"unused", "FieldCanBeLocal", "UnusedDeclaration"})
public class MecaMessage extends RealmObject {

    private String mTypeString;
    private String mFromId;
    private String mRoomId;
    private String mContent;
    private String mCreatedTime;
    private String mServerTime;
    private String mReceivedTime;

    // Realm does not store this field, so getType reads the type from mTypeString when it is set;
    // the constructors and setType keep both in step.
    @Ignore
    private Type mType = Type.TEXT;

    public MecaMessage() {
    }

    // Both constructors call type.name(), so a null type throws NullPointerException. The
    // no-argument constructor leaves mTypeString null, so getType then falls back to the TEXT
    // default.
    public MecaMessage(String fromId, String roomId, Type type, String content, String createdTime) {
        mFromId = fromId;
        mRoomId = roomId;
        mType = type;
        mTypeString = type.name();
        mContent = content;
        mCreatedTime = createdTime;
    }

    public MecaMessage(String fromId, String roomId, Type type, String content, String createdTime, String serverTime, String receivedTime) {
        mFromId = fromId;
        mRoomId = roomId;
        mType = type;
        mTypeString = type.name();
        mContent = content;
        mCreatedTime = createdTime;
        mServerTime = serverTime;
        mReceivedTime = receivedTime;
    }

    public String getFromId() {
        return mFromId;
    }

    public void setFromId(String fromId) {
        mFromId = fromId;
    }

    public String getRoomId() {
        return mRoomId;
    }

    public void setRoomId(String roomId) {
        mRoomId = roomId;
    }

    // Prefers the stored name, so an object read back from Realm reports its saved kind. A name
    // that matches no constant makes valueOf throw IllegalArgumentException.
    public Type getType() {
        return mTypeString != null ? Type.valueOf(mTypeString) : mType;
    }

    // Updates the in-memory type and mTypeString, so the stored type changes with it.
    public void setType(Type type) {
         mType = type;
         mTypeString = type.name();
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getCreatedTime() {
        return mCreatedTime;
    }

    public void setCreatedTime(String createdTime) {
        mCreatedTime = createdTime;
    }

    public String getServerTime() {
        return mServerTime;
    }

    public void setServerTime(String serverTime) {
        mServerTime = serverTime;
    }

    public String getReceivedTime() {
        return mReceivedTime;
    }

    public void setReceivedTime(String receivedTime) {
        mReceivedTime = receivedTime;
    }

    public enum Type {

        TEXT(0),
        STICKER(1),
        IMAGE(2),
        AUDIO(3),
        VIDEO(4),
        FILE(5),
        LINK(6),
        CONTACT(7),
        LOCATION(8),
        AlBUM(9),
        NOTE(10),
        SYSTEM(11),
        UNKNOWN(-1);

        private final static Map<Integer, Type> intToTypeMap = new HashMap<Integer, Type>();
        static {
            for (Type type : Type.values()) {
                intToTypeMap.put(type.getCode(), type);
            }
        }

        private final int mCode;

        Type(int code) {
            mCode = code;
        }

        public int getCode() {
            return mCode;
        }

        /**
         * Parses the decimal string and looks it up: "2" gives IMAGE, "42" gives UNKNOWN, and "-1"
         * also gives UNKNOWN through its own entry. Text that is not an integer, or null, makes
         * parseInt throw NumberFormatException.
         */
        public static Type fromCode(String code) {
            Type type = intToTypeMap.get(Integer.parseInt(code));
            if(type == null) {
                type = Type.UNKNOWN;
            }
            return type;
        }
    }

}
