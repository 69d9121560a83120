/*
 * Callbacks for room events. RoomClient forwards each room packet to these methods, passing socket
 * arguments as strings and the typing status as a boolean.
 */
package jp.garvibex.call;

public interface OnMecaRoomListener {
    void onUserUpdated(String userInfo, String sid);
    void onRoomUpdated(String roomInfo);
    void onUserJoined(String to, String sid);
    void onUserAdded(String to, String sid, String from);
    void onUserLeft(String to, String sid);
    void onUserKickedOut(String to, String sid, String from);
    void onUserTyping(String from, String to, boolean status);
}
