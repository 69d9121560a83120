// Stand-in for the chat backend: a socket.io server (netty-socketio, protocol of socket.io-client 1.0.x) speaking the
// chat module's events (jp.garvibex.message.PacketType) and relaying the call module's signalling, all in memory.
package server;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.listener.DataListener;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Users are known by the userId their socket sent with initUser. Rooms are keyed by (roomId, typeRoom) and get a
 * server _id. A message goes to every member, its sender included; a member with no socket gets it in its unread
 * list, handed over (and cleared) with the room list pushed after its next initUser. Every ack carries a Result
 * {"error", "message"}. System messages (type 10) carry the action codes of PacketType.
 */
public class ChatServer {
    private static final JsonNodeFactory JSON = JsonNodeFactory.instance;
    private static final int SYSTEM = 10;
    private static final int INVITE = 1, JOIN = 2, LEAVE = 3, ADD = 4, REMOVE = 5, NAME = 6, AVATAR = 7, CREATE = 8;

    private final Map<Integer, ObjectNode> users = new HashMap<>();
    private final Map<Integer, Set<SocketIOClient>> sockets = new HashMap<>();
    private final Map<String, ObjectNode> rooms = new LinkedHashMap<>();
    private final Map<Integer, List<ObjectNode>> unread = new HashMap<>();
    private long lastTime;
    private int lastId;

    public static void start(String host, int port) {
        Configuration config = new Configuration();
        config.setHostname(host);
        config.setPort(port);
        config.getSocketConfig().setReuseAddress(true); // a new run may bind while the last one's sockets wait out TIME_WAIT
        SocketIOServer io = new SocketIOServer(config);
        new ChatServer().listen(io);
        io.start();
    }

    private interface Handler {
        JsonNode handle(SocketIOClient client, int me, JsonNode data);
    }

    /** Runs handlers one at a time; the returned node (a Result by default) is the ack. */
    private void on(SocketIOServer io, String event, final boolean needsUser, final Handler handler) {
        io.addEventListener(event, JsonNode.class, new DataListener<JsonNode>() {
            @Override
            public void onData(SocketIOClient client, JsonNode data, AckRequest ack) {
                JsonNode reply;
                synchronized (ChatServer.this) {
                    Integer me = client.get("userId");
                    reply = needsUser && me == null ? result(1, "initUser first")
                            : handler.handle(client, me == null ? 0 : me, data == null ? JSON.objectNode() : data);
                }
                if (ack.isAckRequested()) {
                    ack.sendAckData(reply == null ? result(0, "OK") : reply);
                }
                if (event.equals("initUser") && reply == null) {
                    // after the ack, by which the app's service learns whose rooms the list holds
                    synchronized (ChatServer.this) {
                        client.sendEvent("getListRoom", roomList(client.get("userId")));
                    }
                }
            }
        });
    }

