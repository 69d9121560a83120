/*
 * Lists the socket events the app emits or receives, each with a key, an action string and, for
 * some room events, a numeric action code. Two lookup maps, filled once in the static initializer,
 * turn an action string or a code back into a constant. Both lookups fall back to UNKNOWN rather
 * than returning null. NotifyManager uses fromCode to read the action carried inside a system
 * message.
 */
package jp.garvibex.message;

import java.util.HashMap;
import java.util.Map;

/**
 * Define all packet when use socket
 */
public enum PacketType {
    /*
        Data that is sent from client
     */

    EMIT_INIT_USER("initUser", "action.INIT_USER"),


    /**
     * The third argument is the action code; constants built without it get 0, which means no code
     * and keeps them out of the code lookup.
     */
    EMIT_ROOM_CREATE("createRoom", "action.EMIT_CREATE_ROOM", 8),
    EMIT_ROOM_LIST("getListRoom", "action.EMIT_ROOM_LIST", 9),
    EMIT_ROOM_INFO("getInfoRoom", "action.EMIT_ROOM_INFO"),
    EMIT_ROOM_LEAVE("leaveRoom", "action.EMIT_ROOM_LEAVE", 3),
    EMIT_ROOM_ADD_MEMBER("addMember", "action.EMIT_ROOM_ADD_MEMBER", 4),
    EMIT_ROOM_INVITE("inviteMember", "action.EMIT_ROOM_INVITE", 1),
    EMIT_ROOM_JOIN("joinRoom", "action.EMIT_ROOM_JOIN", 2),
    EMIT_ROOM_DELETE("deleteRoom", "action.EMIT_ROOM_DELETE"),
    EMIT_ROOM_REMOVE_MEMBER("removeMember", "action.EMIT_ROOM_REMOVE_MEMBER", 5),
    EMIT_ROOM_CHANGE_AVATAR("changeAvatarRoom", "action.EMIT_ROOM_CHANGE_AVATAR", 7),
    EMIT_ROOM_CHANGE_NAME("changeRoomName", "action.EMIT_ROOM_CHANGE_NAME", 6),
    EMIT_ROOM_LOAD_MESSAGE("loadMessage", "action.EMIT_ROOM_LOAD_MESSAGE"),
    EMIT_ROOM_LOAD_MORE("loadMoreMessage", "action.EMIT_ROOM_LOAD_MORE"),
    EMIT_ROOM_CHANGE_NOTIFY("changeNotification", "action.EMIT_ROOM_CHANGE_NOTIFY"),


    EMIT_MESSAGE_SEND("sendMessage", "action.EMIT_MESSAGE_SEND"),
    EMIT_MESSAGE_EDIT("editMessage", "action.EMIT_MESSAGE_EDIT"),
    EMIT_MESSAGE_DELETE("deleteMessage", "action.EMIT_MESSAGE_DELETE"),
    EMIT_MESSAGE_SEEN("seenMessage", "action.EMIT_MESSAGE_SEEN"),
    EMIT_MESSAGE_TYPING("typingMessage", "action.EMIT_MESSAGE_TYPING"),


    EMIT_CALL_CALL("call", "action.EMIT_CALL_CALL"),
    EMIT_CALL_ACCEPT("acceptCall", "action.EMIT_ACCEPT_CALL"),
    EMIT_CALL_BUSY("busyCall", "action.EMIT_BUSY_CALL"),

    EMIT_CALL_CONTENT("contentCall", "action.EMIT_CONTENT_CALL"),
    EMIT_CALL_REJECT("rejectCall", "action.EMIT_REJECT_CALL"),


