package io.realm;

import jp.garvibex.message.model.Room;
import jp.garvibex.message.model.User;

/**
 * Per-field accessors of the stored Message fields; the realmGet$ and realmSet$ pair for a field reads or
 * writes it.
 */
public interface MessageRealmProxyInterface {
    public String realmGet$_id();
    public void realmSet$_id(String value);
    /**
     * Room and user are links to other stored objects, read and written through the same pair of
     * accessors as the plain fields.
     */
    public Room realmGet$room();
    public void realmSet$room(Room value);
    public int realmGet$type();
    public void realmSet$type(int value);
    public String realmGet$message();
    public void realmSet$message(String value);
    /**
     * A message keeps a local and a server timestamp as two separate longs.
     */
    public long realmGet$localTimestamp();
    public void realmSet$localTimestamp(long value);
    public long realmGet$serverTimestamp();
    public void realmSet$serverTimestamp(long value);
    public User realmGet$user();
    public void realmSet$user(User value);
    public int realmGet$status();
    public void realmSet$status(int value);
    public String realmGet$pathDevice();
    public void realmSet$pathDevice(String value);
}
