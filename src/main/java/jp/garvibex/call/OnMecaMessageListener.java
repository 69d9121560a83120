/*
 * Callback through which a MecaMessage is handed to a listener.
 */
package jp.garvibex.call;

import jp.garvibex.call.model.MecaMessage;

public interface OnMecaMessageListener {
    void onMessage(MecaMessage mecaMessage);
}
