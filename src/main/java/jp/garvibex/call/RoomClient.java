/*
 * Extends the base socket client with room events. It keeps a list of room listeners and
 * subscribes to each room packet code on top of the handlers the base class registers. Each
 * received packet is passed to every registered listener in the order they were added, with its
 * socket arguments cast by position to strings, or to a boolean for typing. Both constructors
 * create the empty list right after the base constructor returns.
 */
package jp.garvibex.call;

import android.content.Context;
import android.util.Log;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.util.ArrayList;
import java.util.List;

abstract class RoomClient extends BaseClient {
    /**
     * ArrayList allows duplicates, so a listener added twice is called twice for each event.
     */
    private List<OnMecaRoomListener> mOnRoomListeners;

    public void addOnRoomListener(OnMecaRoomListener onRoomListener) {
        mOnRoomListeners.add(onRoomListener);
    }

    public void removeOnRoomListener(OnMecaRoomListener onRoomListener) {
        // Removes only the first occurrence, so a listener added twice stays registered once.
        if (mOnRoomListeners.contains(onRoomListener))
            mOnRoomListeners.remove(onRoomListener);
    }

    protected RoomClient(Context context, OnMecaBaseListener onMecaBaseListener, String host) {
        super(context, onMecaBaseListener, host);
        init();
    }

    protected RoomClient(Context context, OnMecaBaseListener onMecaBaseListener, Socket socket) {
        super(context, onMecaBaseListener, socket);
        init();
    }

    private void init() {
        mOnRoomListeners = new ArrayList<>();
    }

    @Override
    protected Emitter onSocketIo() {
        Log.d(TAG, "onSocketIo: ");
        return super.onSocketIo()
                .on(PacketType.R_UPDATE.getCode(), new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        for (OnMecaRoomListener onRoomListener : mOnRoomListeners) {
                            // Single argument: the room info string.
                            onRoomListener.onRoomUpdated((String) args[0]);
                        }
                    }
                }).on(PacketType.R_USER_UPDATE.getCode(), new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        for (OnMecaRoomListener onRoomListener : mOnRoomListeners) {
                            // Positional arguments: user info, then sid.
                            onRoomListener.onUserUpdated((String) args[0], (String) args[1]);
                        }
                    }
                }).on(PacketType.R_USER_JOIN.getCode(), new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        for (OnMecaRoomListener onRoomListener : mOnRoomListeners) {
                            // Positional arguments: to, then sid. An argument that is not a String
                            // fails the cast with ClassCastException.
                            onRoomListener.onUserJoined((String) args[0], (String) args[1]);
                        }
                    }
                }).on(PacketType.R_USER_ADD.getCode(), new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        for (OnMecaRoomListener onRoomListener : mOnRoomListeners) {
                            // Three positional arguments: to, sid, from. A packet with fewer
                            // arguments fails with ArrayIndexOutOfBoundsException.
                            onRoomListener.onUserAdded((String) args[0], (String) args[1], (String) args[2]);
                        }
                    }
                }).on(PacketType.R_LEAVE.getCode(), new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        for (OnMecaRoomListener onRoomListener : mOnRoomListeners) {
                            onRoomListener.onUserLeft((String) args[0], (String) args[1]);
                        }
                    }
                }).on(PacketType.R_KICK_OUT.getCode(), new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        for (OnMecaRoomListener onRoomListener : mOnRoomListeners) {
                            // Same layout as the add packet: to, sid, from.
                            onRoomListener.onUserKickedOut((String) args[0], (String) args[1], (String) args[2]);
                        }
                    }
                }).on(PacketType.R_TYPING.getCode(), new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        for (OnMecaRoomListener onRoomListener : mOnRoomListeners) {
                            // The third argument must arrive as a Boolean. It is unboxed into the
                            // listener's boolean parameter, so a null there throws
                            // NullPointerException.
                            onRoomListener.onUserTyping((String) args[0], (String) args[1], ((Boolean) args[2]));
                        }
                    }
                });
    }
}
