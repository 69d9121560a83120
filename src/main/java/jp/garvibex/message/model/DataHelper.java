package jp.garvibex.message.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import jp.garvibex.message.utils.CacheManager;
import jp.garvibex.message.utils.GsonHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * class helper xử lý các dữ liệu trao đổi giữa server và phía app mobile
 */
public class DataHelper {
    private final String TAG = getClass().getSimpleName();

    /**
     * chuyển model data trao đổi trên server
     *
     * @param room     room
     * @param listUser list user
     * @return jsonobject
     */
    public JSONObject toJsonMember(Room room, List<User> listUser) {
        // On a JSONException the partly filled object is still returned, so callers may send JSON
        // with keys missing.
        JSONObject data = new JSONObject();
        try {
            data.put("room", toJson(room));
            data.put("listUserAdd", toJson(listUser));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * chuyển model data trao đổi trên server, gửi room và các user cần mời
     *
     * @param room     room
     * @param listUser list user
     * @return json
     */
    public JSONObject toJsonInvite(Room room, List<User> listUser) {
        JSONObject data = new JSONObject();
        try {
            data.put("room", toJson(room));
            data.put("listUserInvite", toJson(listUser));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Tạo danh sách room private, chứa 2 user, 1 là friend và user đã đăng nhập
     *
     * @param idFriend     user id bạn bè cần tạo room
     * @param nameFriend   name bạn
     * @param avatar       avatar
     * @param currentLogin đối tượng thông tin của user đang đăng nhập
     * @return list user
     */
    public List<User> toPrivateListUser(int idFriend, String nameFriend, String avatar, User currentLogin) {
        // Order is fixed: the logged-in user comes first and the friend second. Both have _id
        // cleared and only id, name and avatar set.
        List<User> listUser = new ArrayList<>();
        User mine = new User();
        User friend = new User();

        // A null currentLogin throws here.
        mine.setId(currentLogin.getId());
        mine.setName(currentLogin.getName());
        mine.setAvatar(currentLogin.getAvatar());
        mine.set_id(null);

        friend.setId(idFriend);
        friend.setName(nameFriend);
        friend.setAvatar(avatar);
        friend.set_id(null);

        listUser.add(mine);
        listUser.add(friend);

        return listUser;
    }

    /**
     * Xoá members
     *
     * @param room       room
     * @param userRemove user remove
     * @return jsonobj
     */
    public JSONObject toJsonMemberRemove(Room room, User userRemove) {
        JSONObject data = new JSONObject();
        try {
            data.put("room", toJson(room));
            data.put("userRemove", toJson(userRemove));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e(TAG, "toJsonMemberRemove: " + data);
        return data;
    }

    /**
     * Cast data model user
     *
     * @return user model
     */
    public User toUserModel() {
        // Built from the cached login values on every call, so it reflects the cache at the moment
        // of the call.
        User user = new User();
        user.setId(CacheManager.getInstance().getUserId());
        user.setName(CacheManager.getInstance().getUserName());
        user.setAvatar(CacheManager.getInstance().getUserAvatar());
        return user;
    }

    public JSONObject toJsonMessageRoom(Message message, Room room) {
        JSONObject data = new JSONObject();
        try {
            // A null message is sent as the string "{}", not as a JSON object, so the receiver
            // gets a string value.
            if (message == null) {
                data.put("message", "{}");
            } else {
                data.put("message", toJson(message));
            }
            data.put("room", toJson(room));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public JSONObject toJsonRoom(Room room) {
        return toJson(room);
    }

    public JSONObject toJsonUser(User user) {
        return toJson(user);
    }

    public JSONObject toJsonMessage(Message message) {
        return toJson(message);
    }

    /**
     * gửi các thông tin login, deviceid và token để login và socket server trên lúc đầu
     *
     * @param user        thông tin đăng nhập
     * @param deviceType  loại thiết bị
     * @param deviceToken token để gửi thông điệp
     * @return json
     */
    public JSONObject toJsonInit(User user, int deviceType, String deviceToken) {
        JSONObject data = new JSONObject();
        try {
            data.put("user", toJson(user));
            data.put("deviceType", deviceType);
            data.put("deviceToken", deviceToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Chuyển dữ liệu jsonobject thành room model
     *
     * @param data jsondata
     * @return room model
     */
    public Room fromJsonRoom(JSONObject data) {
        // Every fromJson wrapper catches all exceptions and returns null, so callers must check
        // for null rather than catch.
        try {
            return fromJson(data, Room.class);
        } catch (Exception e) {
            Log.e(TAG, "fromJsonRoom: " + e.toString());
            return null;
        }
    }

    /**
     * Chuyển dữ liệu jsonarray thành list entity
     *
     * @param data data response from server
     * @return list room
     */
    public List<Room> fromJsonRoom(JSONArray data) {
        try {
            return fromJson(data, Room.class);
        } catch (Exception e) {
            Log.e(TAG, "fromJsonRoom: " + e.toString());
            return null;
        }
    }

    /**
     * chuyển dữ liệu jsonarray thành list message entity
     *
     * @param data data response from server
     * @return list message
     */
    public List<Message> fromJsonMessage(JSONArray data) {
        try {
            return fromJson(data, Message.class);
        } catch (Exception e) {
            Log.e(TAG, "fromJsonMessage: " + e.toString());
            return null;
        }
    }

    /**
     * @param data data to cast
     * @return list user
     */
    public List<User> fromJsonUser(JSONArray data) {
        try {
            return fromJson(data, User.class);
        } catch (Exception e) {
            Log.e(TAG, "fromJsonUser: " + e.toString());
            return null;
        }
    }

    public User fromJsonUser(JSONObject data) {
        try {
            return fromJson(data, User.class);
        } catch (Exception e) {
            Log.e(TAG, "fromJsonUser: " + e.toString());
            return null;
        }
    }

    public Message fromJsonMessage(JSONObject data) {
        try {
            return fromJson(data, Message.class);
        } catch (Exception e) {
            Log.e(TAG, "fromJsonMessage: " + e.toString());
            return null;
        }
    }

    /**
     * @param roomEntity room entity
     * @param idFriend   idFriend
     * @return room
     */
    public Room toRoomObject(Room roomEntity, int idFriend) {
        // Copies only the listed fields and sets friendId. The users list is shared by reference,
        // not copied, and a null roomEntity throws.
        Room roomModel = new Room();
        roomModel.setFriendId(idFriend);
        roomModel.setId(roomEntity.getId());
        roomModel.setTimestamp(roomEntity.getTimestamp());
        roomModel.setTypeRoom(roomEntity.getTypeRoom());
        roomModel.setAvatar(roomEntity.getAvatar());
        roomModel.setRoomName(roomEntity.getRoomName());
        roomModel.setUsers(roomEntity.getUsers());
        roomModel.set_id(roomEntity.get_id());
        return roomModel;
    }

    public Result fromJsonResult(JSONObject data) {
        try {
            return fromJson(data, Result.class);
        } catch (Exception e) {
            Log.e(TAG, "fromJsonResult: " + e.toString());
            return null;
        }
    }

    /**
     * @param data  jsondata
     * @param clazz class
     * @param <T>   model type
     * @return models
     */
    public <T> T fromJson(JSONObject data, Class<T> clazz) {
        // A new GsonHelper is built on every call, so no parser state is kept between calls.
        GsonHelper<T> helper = new GsonHelper<>();
        return helper.fromJson(data, clazz);
    }

    public <T> List<T> fromJson(JSONArray jsonArray, Class<T> clazz) {
        GsonHelper<T> helper = new GsonHelper<>();
        return helper.fromJson(jsonArray, clazz);
    }

    /**
     * @param model model to cast
     * @param <T>   class
     * @return jsonobject
     */
    public <T> JSONObject toJson(T model) {
        GsonHelper<T> helper = new GsonHelper<>();
        return helper.toJson(model);
    }

    public <T> JSONArray toJson(List<T> models) {
        // Each element is converted on its own and added in list order. An empty list gives an
        // empty array, and a null list throws.
        JSONArray jsonArray = new JSONArray();
        for (T obj : models) {
            jsonArray.put(toJson(obj));
        }
        return jsonArray;
    }
}
