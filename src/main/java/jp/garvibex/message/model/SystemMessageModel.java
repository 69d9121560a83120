/*
 * Holds one system message as Gson-exposed fields: an action code, the users involved, room name,
 * avatar and server timestamp; Lombok's @Data generates accessors, equals and hashCode.
 */
package jp.garvibex.message.model;

import com.google.gson.annotations.Expose;

import java.util.List;

import lombok.Data;

@Data
public class SystemMessageModel {
    @Expose
    private int action;
    @Expose
    private User user;
    @Expose
    private User userRemove;
    @Expose
    private List<User> listUserInvite;
    @Expose
    private List<User> listUserAdd;
    @Expose
    private String roomName;
    @Expose
    private String avatar;
    @Expose
    private long serverTimestamp;
}
