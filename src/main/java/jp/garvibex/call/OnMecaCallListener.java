/*
 * Callback contract for call outcomes: acceptance by a party, readiness, rejection, busy, finish
 * and refused actions.
 */
package jp.garvibex.call;

import jp.garvibex.call.model.To;
import jp.garvibex.message.model.Room;

public interface OnMecaCallListener {
    void onCallAccepted(To to);
    void onCallReady();
    void onCallRejected(Room room);
    void onCallBusy(Room room);
    void onFinished();
    void onActionRejected();
}
