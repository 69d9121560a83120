package jp.garvibex.message;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import io.socket.client.Ack;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import jp.garvibex.message.Constant.ChatConstant;
import jp.garvibex.message.model.DataHelper;
import jp.garvibex.message.model.Message;
import jp.garvibex.message.model.Room;
import jp.garvibex.message.model.User;
import jp.garvibex.message.utils.CacheManager;

import org.json.JSONObject;

/**
 * The chat on the shared socket: emits the packets, and hands every server event, ack and time-out
 * on, on the main thread, to the listener (ReceiverMessageService), to NotifyManager and, as a
 * local broadcast with "action" and "data", to the screens' CallbackManager.
 */
public class ChatManager {

    public interface Listener {
        void eventOnListener(PacketType type, JSONObject data);

        void eventEmitListener(PacketType type, JSONObject data);

        void eventTimeOut(PacketType type);
    }

    /**
     * Milliseconds, for postDelayed: ten seconds.
     */
    private static final long TIME_OUT = 10000;

    private final Context mContext;
    private final Socket mSocket;
    private final NotifyManager mNotifyManager;
    private final DataHelper mDataHelper = new DataHelper();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Listener mListener;

    ChatManager(Context context, Socket socket) {
        // The application context, so holding it keeps no activity alive.
        mContext = context.getApplicationContext();
        mNotifyManager = new NotifyManager(mContext);
        mSocket = socket;
        for (final PacketType type : PacketType.values()) {
            // Only types named ON_ are server events; passing the type twice marks the packet as a
            // server event in hand().
            if (type.name().startsWith("ON_")) {
                mSocket.on(type.getKey(), new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        hand(type, type, args);
                    }
                });
            }
        }
        // The server knows a socket's user only from initUser, so it is sent again on every connect.
        mSocket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                login();
            }
        });
        // The shared socket may already be connected; if not, login does nothing now and the
        // connect handler sends it later.
        login();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public boolean isConnect() {
        return mSocket.connected();
    }

    /**
     * Keeps the user in CacheManager, which the module reads, then logs it in.
     */
    public void initUser(User user, int deviceType, String deviceToken) {
        // Cached before login, because login reads the user and device back from CacheManager.
        CacheManager cache = CacheManager.getInstance();
        cache.saveUserId(user.getId());
        cache.saveUserName(user.getName());
        cache.setSaveUserAvatar(user.getAvatar());
        cache.saveDeviceType(deviceType);
        cache.saveDeviceToken(deviceToken);
        login();
    }

    private void login() {
        CacheManager cache = CacheManager.getInstance();
        // A user id of 0 means no user is cached; nothing is sent until initUser.
        if (cache.getUserId() != 0 && isConnect()) {
            emit(PacketType.EMIT_INIT_USER, mDataHelper.toJsonInit(mDataHelper.toUserModel(),
                    cache.getDeviceType(), cache.getDeviceToken()));
        }
    }

    public void createRoom(Room room) {
        emit(PacketType.EMIT_ROOM_CREATE, mDataHelper.toJsonRoom(room));
    }

    public void joinRoom(Room room) {
        emit(PacketType.EMIT_ROOM_JOIN, mDataHelper.toJsonRoom(room));
    }

    public void leaveRoom(Room room) {
        emit(PacketType.EMIT_ROOM_LEAVE, mDataHelper.toJsonRoom(room));
    }

    public void addMember(Room room, List<User> users) {
        emit(PacketType.EMIT_ROOM_ADD_MEMBER, mDataHelper.toJsonMember(room, users));
    }

    public void removeMember(Room room, User user) {
        emit(PacketType.EMIT_ROOM_REMOVE_MEMBER, mDataHelper.toJsonMemberRemove(room, user));
    }

    public void changeRoomName(Room room) {
        emit(PacketType.EMIT_ROOM_CHANGE_NAME, mDataHelper.toJsonRoom(room));
    }

    public void changeRoomAvatar(Room room) {
        emit(PacketType.EMIT_ROOM_CHANGE_AVATAR, mDataHelper.toJsonRoom(room));
    }

    public void sendMessage(Message message) {
        emit(PacketType.EMIT_MESSAGE_SEND, mDataHelper.toJsonMessage(message));
    }

    public void typingMessage(Room room) {
        emit(PacketType.EMIT_MESSAGE_TYPING, mDataHelper.toJsonRoom(room));
    }

    /**
     * Emits with an ack; whichever of the ack and the time-out comes first is handed on.
     */
    private void emit(final PacketType type, JSONObject data) {
        // The ack comes on the socket's thread and the time-out on the main thread; compareAndSet
        // lets only the first through, so an ack after a time-out is dropped.
        final AtomicBoolean done = new AtomicBoolean();
        final Runnable timeOut = new Runnable() {
            @Override
            public void run() {
                if (done.compareAndSet(false, true)) {
                    hand(PacketType.TIME_OUT, type);
                }
            }
        };
        // Posted before the emit so that even a fast ack finds the time-out to remove.
        mHandler.postDelayed(timeOut, TIME_OUT);
        mSocket.emit(type.getKey(), new Object[]{data}, new Ack() {
            @Override
            public void call(Object... args) {
                if (done.compareAndSet(false, true)) {
                    mHandler.removeCallbacks(timeOut);
                    hand(type, null, args);
                }
            }
        });
    }

    /**
     * @param type the packet broadcast to the screens
     * @param on   the server event, or null for an ack; for a time-out, the packet that timed out
     */
    private void hand(final PacketType type, final PacketType on, Object... args) {
        // With no argument, or one that is not a JSONObject, data is an empty object, so the
        // broadcast "data" is never null.
        final JSONObject data = args.length > 0 && args[0] instanceof JSONObject
                ? (JSONObject) args[0] : new JSONObject();
        // Everything is handed on from the main thread, in the order it arrives.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    // A time-out reaches the listener as the packet that timed out, and the
                    // broadcast below goes out with TIME_OUT's action.
                    if (type == PacketType.TIME_OUT) {
                        mListener.eventTimeOut(on);
                    } else if (on != null) {
                        mListener.eventOnListener(type, data);
                    } else {
                        mListener.eventEmitListener(type, data);
                    }
                }
                // Only server events notify; acks (on is null) and time-outs (on is another
                // packet) do not.
                if (on == type) {
                    // The room on screen (ChatActivity keeps it in ChatConstant) gives no notification.
                    mNotifyManager.ignoreRoom(ChatConstant.isChatScreen ? ChatConstant.currentRoom : -1);
                    mNotifyManager.show(type, data);
                }
                // The action is both the intent action and the "action" extra.
                Intent intent = new Intent(type.getAction());
                intent.putExtra("action", type.getAction());
                intent.putExtra("data", data.toString());
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
        });
    }
}
