/*
 * Callbacks given to the client constructors for socket connection changes, new and incoming
 * calls, and call completion; onFinished carries a seconds count, video flag and final
 * CallStateMachine state.
 */
package jp.garvibex.call;

import jp.garvibex.call.call.CallStateMachine;
import jp.garvibex.message.model.Caller;
import jp.garvibex.message.model.Room;

public interface OnMecaBaseListener {
    void onNewCall(Room room);

    void onSocketReady();
    void onSocketId();

    void onInComingCall(Room room, Caller caller, int typeCall);

    void onFinished(Room room, Caller caller, int seconds, boolean isCalled, boolean haveVideo, CallStateMachine.CallState callState);

    void onReconnected();
    void onDisconnected();
}
