package jp.garvibex.call;

import android.app.Application;
import android.content.Context;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import jp.garvibex.call.call.CallStateMachine;
import jp.garvibex.call.model.MecaMessage;
import jp.garvibex.call.model.MecaRoom;
import jp.garvibex.call.model.MecaUser;
import jp.garvibex.call.model.To;
import jp.garvibex.call.ui.MecaMessageActivity;
import jp.garvibex.message.R;
import jp.garvibex.message.model.Caller;
import jp.garvibex.message.model.DataHelper;
import jp.garvibex.message.model.Room;
import jp.garvibex.message.model.User;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLog;
import org.webrtc.MediaStream;

/**
 * The README's call example (call-example.sh), against the replacement chat server at matching.url.chat: A calls B,
 * B accepts, the offer, answer and candidates cross, each sees the other's stream, a 1:1 message goes each way, B's
 * message screen gets one and sends one, A hangs up; A calls again (voice, where switching the camera does nothing)
 * and B refuses; A's next video call starts its camera again. Both phones run in this one process:
 * MecaClient is a singleton, so B is a second MecaClient made through its own constructor, and the singleton points
 * at the side that acts before each of its calls. The module needs only a Context, so the example runs on a plain
 * Application.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CallExample {

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The chat server address comes from the matching.url.chat system property, falling back
        // to a local port when it is unset.
        String url = System.getProperty("matching.url.chat", "http://127.0.0.1:18081");
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Robolectric reports no cameras unless one is added, so camera index 0 is registered as
        // front-facing before any video call starts.
        ShadowCamera.addCameraInfo(0, front);
        final Phone a = new Phone("A"), b = new Phone("B");
        // A is made through initInstance, so A's client is the singleton from the start.
        MecaClient clientA = MecaClient.initInstance(context, a, socket(url, a));
        // B needs a second client beside the singleton, so its constructor is called directly.
        // This breaks if that constructor's parameter types change.
        Constructor<MecaClient> make = MecaClient.class.getDeclaredConstructor(Context.class, OnMecaBaseListener.class, Socket.class);
        make.setAccessible(true);
        MecaClient clientB = make.newInstance(context, b, socket(url, b));
        // Nothing is sent until both sockets report ready.
        await("both sockets ready", () -> a.has("socket ready") && b.has("socket ready"));

        User userA = new User(1, "Alice", ""), userB = new User(2, "Bob", "");
        DataHelper json = new DataHelper();
        // Each user is introduced with its own token. The acks are awaited before the room is
        // created, which names both users.
        clientA.sendPacket(PacketType.INIT_USER, json.toJsonInit(userA, 1, "token-a"), a.ack("initUser"));
        clientB.sendPacket(PacketType.INIT_USER, json.toJsonInit(userB, 1, "token-b"), b.ack("initUser"));
        JSONObject roomJson = new JSONObject().put("roomId", 7).put("typeRoom", 0).put("roomName", "Alice & Bob")
                .put("users", json.toJson(Arrays.asList(userA, userB)));
        await("users known", () -> a.has("ack initUser") && b.has("ack initUser"));
        // The room is created with a raw emit on A's socket; only A's ack is awaited.
        a.socket.emit("createRoom", new Object[]{roomJson}, a.ack("createRoom"));
        await("room made", () -> a.has("ack createRoom"));
        // The Room is parsed from the same JSON that created it, so both sides refer to room 7.
        Room room = json.fromJsonRoom(roomJson);
        for (MecaClient client : new MecaClient[]{clientA, clientB}) {
            Phone phone = client == clientA ? a : b;
            // Each client reports to its own Phone, never to the other side's.
            client.setOnMecaListener(phone, room);
            client.setOnMecaStreamListener(phone);
            client.setOnMessageListener(phone);
        }

        // A calls B (video).
        clientA.setCalling();
        clientA.start(context, true);
        // This process has one CallStateMachine, and it records A as the caller.
        CallStateMachine.getInstance().setCaller(true, room);
        // act is called before each call so that anything inside the module reaching the singleton
        // sees the acting side.
        act(clientA).call(room, true);
        await("B rings", () -> b.has("incoming call"));
        // B accepts; the offer, answer and candidates cross.
        clientB.setCalling();
        // B's media matches the call type that onInComingCall recorded.
        clientB.start(context, b.videoCall);
        act(clientB).acceptCall(room);
        await("streams both ways", () -> a.has("remote stream") && b.has("remote stream"));

        // "2" is Bob's user id and "1" is Alice's, as in the initUser packets.
        act(clientA).sendMessage("2", MecaMessage.Type.TEXT, "Hello Bob");
        await("B's message", () -> b.has("message"));
        act(clientB).sendMessage("1", MecaMessage.Type.TEXT, "Hi Alice");
        await("A's message", () -> a.has("message"));

        // B's message screen: A's message arrives on it, and B sends one from its box.
        act(clientB);
        ActivityController<MessageScreen> screen = Robolectric.buildActivity(MessageScreen.class).setup();
        act(clientA).sendMessage("2", MecaMessage.Type.TEXT, "Are you there?");
        // shows() idles the main looper, so polling it also lets the screen apply posted updates.
        await("the screen shows A's message", () -> screen.get().shows().contains("Are you there?"));
        System.out.println("[B screen] " + screen.get().shows());
        ((EditText) screen.get().findViewById(R.id.edtMessage)).setText("Yes, here");
        // A acted last, so the singleton must point back at B before B's send button is clicked.
        act(clientB);
        screen.get().findViewById(R.id.btnSend).performClick();
        // The prefix pins the sender id and text together, so only the message typed into the box
        // matches.
        await("A gets the box's message", () -> a.has("message from 2: Yes, here"));
        System.out.println("[B screen] " + screen.get().shows());
        screen.pause().stop().destroy();

        // A hangs up: the reject tells B, each side stops its call.
        act(clientA).rejectCall(room);
        await("hang-up crossed", () -> a.has("action rejected") && b.has("call rejected"));
        // B ends the call against the caller from onInComingCall; A ends it against the one from
        // onCallAccepted.
        clientB.stopCall(room, b.caller, b.videoCall, false);
        clientA.stopCall(room, a.other, true, true);
        // Only A's side is finished on the state machine, since it is the only one here.
        CallStateMachine.getInstance().finish(room, a.other, true, true);

        // A calls B again (voice) and B refuses. This process has one CallStateMachine, A's, so B's refusal goes out
        // on its client as MecaClient.rejectCall sends it, without rejectCall's own step on that machine.
        b.received.clear();
        clientA.setOnMecaListener(a, room);
        clientA.setCalling();
        clientA.start(context, false);
        // A voice call has no camera: switching it does nothing.
        clientA.switchCamera();
        CallStateMachine.getInstance().setCaller(true, room);
        act(clientA).call(room, false);
        await("B rings again", () -> b.has("incoming call"));
        clientB.sendPacket(PacketType.REJECT_CALL, new JSONObject().put("room", json.toJson(room)), b.ack("rejectCall"));
        await("refusal crossed", () -> a.has("call rejected"));
        clientA.stopCall(room, a.other, false, true);
        CallStateMachine.getInstance().finish(room, a.other, false, true);
        // The refused call must end in state REJECT, as onFinished prints it.
        await("A's refused call ends as REJECT", () -> a.has("finished REJECT"));
        // A's next video call starts its camera again.
        long cameraStarts = cameraStarts();
        clientA.start(context, true);
        if (cameraStarts() != cameraStarts + 1) throw new AssertionError("A's camera did not start again");
        clientA.stopCall(room, a.other, true, true);
        // B is torn down through its client and A through the singleton; then both raw sockets are
        // closed.
        clientB.onDestroy();
        MecaClient.dispose();
        a.socket.close();
        b.socket.close();
    }

    private static Socket socket(String url, Phone phone) throws Exception {
        IO.Options options = new IO.Options();
        // forceNew gives each phone its own connection, even though both use the same URL.
        options.forceNew = true;
        options.transports = new String[]{"websocket"};
        phone.socket = IO.socket(url, options);
        // Only to show the signalling as it arrives; the module's own handler acts on it.
        phone.socket.on(PacketType.CALL_CONTENT.getCode(), args -> phone.print("callContent "
                + CallClient.CallPacketType.values()[((JSONObject) args[0]).optInt("type")]));
        return phone.socket;
    }

    /** Points the MecaClient singleton at the side that acts next. */
    private static MecaClient act(MecaClient client) throws Exception {
        // This writes the private static field by name, so renaming sMecaClient breaks every act
        // call.
        Field instance = MecaClient.class.getDeclaredField("sMecaClient");
        instance.setAccessible(true);
        instance.set(null, client);
        return client;
    }

    private static long cameraStarts() {
        // Camera starts are only visible as log lines tagged CameraCapturer that begin with
        // "startCapture".
        return ShadowLog.getLogsForTag("CameraCapturer").stream().filter(log -> log.msg.startsWith("startCapture")).count();
    }

    private static void await(String what, Callable<Boolean> done) throws Exception {
        // Waits at most 500 × 20 ms ≈ 10 s, then checks once more. The main looper is not idled
        // here.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(20);
        }
        if (!done.call()) {
            throw new AssertionError("Timed out waiting for: " + what);
        }
    }

    /** B's message screen, as the app subclasses it: the 1:1 with A, whose user id the server sends `m` to. */
    public static class MessageScreen extends MecaMessageActivity {
        /**
         * These ids match the sendMessage targets: the screen is Bob's ("2") chat with Alice
         * ("1").
         */
        @Override protected MecaRoom getRoom() { return new MecaRoom("1", "Alice"); }
        @Override protected MecaUser getMecaUser() { return new MecaUser("2", "Bob"); }

        /** The texts the list shows and the box's, once the main thread has run what was posted to it. */
        String shows() {
            // Adapter updates posted to the main thread appear only after the looper is idled.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = findViewById(R.id.rvMessage);
            List<String> texts = new ArrayList<>();
            // Only rows that are laid out as children are read, not every item in the adapter.
            for (int i = 0; i < list.getChildCount(); i++) {
                texts.add(((TextView) list.getChildAt(i).findViewById(R.id.tvMessage)).getText().toString());
            }
            return "list " + texts + ", box \"" + ((EditText) findViewById(R.id.edtMessage)).getText() + "\"";
        }
    }

    /** One side's app: prints and keeps every callback it gets. */
    private static class Phone implements OnMecaBaseListener, OnMecaCallListener, OnMecaStreamListener,
            OnMecaMessageListener {
        final String name;
        final List<String> received = new ArrayList<>();
        Socket socket;
        Caller caller;
        Caller other;
        boolean videoCall;

        Phone(String name) {
            this.name = name;
        }

        /**
         * Callbacks arrive on socket threads while the test thread reads received, so both methods
         * lock.
         */
        synchronized void print(String event) {
            received.add(event);
            System.out.println("[" + name + "] " + event);
        }

        synchronized boolean has(String prefix) {
            for (String event : received) {
                if (event.startsWith(prefix)) return true;
            }
            return false;
        }

        Ack ack(final String event) {
            // Reads the ack's first argument, so an ack that arrives with no arguments throws.
            return args -> print("ack " + event + " " + args[0]);
        }

        @Override public void onNewCall(Room room) { print("new call in room " + room.getRoomId()); }
        @Override public void onSocketReady() { print("socket ready"); }
        @Override public void onSocketId() { print("socket id " + socket.id()); }
        @Override public void onInComingCall(Room room, Caller caller, int typeCall) {
            this.caller = caller;
            // Type 1 is treated as a video call.
            videoCall = typeCall == 1;
            print("incoming call in room " + room.getRoomId() + " from " + caller.getUserName() + (videoCall ? " (video)" : ""));
        }
        @Override public void onFinished(Room room, Caller caller, int seconds, boolean isCalled, boolean haveVideo,
                                         CallStateMachine.CallState callState) {
            print("finished " + callState + ", " + seconds + " s, isCalled " + isCalled + ", video " + haveVideo);
        }
        @Override public void onReconnected() { print("reconnected"); }
        @Override public void onDisconnected() { print("disconnected"); }
        @Override public void onCallAccepted(To to) {
            // A JSON round trip turns the To into a Caller; only fields with matching names carry
            // over.
            other = new Gson().fromJson(new Gson().toJson(to), Caller.class);
            print("call accepted by " + to.getUserName());
        }
        @Override public void onCallReady() { print("call ready"); }
        @Override public void onCallRejected(Room room) { print("call rejected in room " + room.getRoomId()); }
        @Override public void onCallBusy(Room room) { print("busy in room " + room.getRoomId()); }
        @Override public void onFinished() { print("no answer"); }
        @Override public void onActionRejected() { print("action rejected"); }
        @Override public void onAddLocalStream(MediaStream localStream) { print("local stream " + localStream); }
        @Override public void onAddRemoteStream(To to, MediaStream remoteStream) {
            print("remote stream " + remoteStream + " from " + to.getUserName());
        }
        @Override public void onRemoveRemoteStream(To to) { print("remote stream removed " + to.getUserName()); }
        @Override public void onDisconnect() { print("peer disconnected"); }
        @Override public void onMessage(MecaMessage message) {
            print("message from " + message.getFromId() + ": " + message.getContent());
        }
    }
}
