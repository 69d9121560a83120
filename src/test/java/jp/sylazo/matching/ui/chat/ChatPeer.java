package jp.sylazo.matching.ui.chat;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import jp.garvibex.message.ChatService;
import jp.garvibex.message.ReceiverMessageService;
import jp.garvibex.message.SocketManager;
import jp.garvibex.message.model.Message;
import jp.garvibex.message.realmObject.MessageDao;
import jp.garvibex.message.realmObject.RoomDao;
import jp.garvibex.message.utils.CacheManager;
import jp.sylazo.matching.InitParams;
import jp.sylazo.matching.R;
import jp.sylazo.matching.Tests;
import jp.sylazo.matching.ui.main.MainActivity_;
import jp.sylazo.matching.utils.ClickUtil;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * For the chat tests: the app's user started as the app starts it (main screen, then the chat service it asks for),
 * and a second user as a raw socket.io client speaking the chat protocol, since the app's chat socket is one per JVM.
 */
public class ChatPeer {

    /**
     * The server's user id for this peer's token; it tells this peer's own echoes apart from the
     * other user's events.
     */
    public final int id;
    public final String token;
    private final Socket socket;
    /**
     * Socket callbacks add to this list on the socket's thread while next() reads it on the test
     * thread, so both hold its monitor.
     */
    private final List<Object[]> events = new ArrayList<>();

    /** A signed-in account on the server, logged in to the chat. */
    public ChatPeer(String phone, String name) {
        token = Tests.account(phone, name).getToken();
        id = userId(token);
        IO.Options opts = new IO.Options();
        // Without forceNew, socket.io would reuse a manager cached for the same URL, so this peer
        // could share a connection with the app's chat socket in the same JVM.
        opts.forceNew = true;
        // Connects straight by websocket, with no long-polling phase first.
        opts.transports = new String[]{"websocket"};
        try {
            socket = IO.socket(InitParams.URL_CHAT, opts);
        } catch (Exception e) {
            // A malformed chat URL fails the test here, and the constructor needs no checked
            // exception.
            throw new AssertionError(e);
        }
        // Only these three events are recorded; any other event the server sends this peer is
        // dropped.
        for (final String event : new String[]{"receiveMessage", "typingMessage", "joinRoom"}) {
            socket.on(event, args -> {
                synchronized (events) {
                    // Assumes every payload of these events is a JSON object; any other payload
                    // throws on the socket's thread and is not recorded.
                    JSONObject data = (JSONObject) args[0];
                    // system messages and this user's own echoes aside
                    if (data.optInt("type") != 10 && (data.optJSONObject("user") == null || data.optJSONObject("user").optInt("userId") != id)) {
                        // Kept with its event name and in arrival order; next() takes the oldest
                        // of a name.
                        events.add(new Object[]{event, args[0]});
                    }
                }
            });
        }
        socket.connect();
        // emit() blocks for the ack, so the constructor returns only once the server has answered
        // initUser.
        emit("initUser", json("user", json("userId", id, "userName", name)));
    }

    /**
     * One profile request per call; callers keep the result.
     */
    public static int userId(String token) {
        return Tests.call("GET", "api/v1/users/profile", null, token).getAsJsonObject("data").get("id").getAsInt();
    }

    /**
     * For the user signed in (Tests.signIn): starts the main screen with a chat of this test's own (the chat is one
     * per process, and each test is a new process), and runs the service that it starts.
     */
    public static MainActivity_ startApp() {
        // Drops any socket SocketManager already holds, so the app connects afresh as this test's
        // user.
        if (SocketManager.getSocket() != null) {
            SocketManager.getInstance().clearSocket();
        }
        // The support library keeps its instance in this static field; clearing it makes the next
        // getInstance build one for the current application.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        // A click lock left set in this static would swallow the test's first click.
        ReflectionHelpers.setStaticField(ClickUtil.class, "sIsLocked", false);
        // Only created here: start and resume come after the service has run.
        ActivityController<MainActivity_> controller = Robolectric.buildActivity(MainActivity_.class).create();
        // The service starts next, as Android runs it: in one go, before any later message such as a server's reply
        // (the service controller would run the looper in between).
        Application app = RuntimeEnvironment.getApplication();
        // The service intent that the main screen asked for in onCreate.
        Intent start = shadowOf(app).getNextStartedService();
        ReceiverMessageService service = Robolectric.buildService(ReceiverMessageService.class, start).get();
        service.onCreate();
        service.onStartCommand(start, 0, 1);
        MainActivity_ main = controller.start().postCreate(null).resume().visible().get();
        // Tests emit to the server right after this returns, so the app must be connected and know
        // its user id first.
        Tests.waitUntil(() -> ChatService.getChat().isConnect());
        Tests.waitUntil(() -> CacheManager.getInstance().getUserId() != 0);
        return main;
    }

