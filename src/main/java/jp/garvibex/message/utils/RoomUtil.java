/*
 * Builds Room objects and passes them to ChatService for creation. The current user's id, name and
 * avatar are read from CacheManager, so its init must already have run. Both methods set a null
 * id, the current time and notifications on. They differ in the type code and in how the member
 * list is formed.
 */
package jp.garvibex.message.utils;

import java.util.ArrayList;
import java.util.List;

import jp.garvibex.message.ChatService;
import jp.garvibex.message.model.Room;
import jp.garvibex.message.model.User;

public class RoomUtil {

    public static void createPrivateRoom(User friendUser) {
        List<User> users = new ArrayList<>();

        User user = new User();
        user.setId(CacheManager.getInstance().getUserId());
        user.setName(CacheManager.getInstance().getUserName());
        user.setAvatar(CacheManager.getInstance().getUserAvatar());

        users.add(user);
        // The current user always comes first and the friend second; no check stops the friend
        // being the same user.
        users.add(friendUser);
        Room room = new Room();
        room.set_id(null);
        // 0 = private room
        room.setTypeRoom(0);
        room.setTimestamp(System.currentTimeMillis());
        room.setNotification(true);
        room.setUsers(users);

        ChatService.getChat().createRoom(room);
    }


    /**
     * isHaveMineUser says whether the caller's list already holds the current user. If it is
     * false, that user is appended to the caller's own list, so passing false when the user is
     * already there lists them twice.
     */
    public static void createPublicRoom(List<User> users, boolean isHaveMineUser) {
        if (!isHaveMineUser) {
            User user = new User();
            user.setId(CacheManager.getInstance().getUserId());
            user.setName(CacheManager.getInstance().getUserName());
            user.setAvatar(CacheManager.getInstance().getUserAvatar());
            users.add(user);
        }

        Room room = new Room();
        room.set_id(null);
        // 1 = public (group) room
        room.setTypeRoom(1);
        room.setTimestamp(System.currentTimeMillis());
        room.setNotification(true);
        room.setUsers(users);

        ChatService.getChat().createRoom(room);

    }

}
