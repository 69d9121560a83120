/*
 * Callbacks for the local stream, for remote WebRTC media streams keyed by their party, and for
 * disconnection.
 */
package jp.garvibex.call;

import jp.garvibex.call.model.To;

import org.webrtc.MediaStream;

public interface OnMecaStreamListener {
    void onAddLocalStream(MediaStream localStream);
    void onAddRemoteStream(To to, MediaStream remoteStream);
    void onRemoveRemoteStream(To to);
    void onDisconnect();
}
