/*
 * Drives the chat's background side end to end under Robolectric. The app's signed-in user (Ann)
 * runs the real main screen and message service, while a second account (Bob) is a raw socket
 * client from ChatPeer that creates rooms and sends messages through the server. Each test reads
 * the results from the app's local store (rooms, their unread counts and non-system messages),
 * from the chat screen's laid-out rows and from the shadow notification manager. Every wait goes
 * through Tests.waitUntil, which runs the paused main looper until a condition holds and then once
 * more, so a condition of plain true just flushes pending work. The last two tests use the store
 * objects and the callback manager directly, without a server.
 */
package jp.garvibex.message;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.garvibex.message.model.Message;
import jp.garvibex.message.model.Room;
import jp.garvibex.message.realmObject.RealmDao;
import jp.garvibex.message.realmObject.RoomDao;
import jp.sylazo.matching.R;
import jp.sylazo.matching.SessionManager;
import jp.sylazo.matching.Tests;
import jp.sylazo.matching.fcm.MyFirebaseMessagingService;
import jp.sylazo.matching.ui.chat.ChatPeer;
import jp.sylazo.matching.ui.chat.chatDetail.ChatActivity_;
import jp.sylazo.matching.ui.dialog.ButtonDialog;
import jp.sylazo.matching.ui.main.MainActivity_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    /**
     * Looks up the stored room by key and type; it is null until the service has stored it, which
     * is what the waits below poll on.
     */
    private static Room room(int roomId, int typeRoom) {
        return new RoomDao().getRoom(roomId, typeRoom);
    }

    /**
     * Returns the texts of the room's stored messages, oldest first, with system messages already
     * dropped by ChatPeer.stored.
     */
    private static List<String> stored(int roomId, int typeRoom) {
        List<String> texts = new ArrayList<>();
        for (Message message : ChatPeer.stored(roomId, typeRoom)) {
            texts.add(message.getMessage());
        }
        return texts;
    }

    /** The notification shown, as "title: text", or null. */
    private static String notification() {
        // Reads the shadow's list of posted notifications and formats only the first; for example,
        // title Bob and text Hello give "Bob: Hello".
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        return all.isEmpty() ? null : all.get(0).extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
                + all.get(0).extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    /**
     * Opens a chat screen for the room the way a started activity receives it: the intent goes
     * through a parcel, so the screen holds a copy of the room, and setup runs the screen up to
     * visible.
     */
    private static ActivityController<ChatActivity_> openChat(MainActivity_ main, Room room) {
        return Robolectric.buildActivity(ChatActivity_.class, ChatPeer.delivered(ChatActivity_.intent(main).mRoom(room).get())).setup();
    }

    @Test
    public void serviceStoresWhatArrivesOffScreenAndOnlyAnotherRoomNotifies() {
        // Ann is stored in the session before start, so the main screen starts signed in and
        // launches the message service.
        Tests.signIn("9600000401", "Ann");
        MainActivity_ main = ChatPeer.startApp();
        int ann = SessionManager.getInstance().getKeySaveId();
        ChatPeer bob = new ChatPeer("9600000402", "Bob");
        // Room keys come from Bob's id; for example, id 7 gives 71 and 72. The second argument to
        // createRoom below is the room type, so the two rooms also differ in type.
        int runners = bob.id * 10 + 1, hikers = bob.id * 10 + 2;

        // No chat screen: the new room and its message are stored, counted unread, and notified.
        JSONObject runnersRoom = bob.createRoom(runners, 2, "Runners", bob.id, ann);
        bob.send(runnersRoom, "Hello");
        // Waiting on the unread count as well as on the room makes sure the message itself was
        // counted before the store is read.
        Tests.waitUntil(() -> room(runners, 2) != null && room(runners, 2).getMessageNumber() == 1);
        assertEquals(Arrays.asList("Hello"), stored(runners, 2));
        assertEquals("Bob: Hello", notification());

        // With the room on screen, its message shows there and counts and notifies nothing; another room's is stored,
        // counted and notified, and not shown.
        ChatActivity_ chat = openChat(main, room(runners, 2)).get();
        // Runs the tasks due within 400 ms, so the screen's delayed work is done before the next
        // message arrives. The notification from the first message is then cleared, so the check
        // below sees only new ones.
        ChatPeer.idleFor(400);
        ((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        bob.send(runnersRoom, "Are you coming?");
        Tests.waitUntil(() -> ChatPeer.shown(chat).size() == 2);
        // Nothing was posted for a message to the room on screen, although the wait above proved
        // that the message arrived.
        assertEquals(null, notification());
        JSONObject hikersRoom = bob.createRoom(hikers, 3, "Hikers", bob.id, ann);
        bob.send(hikersRoom, "Join us");
        Tests.waitUntil(() -> room(hikers, 3) != null && room(hikers, 3).getMessageNumber() == 1);
        assertEquals("Bob: Join us", notification());
        assertEquals(Arrays.asList("Hello", "Are you coming?"), ChatPeer.shown(chat));
        // The count stays at 1 because the message shown on screen added no unread count.
        assertEquals(1, room(runners, 2).getMessageNumber()); // "Hello" only
        bob.close();
    }

    @Test
    public void withoutTheSocketNothingIsSentAndWhatCameMeanwhileArrivesOnReconnect() {
        Tests.signIn("9600000501", "Ann");
        MainActivity_ main = ChatPeer.startApp();
        ChatPeer bob = new ChatPeer("9600000502", "Bob");
        int id = bob.id * 10 + 1;
        JSONObject room = bob.createRoom(id, 3, "Picnic", bob.id, SessionManager.getInstance().getKeySaveId());
        Tests.waitUntil(() -> room(id, 3) != null);
        ActivityController<ChatActivity_> controller = openChat(main, room(id, 3));
        ChatActivity_ chat = controller.get();
        ChatPeer.idleFor(400);

        // Cuts the app's own socket; the wait lets the chat service see the disconnect before
        // sending is tried.
        SocketManager.getSocket().disconnect();
        Tests.waitUntil(() -> !ChatService.getChat().isConnect());
        EditText edit = chat.findViewById(R.id.mEdtChat);
        edit.setText("Hi");
        chat.findViewById(R.id.mTvSend).performClick();
        // One looper pass lets the send handler's posted work, the error dialog, run.
        Tests.waitUntil(() -> true);
        DialogFragment dialog = (DialogFragment) chat.getSupportFragmentManager().findFragmentByTag(ButtonDialog.class.getName());
        assertEquals("Could not connect to the network. Please try again.",
                ((TextView) dialog.getView().findViewById(R.id.mTvContent)).getText().toString());
        // A failed send leaves the typed text in the field and stores nothing.
        assertEquals("Hi", edit.getText().toString());
        assertTrue(stored(id, 3).isEmpty());

        // Bob's message is sent while Ann is offline, so it can only reach her after the reconnect
        // below.
        bob.send(room, "Are you there?");
        SocketManager.getSocket().connect();
        Tests.waitUntil(() -> ChatPeer.shown(chat).size() == 1);
        assertEquals(Arrays.asList("Are you there?"), ChatPeer.shown(chat));
        assertEquals(Arrays.asList("Are you there?"), stored(id, 3));

        // One's own message, whose echo comes after the screen has gone, is no unread one.
        dialog.dismiss();
        edit.setText("Back");
        chat.findViewById(R.id.mTvSend).performClick();
        // Pausing right after the click takes the screen away before the server's echo of Ann's
        // message comes back.
        controller.pause();
        // ChatPeer drops Bob's own echoes, so this event is Ann's message as Bob receives it.
        assertEquals("Back", bob.next("receiveMessage").optString("message"));
        Tests.waitUntil(() -> stored(id, 3).size() == 2);
        // The echo of one's own message is stored but leaves the unread count at 0.
        assertEquals(0, room(id, 3).getMessageNumber());
        bob.close();
    }

    @Test
    public void pushGoesToTheMessagingServiceAndNetworkChangesAreShown() {
        Application app = RuntimeEnvironment.getApplication();
        // Sends a broadcast with the push action and notification extras, as the push channel
        // delivers it.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("gcm.notification.title", "Picnic").putExtra("gcm.notification.body", "Starts at ten"));
        Tests.waitUntil(() -> true);
        // The receiver only starts a service. The shadow records started services without running
        // them, so the test checks which service was started and then creates and starts it
        // itself.
        Intent push = shadowOf(app).getNextStartedService();
        assertEquals(MyFirebaseMessagingService.class.getName(), push.getComponent().getClassName());
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
        assertEquals("Picnic: Starts at ten", notification());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Sets a Wi-Fi network in the disconnected state, then sends a connectivity broadcast; the
        // toast text tells the two states apart.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Tests.waitUntil(() -> true);
        assertEquals("Not connected to Internet", ShadowToast.getTextOfLatestToast());
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Tests.waitUntil(() -> true);
        assertEquals("Wifi enabled", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds a room whose _id is its key as text; for example, key 1 gives _id "1" and name "Room
     * 1".
     */
    private static Room newRoom(int roomId) {
        Room room = new Room(roomId, "Room " + roomId);
        room.set_id(String.valueOf(roomId));
        return room;
    }

    @Test
    public void storeReadsNullWhenEmptyWritesOnAfterAFailedCopyAndReportsAListOnceWritten() {
        RoomDao rooms = new RoomDao();
        // Empties the store first, so first() must return null rather than fail, for the room
        // store and the generic store alike.
        rooms.removeAllRoom();
        assertNull(rooms.first());
        assertNull(new jp.garvibex.message.model.RealmDao<>(Room.class).first());
        rooms.copyToRealm(newRoom(1));
        // Copying a key that is already stored must throw IllegalArgumentException through either
        // store. After each failure, insertRoom with the same key must still succeed, so a failed
        // copy leaves the store writable.
        for (Runnable copyAgain : Arrays.<Runnable>asList(() -> rooms.copyToRealm(newRoom(1)),
                () -> new jp.garvibex.message.model.RealmDao<>(Room.class).copyToRealm(newRoom(1)))) {
            try {
                copyAgain.run();
                fail("a stored key was copied again");
            } catch (IllegalArgumentException expected) {
            }
            rooms.insertRoom(newRoom(1));
        }

        List<String> calls = new ArrayList<>();
        // The async insert must report exactly once. Its success callback checks that both rooms
        // are readable when looked up with type 0, and an error would add its message instead.
        rooms.insertAsync(Arrays.asList(newRoom(2), newRoom(3)), new RealmDao.OnRealmListener() {
            @Override
            public void onSuccess() {
                calls.add("stored " + (room(2, 0) != null && room(3, 0) != null));
            }

            @Override
            public void onError(String message) {
                calls.add(message);
            }
        });
        Tests.waitUntil(() -> true);
        assertEquals(Arrays.asList("stored true"), calls);
    }

    @Test
    public void aScreensCallbacksTakeEachPacketOnceAndDropOneWithoutData() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> got = new ArrayList<>();
        // The same listener is registered twice, yet each packet may produce only one entry.
        CallbackManager.Listener listener = (type, data) -> got.add(type + " " + data);
        CallbackManager callbacks = new CallbackManager(app);
        callbacks.register(listener);
        callbacks.register(listener);
        String action = PacketType.ON_MESSAGE_RECEIVER.getAction();
        // The first packet has no data extra and must be dropped; the second carries "{}" and must
        // arrive once, as "ON_MESSAGE_RECEIVER {}".
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(action).putExtra("action", action));
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(action).putExtra("action", action).putExtra("data", "{}"));
        Tests.waitUntil(() -> true);
        assertEquals(Arrays.asList("ON_MESSAGE_RECEIVER {}"), got);
        callbacks.unregister();
    }
}
