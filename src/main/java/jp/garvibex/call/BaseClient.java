/*
 * Sets up a call client on a socket and wires socket events to the listener before connecting.
 * Every handler goes through the emitter that onSocketIo returns, which records the event and
 * listener pair and registers it on the socket. onDestroy unhooks exactly those recorded pairs and
 * disposes the WebRTC factory. An incoming CALL is answered with BUSY_CALL while isCalling() is
 * true; otherwise it is parsed and passed to onInComingCall. The create methods build all media
 * objects from the one factory and hand them to subclasses.
 */
package jp.garvibex.call;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import io.socket.client.Ack;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.garvibex.call.call.CallParameters;
import jp.garvibex.call.call.CallStateMachine;
import jp.garvibex.message.SocketManager;
import jp.garvibex.message.model.Caller;
import jp.garvibex.message.model.DataHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

/**
 * Base of the call clients: holds the socket and the WebRTC factory, reports the socket's life and incoming calls to
 * the OnMecaBaseListener, and answers busy to a call that arrives while another one is going on. Subclasses chain
 * their handlers onto onSocketIo(); every handler is removed again by onDestroy.
 */
abstract class BaseClient {
    /**
     * Uses the runtime class, so logs carry the concrete subclass's name.
     */
    protected final String TAG = getClass().getSimpleName();
    private final Socket mSocket;
    private final OnMecaBaseListener mListener;
    /**
     * One factory serves every peer connection and track of this client; it is disposed in
     * onDestroy, after which none of the create methods may be used.
     */
    private final PeerConnectionFactory mFactory = new PeerConnectionFactory();
    private final CallParameters mCallParameters = new CallParameters();
    /**
     * Each entry is {event name, Emitter.Listener}, kept so onDestroy can remove exactly the
     * handlers this client added.
     */
    private final List<Object[]> mHandlers = new ArrayList<>();

    /** Calls and chat share the module's one socket to this host. */
    protected BaseClient(Context context, OnMecaBaseListener listener, String host) {
        this(context, listener, SocketManager.getSocketInstance(host));
    }

    protected BaseClient(Context context, OnMecaBaseListener listener, Socket socket) {
        mSocket = socket;
        mListener = listener;
        // Runs before onSocketIo, so the state machine already has the listener when the first
        // socket event fires.
        CallStateMachine.initInstance(listener);
        // Handlers are registered before connect(), so an early EVENT_CONNECT is not missed. This
        // virtual call runs inside the constructor, before any subclass field initializers, so
        // overrides must not rely on subclass fields.
        onSocketIo();
        mSocket.connect();
    }

    public abstract boolean setCalling();

    protected abstract boolean isCalling();

    /**
     * Subclasses override this, call super and chain further .on(...) calls on the returned
     * emitter so their handlers are also recorded.
     */
    protected Emitter onSocketIo() {
        Emitter emitter = new Emitter() {
            @Override
            public Emitter on(String event, Listener fn) {
                // Recording happens before registering, so every handler on the socket is also in
                // mHandlers.
                mHandlers.add(new Object[]{event, fn});
                mSocket.on(event, fn);
                return this;
            }
        };
        return emitter.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                mListener.onSocketReady();
                mListener.onSocketId();
            }
        }).on(Socket.EVENT_RECONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                mListener.onReconnected();
            }
        }).on(Socket.EVENT_DISCONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                mListener.onDisconnected();
            }
        }).on(PacketType.CALL.getCode(), new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                Log.e(TAG, "callback ON: type = " + PacketType.CALL.getCode() + " - " + args[0]);
                JSONObject data = (JSONObject) args[0];
                try {
                    // The busy reply carries the caller's room object unchanged, so the server can
                    // match it to the call.
                    if (isCalling()) {
                        sendPacket(PacketType.BUSY_CALL, new JSONObject().put("room", data.getJSONObject("room")));
                        return;
                    }
                    // The "caller" object is parsed with Gson into the To fields; a missing
                    // "caller" or "room" throws JSONException.
                    Caller caller = new Gson().fromJson(data.getJSONObject("caller").toString(), Caller.class);
                    // optInt gives 0 when "haveVideo" is absent.
                    mListener.onInComingCall(new DataHelper().fromJsonRoom(data.getJSONObject("room")), caller,
                            data.optInt("haveVideo"));
                } catch (JSONException e) {
                    // A malformed CALL packet is logged and dropped, and the listener is not told.
                    e.printStackTrace();
                }
            }
        });
    }

    void sendPacket(PacketType type, JSONObject data) throws JSONException {
        mSocket.emit(type.getCode(), data);
    }

    void sendPacket(PacketType type, JSONObject data, Ack ack) throws JSONException {
        // The ack variant wraps data in an array, because emit with an Ack takes the arguments as
        // an Object[].
        mSocket.emit(type.getCode(), new Object[]{data}, ack);
    }

    protected PeerConnection createPeerConnection(PeerConnection.Observer observer) {
        // No ICE servers are passed, and the constraints below ask to receive both audio and
        // video.
        return mFactory.createPeerConnection(Collections.<PeerConnection.IceServer>emptyList(),
                getPeerConnectionConstraints(), observer);
    }

    protected MediaConstraints getPeerConnectionConstraints() {
        MediaConstraints constraints = new MediaConstraints();
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
        return constraints;
    }

    protected MediaStream createLocalMediaStream(String label) {
        return mFactory.createLocalMediaStream(label);
    }

    protected VideoSource createVideoSource(VideoCapturer capturer) {
        return mFactory.createVideoSource(capturer);
    }

    protected VideoTrack createVideoTrack(String id, VideoSource source) {
        return mFactory.createVideoTrack(id, source);
    }

    protected AudioSource createAudioSource() {
        return mFactory.createAudioSource(new MediaConstraints());
    }

    protected AudioTrack createAudioTrack(String id, AudioSource source) {
        return mFactory.createAudioTrack(id, source);
    }

    /**
     * The same CallParameters instance is returned for the client's whole life.
     */
    protected CallParameters getCallParameters() {
        return mCallParameters;
    }

    /** Takes this client's handlers off the socket, which stays open for the chat, and frees the factory. */
    protected void onDestroy() {
        // Only the handlers recorded by onSocketIo are removed; handlers others put on the shared
        // socket stay.
        for (Object[] handler : mHandlers) {
            mSocket.off((String) handler[0], (Emitter.Listener) handler[1]);
        }
        mFactory.dispose();
    }
}