    private void listen(SocketIOServer io) {
        io.addDisconnectListener(client -> {
            synchronized (this) {
                Integer me = client.get("userId");
                if (me != null && sockets.containsKey(me)) {
                    sockets.get(me).remove(client);
                }
            }
        });
        on(io, "initUser", false, (client, me, data) -> {
            ObjectNode user = user(data.path("user"));
            int id = user.path("userId").asInt();
            if (id == 0) {
                return result(1, "user.userId is required");
            }
            client.set("userId", id);
            sockets.computeIfAbsent(id, k -> new HashSet<>()).add(client);
            for (ObjectNode room : rooms.values()) {
                if (isMember(room, id)) {
                    send(members(room), "UU", user.toString(), client.getSessionId().toString());
                }
            }
            return null;
        });
        on(io, "getListRoom", true, (client, me, data) -> {
            client.sendEvent("getListRoom", roomList(me));
            return null;
        });
        on(io, "createRoom", true, (client, me, data) -> {
            String key = key(data);
            if (rooms.containsKey(key)) {
                return result(1, "The room exists");
            }
            ObjectNode room = ((ObjectNode) data).deepCopy();
            room.put("_id", "room" + (++lastId));
            room.put("timestamp", now());
            room.put("notification", true);
            ArrayNode members = room.putArray("users");
            for (JsonNode user : data.path("users")) {
                members.add(user(user));
            }
            if (!isMember(room, me)) {
                members.add(users.get(me));
            }
            room.remove("unread");
            rooms.put(key, room);
            send(single(me), "createRoom", room);
            Set<Integer> others = members(room);
            others.remove(me);
            send(others, "createGroup", room);
            system(room, me, CREATE, null);
            return null;
        });
        on(io, "joinRoom", true, (client, me, data) -> {
            ObjectNode room = rooms.get(key(data));
            if (room == null) {
                return result(1, "No such room");
            }
            boolean joined = !isMember(room, me);
            if (joined) {
                ((ArrayNode) room.get("users")).add(users.get(me));
            }
            send(members(room), "joinRoom", room);
            send(members(room), "J", room.get("_id").asText(), String.valueOf(me));
            if (joined) {
                system(room, me, JOIN, null);
            }
            return null;
        });
        on(io, "leaveRoom", true, (client, me, data) -> {
            ObjectNode room = rooms.get(key(data));
            if (room == null || !removeMember(room, me)) {
                return result(1, "Not a member of this room");
            }
            updated(room);
            send(members(room), "L", room.get("_id").asText(), String.valueOf(me));
            system(room, me, LEAVE, null);
            return null;
        });
        on(io, "addMember", true, (client, me, data) -> {
            ObjectNode room = rooms.get(key(data.path("room")));
            if (room == null || !isMember(room, me)) {
                return result(1, "Not a member of this room");
            }
            ArrayNode added = JSON.arrayNode();
            for (JsonNode node : data.path("listUserAdd")) {
                ObjectNode user = user(node);
                if (!isMember(room, user.path("userId").asInt())) {
                    ((ArrayNode) room.get("users")).add(user);
                    added.add(user);
                }
            }
            for (JsonNode user : added) {
                ObjectNode invite = JSON.objectNode();
                invite.set("room", room);
                invite.set("user", users.get(me));
                send(single(user.path("userId").asInt()), "inviteMember", invite);
                send(members(room), "A", room.get("_id").asText(), user.path("userId").asText(), String.valueOf(me));
            }
            updated(room);
            ObjectNode body = JSON.objectNode();
            body.set("listUserAdd", added);
            system(room, me, ADD, body);
            return null;
        });
        on(io, "removeMember", true, (client, me, data) -> {
            ObjectNode room = rooms.get(key(data.path("room")));
            ObjectNode removed = user(data.path("userRemove"));
            int id = removed.path("userId").asInt();
            if (room == null || !isMember(room, me) || !removeMember(room, id)) {
                return result(1, "Not a member of this room");
            }
            send(single(id), "removeMember", room);
            send(members(room), "K", room.get("_id").asText(), String.valueOf(id), String.valueOf(me));
            updated(room);
            ObjectNode body = JSON.objectNode();
            body.set("userRemove", removed);
            system(room, me, REMOVE, body);
            return null;
        });
        on(io, "changeRoomName", true, (client, me, data) -> change(me, data, "roomName", NAME));
        on(io, "changeAvatarRoom", true, (client, me, data) -> change(me, data, "avatar", AVATAR));
        on(io, "sendMessage", true, (client, me, data) -> {
            ObjectNode room = rooms.get(key(data.path("room")));
            if (room == null || !isMember(room, me)) {
                return result(1, "Not a member of this room");
            }
            ObjectNode message = ((ObjectNode) data).deepCopy();
            message.put("_id", "message" + (++lastId));
            message.set("user", users.get(me));
            deliver(room, message, now());
            return null;
        });
        on(io, "typingMessage", true, (client, me, data) -> {
            ObjectNode room = rooms.get(key(data));
            if (room == null || !isMember(room, me)) {
                return result(1, "Not a member of this room");
            }
            ObjectNode typing = JSON.objectNode();
            typing.set("user", users.get(me));
            typing.set("room", room);
            Set<Integer> others = members(room);
            others.remove(me);
            send(others, "typingMessage", typing);
            send(others, "T", String.valueOf(me), room.get("_id").asText(), true);
            return null;
        });
        // Call signalling: relayed to the room's other members, or to the one user named in "to".
        on(io, "call", true, (client, me, data) -> {
            ObjectNode call = ((ObjectNode) data).deepCopy();
            call.set("caller", users.get(me));
            return relay(me, data.path("room"), "call", call);
        });
        on(io, "acceptCall", true, (client, me, data) -> {
            ObjectNode accept = JSON.objectNode();
            accept.set("room", data);
            accept.set("accept", users.get(me));
            return relay(me, data, "acceptCall", accept);
        });
        on(io, "rejectCall", true, (client, me, data) -> relay(me, data.path("room"), "rejectCall", data));
        on(io, "busyCall", true, (client, me, data) -> relay(me, data.path("room"), "busyCall", data));
        on(io, "callContent", true, (client, me, data) -> {
            ObjectNode content = ((ObjectNode) data).deepCopy();
            content.remove("to");
            content.set("from", users.get(me));
            send(single(data.path("to").path("userId").asInt()), "callContent", content);
            return null;
        });
        on(io, "m", true, (client, me, data) -> {
            ObjectNode message = ((ObjectNode) data).deepCopy();
            message.put("from", String.valueOf(me));
            message.put("type", data.path("type").asText());
            message.put("toServerTime", Instant.ofEpochMilli(now()).toString());
            send(single(data.path("to").asInt()), "m", message);
            return null;
        });
    }

