package jp.sylazo.matching.ui.main.group;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import jp.garvibex.message.ChatService;
import jp.garvibex.message.PacketType;
import jp.garvibex.message.ReceiverMessageService;
import jp.garvibex.message.SocketManager;
import jp.garvibex.message.model.Room;
import jp.garvibex.message.model.User;
import jp.garvibex.message.realmObject.RoomDao;
import jp.garvibex.message.utils.CacheManager;
import jp.sylazo.matching.InitParams;
import jp.sylazo.matching.R;
import jp.sylazo.matching.SessionManager;
import jp.sylazo.matching.Tests;
import jp.sylazo.matching.models.base.OAuth2Client;
import jp.sylazo.matching.services.core.ApiClient;
import jp.sylazo.matching.ui.dialog.ButtonDialog;
import jp.sylazo.matching.ui.main.group.detail.DetailGroupActivity_;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the group, my-page and block tests: a signed-in user with the chat started as MainActivity starts it
 * (ChatService, initUser, ReceiverMessageService storing the rooms), groups and events made on the server with
 * their chat rooms, and the screens' rows and messages.
 */
public final class Groups {

    /**
     * Static helpers only.
     */
    private Groups() {
    }

    /**
     * Signs in this user on the app (which may use the camera, pictures and location), its services and its chat, its
     * rooms stored as the chat lists them; its id.
     */
    public static int use(OAuth2Client client) {
        SessionManager.getInstance().setKeySaveJsonObjectInformationUser(client);
        SessionManager.getInstance().setKeySaveToken(client.getToken());
        ApiClient.getInstance().initAuthenticatedApiServices(InitParams.URL_BASE, client, true);
        // Granted so screens using the camera, pictures or location go on without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (SocketManager.getSocket() != null) { // the last user signs out of the chat, as the app's sign-out does
            SocketManager.getInstance().clearSocket();
            CacheManager.getInstance().deleteCacheData();
        }
        // Started after any old socket is cleared, so it connects as this user.
        ChatService.start(RuntimeEnvironment.getApplication(), InitParams.URL_CHAT);
        // The chat user is built from the server's profile: its id, name and avatar thumbnail.
        JsonObject profile = Tests.call("GET", "api/v1/users/profile", null, client.getToken()).getAsJsonObject("data");
        User user = new User();
        user.setId(profile.get("id").getAsInt());
        user.setName(profile.get("username").getAsString());
        user.setAvatar(profile.getAsJsonObject("avatar").get("thumb").getAsString());
        // initUser is called only once the socket is connected.
        Tests.waitUntil(() -> ChatService.getChat().isConnect());
        // An array so the anonymous receiver can set it.
        boolean[] done = {false};
        // Registered before initUser so its reply cannot be missed. It unregisters itself, so
        // repeated sign-ins leave no receivers behind.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                done[0] = true;
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            }
        }, new IntentFilter(PacketType.EMIT_INIT_USER.getAction()));
        ChatService.getChat().initUser(user, 1, "device");
        // The receiver service is started as MainActivity starts it, so the rooms the chat lists
        // get stored.
        Robolectric.buildService(ReceiverMessageService.class).create().startCommand(0, 1);
        Tests.waitUntil(() -> done[0]);
        return user.getId();
    }

    /** A new user, signed in; its token client. */
    public static OAuth2Client user(String phone, String name) {
        OAuth2Client client = Tests.account(phone, name);
        use(client);
        return client;
    }

    /** The create form's fields of a group in Shibuya, Sports, up to 20 members; approve: 1 if the leader approves members. */
    public static String groupForm(String name, int approve) {
        // The name goes last, after fixed fields. user_max=20 shows on the detail screen as
        // "n/20".
        return "description=We play on Sundays&address=Shibuya, Tokyo&cat_id=1&lat=35.66&long=139.70&user_max=20&name=" + name
                + "&leader_setting=" + approve;
    }

    /** An event of the group (as every event is made from its group's screen), from in two days to in three, up to 10 members. */
    public static String eventForm(String name, int approve, int group) {
        return "cat_id=1&user_max=10&date_start=" + day(2) + "&date_end=" + day(3) + "&name=" + name + "&leader_setting=" + approve
                + "&group_id=" + group;
    }

    /**
     * Now plus the given days in local time, as "yyyy-MM-dd HH:mm". Negative days reach back, so
     * day(-3) is three days ago at this minute.
     */
    public static String day(int days) {
        return LocalDateTime.now().plusDays(days).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    /** The group's detail screen, started as the lists start it, once it shows the group. */
    public static DetailGroupActivity_ detail(int id) {
        DetailGroupActivity_ screen = Robolectric.buildActivity(DetailGroupActivity_.class,
                DetailGroupActivity_.intent(RuntimeEnvironment.getApplication()).mGroupId(id).get()).setup().get();
        // Waits for a non-empty title, so it only suits groups that load. Offline screens are
        // built directly.
        Tests.waitUntil(() -> text(screen, R.id.mTvScreenTitle).length() > 0);
        return screen;
    }

    /** Made on the server by the signed-in user (form fields), with its chat room (type 2 group, 3 event) stored. */
    public static int unit(OAuth2Client leader, int type, String fields) {
        // Type 2 posts a group; any other type posts an event.
        int id = Tests.call("POST", "api/v1/" + (type == 2 ? "groups" : "events"), fields, leader.getToken())
                .getAsJsonObject("data").get("id").getAsInt();
        // The room's id is the server's id, so RoomDao finds it by that id and the type.
        Room room = new Room();
        room.setRoomId(id);
        room.setTypeRoom(type);
        room.setRoomName("room " + id);
        // Needs the leader's chat connected, as use leaves it.
        ChatService.getChat().createRoom(room);
        // Signing in again makes the chat list this user's rooms, which stores the new one.
        use(leader);
        Tests.waitUntil(() -> new RoomDao().getRoom(id, type) != null);
        return id;
    }

    /** Asks to join the group (type 2) or event (3) as this user; once in, joins its chat room as the screens do. */
    public static void join(OAuth2Client member, int type, int id) {
        use(member);
        JsonObject map = Tests.call("PUT", "api/v1/" + (type == 2 ? "groups/" : "events/") + id + "/join", null, member.getToken())
                .getAsJsonObject("data");
        // is_join 1 means in at once. Otherwise the request waits for the leader and no room is
        // joined.
        if (map.get("is_join").getAsInt() == 1) {
            Room room = new Room();
            room.setRoomId(id);
            room.setTypeRoom(type);
            ChatService.getChat().joinRoom(room);
        }
    }

    /** Ticks these rows' boxes. */
    public static void tick(RecyclerView list, int... positions) {
        for (int position : positions) {
            ((CompoundButton) row(list, position).findViewById(R.id.mCheckboxSelect)).setChecked(true);
        }
    }

    /** The group as the server holds it for this user. */
    public static JsonObject group(OAuth2Client client, int id) {
        return Tests.call("GET", "api/v1/groups/" + id, null, client.getToken()).getAsJsonObject("data");
    }

    /** Runs the action with the chat's socket down, then brings it back and logs this user in again. */
    public static void withoutChat(OAuth2Client me, Runnable action) {
        // The socket comes back in finally, so a failing action does not leave later steps without
        // chat.
        SocketManager.getSocket().disconnect();
        try {
            Tests.waitUntil(() -> !ChatService.getChat().isConnect());
            action.run();
        } finally {
            SocketManager.getSocket().connect();
            // Signing in again restores the chat user and its rooms.
            use(me);
        }
    }

    /** Runs the main looper as this much time passes. */
    public static void idle(long ms) {
        // Steps of 50 ms, so ms is rounded up: idle(120) runs 150 ms of looper time. Each step
        // also sleeps 10 ms of real time so replies from other threads can arrive.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Clicks the view, with the app's double-tap lock (ClickUtil, half a second) passed before and after. */
    public static void click(View view) {
        // 600 ms clears the 500 ms lock left by an earlier click. The second wait clears it for
        // the next click and runs what this click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** The screen the activity started, built from its intent. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the started intent off the activity's queue, so a second call sees the next one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the gallery's reply (a new picture file) to the screen that opened it. */
    public static File photo(Activity caller, String name) {
        File file = new File(caller.getCacheDir(), name);
        try {
            Files.write(file.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        Intent data = new Intent().putExtra("photoPath", file.getPath()).putExtra("positionCover", 1);
        // The reply's result code is 100, not RESULT_OK as in place(). It answers the intent the
        // screen last started.
        shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivity(), 100, data);
        return file;
    }

    /**
     * Hands the map screen's reply (an address and its coordinates, as MapActivity returns a picked place) to the
     * screen that opened it. Robolectric's geocoder answers only the instance a test holds, not MapActivity's.
     */
    public static void place(Activity caller, String address, double lat, double lng) {
        // The coordinates go under "long" and "lat", the same names the forms use.
        Intent data = new Intent().putExtra("address", address).putExtra("long", lng).putExtra("lat", lat);
        shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivity(), Activity.RESULT_OK, data);
    }

    /** Picks this row of the drop-down list the click opened. */
    public static void choose(View opener, int position) {
        click(opener);
        // The click's popup is the newest one, and its content must be a RecyclerView.
        RecyclerView list = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Tests.waitUntil(() -> list.getAdapter().getItemCount() > position);
        click(row(list, position));
    }

    /** Whether a shown view under the root, such as a snackbar's, has this text. */
    public static boolean shows(View root, String text) {
        // Anything not VISIBLE, whether GONE or INVISIBLE, hides its whole subtree.
        if (root.getVisibility() != View.VISIBLE) return false;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The view of this row, laid out. */
    public static View row(RecyclerView list, int position) {
        Tests.layOut(list);
        // A row outside the laid-out area has no holder, so this throws. HomeTest.row scrolls to
        // the row first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of the message dialog the screen shows, or null. */
    public static String message(FragmentActivity screen) {
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(ButtonDialog.class.getName());
        // Null both when there is no dialog and when its view is not made yet.
        return dialog == null || dialog.getView() == null ? null
                : ((TextView) dialog.getView().findViewById(R.id.mTvContent)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