    /** Emits with an ack and returns it. */
    public JSONObject emit(String event, JSONObject data) {
        // One slot: a single ack is expected per emit.
        BlockingQueue<Object> ack = new ArrayBlockingQueue<>(1);
        socket.emit(event, new Object[]{data}, (Ack) args -> ack.add(args[0]));
        try {
            // poll gives null after 10 seconds with no ack, which the next line turns into a
            // failure naming the event.
            JSONObject result = (JSONObject) ack.poll(10, TimeUnit.SECONDS);
            assertNotNull(event + " got no ack", result);
            return result;
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** A room of the given key and name with these members, created by this user. */
    public JSONObject createRoom(int roomId, int typeRoom, String roomName, int... members) {
        JSONArray users = new JSONArray();
        for (int member : members) {
            users.put(json("userId", member));
        }
        // The room object that was sent is returned, so callers can pass it on as the "room" of
        // sendMessage or removeMember.
        JSONObject room = json("roomId", roomId, "typeRoom", typeRoom, "roomName", roomName, "users", users);
        emit("createRoom", room);
        return room;
    }

    public void send(JSONObject room, String text) {
        // Type 0 is a text message.
        emit("sendMessage", json("room", room, "type", 0, "message", text, "localTimestamp", System.currentTimeMillis()));
    }

    /** Waits, running the app's main looper, for the next event of this name that this user got. */
    public JSONObject next(String event) {
        // A one-element array, so the lambda can hand back what it found.
        Object[] found = new Object[1];
        Tests.waitUntil(() -> {
            synchronized (events) {
                for (Object[] e : events) {
                    if (e[0].equals(event)) {
                        // The loop returns right after the removal, so no iteration goes on over
                        // the changed list; each event is handed out once.
                        events.remove(e);
                        found[0] = e[1];
                        return true;
                    }
                }
                return false;
            }
        });
        return (JSONObject) found[0];
    }

    public void close() {
        socket.close();
    }

    /** The intent as the started activity gets it: through a parcel, so its extras are copies. */
    public static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        // Written and read back from position 0, so the copy holds no references to the original's
        // extras.
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Lets Parcelable extras of the app's own classes, such as a Room, be read back from the
        // copy.
        copy.setExtrasClassLoader(ChatPeer.class.getClassLoader());
        return copy;
    }

    /** The texts of a chat screen's message rows, oldest first (system rows aside). */
    public static List<String> shown(Activity chat) {
        RecyclerView rows = chat.findViewById(R.id.mRecyclerView);
        // Only rows that are laid out exist as children; rows beyond the list's height are not
        // returned.
        Tests.layOut(rows);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView text = rows.getChildAt(i).findViewById(R.id.mTvTextMessage);
            // Rows without a text view add nothing.
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /** The stored messages of a room (system ones aside), oldest first. */
    public static List<Message> stored(int roomId, int typeRoom) {
        List<Message> messages = new ArrayList<>();
        for (Message message : new MessageDao().getMessage(new RoomDao().getRoom(roomId, typeRoom))) {
            if (message.getType() != Message.Type.SYSTEM) {
                messages.add(message);
            }
        }
        return messages;
    }

    /** Runs the main looper's tasks that are due within this time (the screens' delays). */
    public static void idleFor(long millis) {
        // Moves the paused main looper's clock forward, running delayed tasks as they come due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static JSONObject json(Object... keyValues) {
        JSONObject json = new JSONObject();
        try {
            // Arguments come in key and value pairs, e.g. json("userId", 5) gives {"userId":5}; an
            // odd count or a non-String key fails as an AssertionError.
            for (int i = 0; i < keyValues.length; i += 2) {
                json.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return json;
    }
}