    /*
        Data that receiver from server
     */
    ON_GROUP_CREATE("createGroup", "action.ON_GROUP_CREATE"),
    /**
     * Keys repeat between emitted and received constants (createRoom here and in
     * EMIT_ROOM_CREATE), so a key alone does not identify a constant; only action strings and
     * codes are looked up.
     */
    ON_ROOM_CREATE("createRoom", "action.ON_ROOM_CREATE"),
    ON_JOIN_ROOM("joinRoom", "action.ON_JOIN_ROOM"),
    ON_ROOM_DELETE("deleteRoom", "action.ON_ROOM_DELETE"),
    ON_ROOM_REMOVE_MEMBER("removeMember", "action.ON_ROOM_REMOVE_MEMBER"),
    ON_ROOM_INVITE("inviteMember", "action.ON_ROOM_INVITE"),
    ON_ROOM_UPDATE("updateInfoRoom", "action.ON_ROOM_UPDATE"),
    ON_ROOM_GET_INFO("getInfoRoom", "action.ON_ROOM_GET_INFO"),
    ON_ROOM_GET_LIST("getListRoom", "action.ON_ROOM_GET_LIST"),
    ON_ROOM_CHANGE_NOTIFY("changeNotification", "action.ON_ROOM_CHANGE_NOTIFY"),


    ON_MESSAGE_RECEIVER("receiveMessage", "action.ON_MESSAGE_RECEIVER"),
    ON_MESSAGE_EDIT("editMessage", "action.ON_MESSAGE_EDIT"),
    ON_MESSAGE_DELETE("deleteMessage", "action.ON_MESSAGE_DELETE"),
    ON_MESSAGE_SEEM("seenMessage", "action.ON_MESSAGE_SEEM"),
    ON_MESSAGE_LOAD("loadMessage", "action.ON_MESSAGE_LOAD"),
    ON_MESSAGE_TYPING("typingMessage", "action.ON_MESSAGE_TYPING"),

    ON_CALL_CALL("call", "action.ON_CALL_CALL"),
    ON_CALL_MESSAGE("callMessage", "action.ON_CALL_MESSAGE"),
    ON_CALL_ACCEPT("acceptCall", "action.ON_CALL_ACCEPT"),
    ON_CALL_BUSY("busyCall", "action.ON_CALL_BUSY"),

    ON_CALL_CONTENT("contentCall", "action.ON_CALL_CONTENT"),
    ON_CALL_REJECT("rejectCall", "action.ON_CALL_REJECT"),

    TIME_OUT("time_out", "time_out"),

    /**
     * Fallback that fromAction and fromCode return for input with no match.
     */
    UNKNOWN("X", "X");

    private final String mKey;
    private final String mAction;
    /**
     * 0 stands for no code.
     */
    private final int mActionCode;

    PacketType(String key, String action) {
        mKey = key;
        mAction = action;
        mActionCode = 0;
    }

    PacketType(String key, String action, int code) {
        mKey = key;
        mAction = action;
        mActionCode = code;
    }

    /**
     * Declared after the constants, these maps are filled by the static block once every constant
     * exists; a later constant with the same action or code would replace the earlier entry.
     */
    private static final Map<String, PacketType> mapByAction = new HashMap<>();
    private static final Map<Integer, PacketType> mapByCode = new HashMap<>();

    static {
        for (PacketType type : PacketType.values()) {
            mapByAction.put(type.mAction, type);
        }
        for (PacketType type : PacketType.values()) {
            // Skipping 0 keeps codeless constants out, so fromCode(0) yields UNKNOWN.
            if (type.getActionCode() != 0) {
                mapByCode.put(type.mActionCode, type);
            }
        }
    }

    public String getKey() {
        return mKey;
    }

    public String getAction() {
        return mAction;
    }

    public int getActionCode() {
        return mActionCode;
    }

    /**
     * Returns the action map itself rather than a copy.
     */
    public static Map<String, PacketType> getAllType() {
        return mapByAction;
    }

    /**
     * Use this method when get data from Socket event base on value of object ["action"]
     *
     * @param action value of ["action"]
     * @return element in enum if it have, otherwise it will return UNKNOWN
     */
    public static PacketType fromAction(String action) {
        // For example "action.ON_ROOM_UPDATE" gives ON_ROOM_UPDATE, while any string not listed
        // gives UNKNOWN.
        PacketType type = mapByAction.get(action);
        if (type == null) {
            type = UNKNOWN;
        }
        return type;
    }

    /**
     * Use this method when get data from Socket event base on its action code
     *
     * @param code action code
     * @return element in enum if it have, otherwise it will return UNKNOWN
     */
    public static PacketType fromCode(int code) {
        PacketType type = mapByCode.get(code);
        if (type == null) {
            type = UNKNOWN;
        }
        return type;
    }
}