    private JsonNode change(int me, JsonNode data, String field, int action) {
        ObjectNode room = rooms.get(key(data));
        if (room == null || !isMember(room, me)) {
            return result(1, "Not a member of this room");
        }
        room.set(field, data.get(field));
        updated(room);
        ObjectNode body = JSON.objectNode();
        body.set(field, data.get(field));
        system(room, me, action, body);
        return null;
    }

    private JsonNode relay(int me, JsonNode roomRef, String event, JsonNode payload) {
        ObjectNode room = rooms.get(key(roomRef));
        if (room == null || !isMember(room, me)) {
            return result(1, "Not a member of this room");
        }
        Set<Integer> others = members(room);
        others.remove(me);
        send(others, event, payload);
        return null;
    }

    /** Stamps the message with the server's time and the room, and hands it to every member. */
    private void deliver(ObjectNode room, ObjectNode message, long time) {
        message.put("serverTimestamp", time);
        message.put("status", 1);
        if (!message.has("localTimestamp") || message.get("localTimestamp").asLong() == 0) {
            message.put("localTimestamp", time);
        }
        room.put("timestamp", time);
        message.set("room", room);
        for (int id : members(room)) {
            if (sockets.containsKey(id) && !sockets.get(id).isEmpty()) {
                send(single(id), "receiveMessage", message);
            } else {
                unread.computeIfAbsent(id, k -> new ArrayList<>()).add(message.deepCopy());
            }
        }
    }

    /** A type-10 message whose text is the JSON body {action, user, serverTimestamp, ...}. */
    private void system(ObjectNode room, int me, int action, ObjectNode body) {
        long time = now();
        ObjectNode text = body == null ? JSON.objectNode() : body;
        text.put("action", action);
        text.set("user", users.get(me));
        text.put("serverTimestamp", time);
        ObjectNode message = JSON.objectNode();
        message.put("_id", "message" + (++lastId));
        message.put("type", SYSTEM);
        message.put("message", text.toString());
        message.set("user", users.get(me));
        deliver(room, message, time);
    }

    private void updated(ObjectNode room) {
        send(members(room), "updateInfoRoom", room);
        send(members(room), "RU", room.toString());
    }

    private ObjectNode roomList(int me) {
        ObjectNode list = JSON.objectNode();
        ArrayNode array = list.putArray("rooms");
        List<ObjectNode> mine = unread.remove(me);
        for (ObjectNode room : rooms.values()) {
            if (isMember(room, me)) {
                ObjectNode copy = room.deepCopy();
                ArrayNode messages = copy.putArray("unread");
                for (ObjectNode message : mine == null ? new ArrayList<ObjectNode>() : mine) {
                    if (key(message.path("room")).equals(key(room))) {
                        messages.add(message);
                    }
                }
                array.add(copy);
            }
        }
        return list;
    }

    /** Sends copies: netty encodes them later, on its own thread. */
    private void send(Set<Integer> ids, String event, Object... args) {
        for (int i = 0; i < args.length; i++) {
            args[i] = args[i] instanceof JsonNode ? ((JsonNode) args[i]).deepCopy() : args[i];
        }
        for (int id : ids) {
            for (SocketIOClient client : sockets.getOrDefault(id, new HashSet<SocketIOClient>())) {
                client.sendEvent(event, args);
            }
        }
    }

    /** The user as the server knows it, or as given when unknown. */
    private ObjectNode user(JsonNode node) {
        ObjectNode user = users.get(node.path("userId").asInt());
        if (user == null) {
            user = JSON.objectNode();
            user.put("userId", node.path("userId").asInt());
            user.set("userName", node.path("userName"));
            user.set("avatar", node.path("avatar"));
            user.put("_id", "user" + node.path("userId").asInt());
            if (user.path("userId").asInt() != 0) {
                users.put(user.path("userId").asInt(), user);
            }
        } else {
            for (String field : new String[]{"userName", "avatar"}) {
                if (node.hasNonNull(field)) {
                    user.set(field, node.get(field));
                }
            }
        }
        return user;
    }

    private static Set<Integer> single(int id) {
        Set<Integer> set = new HashSet<>();
        set.add(id);
        return set;
    }

    private static Set<Integer> members(ObjectNode room) {
        Set<Integer> ids = new HashSet<>();
        for (JsonNode user : room.path("users")) {
            ids.add(user.path("userId").asInt());
        }
        return ids;
    }

    private static boolean isMember(ObjectNode room, int id) {
        return members(room).contains(id);
    }

    private static boolean removeMember(ObjectNode room, int id) {
        ArrayNode users = (ArrayNode) room.get("users");
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).path("userId").asInt() == id) {
                users.remove(i);
                return true;
            }
        }
        return false;
    }

    private static String key(JsonNode room) {
        return room.path("roomId").asInt() + ":" + room.path("typeRoom").asInt();
    }

    private static ObjectNode result(int error, String message) {
        ObjectNode result = JSON.objectNode();
        result.put("error", error);
        result.put("message", message);
        return result;
    }

    /** Strictly increasing, so server timestamps of one room never tie. */
    private long now() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }
}
