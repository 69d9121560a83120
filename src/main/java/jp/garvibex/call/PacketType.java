/*
 * Maps socket packet codes to enum constants and back. getCode gives the event name used when
 * registering socket handlers, and fromCode resolves a received code.
 */
package jp.garvibex.call;

import java.util.HashMap;
import java.util.Map;

public enum PacketType {
    INIT_USER("initUser"),
    READY("101"),
    MESSAGE("M"),
    CALL("call"),
    JOIN_CALL("JC"),
    ACCEPT_CALL("acceptCall"),
    BUSY_CALL("busyCall"),
    REJECT_CALL("rejectCall"),
    R_UPDATE("RU"),
    R_USER_UPDATE("UU"),
    R_USER_JOIN("J"),
    R_USER_ADD("A"),
    R_LEAVE("L"),
    R_KICK_OUT("K"),
    R_TYPING("T"),
    MESSAGE_CONTENT("m"),
    CALL_CONTENT("callContent"),
    UNKNOWN("X");

    private final String mCode;
    private static final Map<String, PacketType> codeToTypeMap = new HashMap<String, PacketType>();

    PacketType(String code) {
        mCode = code;
    }

    public String getCode() {
        return mCode;
    }

    static {
        for (PacketType type : PacketType.values()) {
            codeToTypeMap.put(type.mCode, type);
        }
    }

    public static PacketType fromCode(String code) {
        PacketType type = codeToTypeMap.get(code);
        // Unregistered codes and null fall back to UNKNOWN instead of returning null, so
        // fromCode("Z") gives UNKNOWN.
        if (type == null)
            type = PacketType.UNKNOWN;
        return type;
    }
}
