/*
 * Declares fifteen stored Room fields, each with a getter and a setter; three of them link to
 * other stored objects rather than holding plain values: leader, users and messageEnd.
 */
package io.realm;

import jp.garvibex.message.model.Message;
import jp.garvibex.message.model.User;

/**
 * Per-field accessors of the stored Room fields; the realmGet$ and realmSet$ pair for a field reads or writes
 * it.
 */
public interface RoomRealmProxyInterface {
    public String realmGet$_id();
    public void realmSet$_id(String value);
    public int realmGet$roomId();
    public void realmSet$roomId(int value);
    public String realmGet$roomName();
    public void realmSet$roomName(String value);
    public int realmGet$friendId();
    public void realmSet$friendId(int value);
    public String realmGet$avatar();
    public void realmSet$avatar(String value);
    public long realmGet$timestamp();
    public void realmSet$timestamp(long value);
    public int realmGet$typeRoom();
    public void realmSet$typeRoom(int value);
    /**
     * leader holds a whole stored User, not an id like friendId does.
     */
    public User realmGet$leader();
    public void realmSet$leader(User value);
    public boolean realmGet$notification();
    public void realmSet$notification(boolean value);
    public int realmGet$publicRoom();
    public void realmSet$publicRoom(int value);
    public int realmGet$roomIdNoteAndAlbum();
    public void realmSet$roomIdNoteAndAlbum(int value);
    public boolean realmGet$isFavorite();
    public void realmSet$isFavorite(boolean value);
    public int realmGet$messageNumber();
    public void realmSet$messageNumber(int value);
    /**
     * The list is a raw RealmList with no element type, so callers must cast what they read from
     * it.
     */
    public RealmList realmGet$users();
    public void realmSet$users(RealmList value);
    /**
     * messageEnd links a stored Message, and MessageRealmProxyInterface links back through its
     * room field, so Room and Message refer to each other.
     */
    public Message realmGet$messageEnd();
    public void realmSet$messageEnd(Message value);
}
