package jp.garvibex.message.model;

import java.util.List;

import lombok.Data;

/**
 * Lombok generates the getters, setters, equals, hashCode and toString, so every field is matched
 * by name and its accessors change when it is renamed.
 */
@Data
public class SystemMessageModel {
    private int action;
    private User user;
    private User userRemove;
    private List<User> listUserInvite;
    private List<User> listUserAdd;
    private String roomName;
    private String avatar;
    private long serverTimestamp;
}
