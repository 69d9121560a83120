/*
 * Wraps one WebRTC peer connection for one remote party (To) and acts as both its SDP observer and
 * its connection observer. Connection callbacks are tagged with that party and forwarded to an
 * OnPeerListener: created descriptions, ICE candidates, stream add and remove, and disconnection.
 * The connection is attached after construction through setPeerConnection. It must be set before a
 * description is created or dispose is called, because both use it directly.
 */
package jp.garvibex.call;

import android.util.Log;

import jp.garvibex.call.model.To;

import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.RtpReceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

class Peer implements SdpObserver, PeerConnection.Observer {
    protected final String TAG = getClass().getName();
    private PeerConnection mPeerConnection;
    private To mTo;
    private OnPeerListener mOnPeerListener;

    /**
     * Receives this peer's events, each tagged with the peer's To, so one listener can serve
     * several peers.
     */
    public interface OnPeerListener {
        void onPeerOfferCreated(To to, SessionDescription sessionDescription);

        void onPeerIceCandidate(To to, IceCandidate iceCandidate);

        void onPeerAddStream(To to, MediaStream mediaStream);

        void onPeerRemoveStream(To to, MediaStream mediaStream);

        void onPeerDisconnected(To to);
    }

    Peer(To to, OnPeerListener onPeerListener) {
        Log.d(TAG, "New " + to.toString());
        mTo = to;
        mOnPeerListener = onPeerListener;
    }

    public To getTo() {
        return mTo;
    }

    public PeerConnection getPeerConnection() {
        return mPeerConnection;
    }

    public void setPeerConnection(PeerConnection peerConnection) {
        mPeerConnection = peerConnection;
    }

    /**
     * Closes the native connection and then releases it. It requires a connection set through
     * setPeerConnection.
     */
    public void dispose() {
        mPeerConnection.close();
        mPeerConnection.dispose();
    }

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
        if (mOnPeerListener != null) {
            mOnPeerListener.onPeerOfferCreated(mTo, sessionDescription); // offer or answer
        }

        // Set local description
        mPeerConnection.setLocalDescription(this, sessionDescription);
    }

    @Override
    public void onSetSuccess() {
        Log.d(TAG, "onSetSuccess");
    }

    @Override
    public void onCreateFailure(String error) {
        Log.d(TAG, "onCreateFailure " + error);
    }

    @Override
    public void onSetFailure(String error) {
        Log.d(TAG, "onSetFailure " + error);
    }

    @Override
    public void onSignalingChange(PeerConnection.SignalingState signalingState) {
        Log.d(TAG, "onSignalingChange " + signalingState);
    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
        Log.d(TAG, "onIceConnectionChange " + iceConnectionState);
        // Only DISCONNECTED is forwarded. Other states, such as FAILED or CLOSED, are only logged.
        if (iceConnectionState == PeerConnection.IceConnectionState.DISCONNECTED) {
            mOnPeerListener.onPeerDisconnected(mTo);
        }
    }

    @Override
    public void onIceConnectionReceivingChange(boolean receiving) {
        Log.d(TAG, "onIceConnectionReceivingChange " + receiving);
    }

    @Override
    public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {
        Log.d(TAG, "onIceGatheringChange " + iceGatheringState);
    }

    @Override
    public void onIceCandidate(IceCandidate iceCandidate) {
        Log.d(TAG, "onIceCandidate " + iceCandidate);

        if (mOnPeerListener != null) {
            mOnPeerListener.onPeerIceCandidate(mTo, iceCandidate);
        }
    }

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {
        Log.d(TAG, "onIceCandidatesRemoved " + iceCandidates);
    }

    @Override
    public void onAddStream(MediaStream mediaStream) {
        Log.d(TAG, "MediaStream " + mediaStream);

        if (mOnPeerListener != null) {
            mOnPeerListener.onPeerAddStream(mTo, mediaStream);
        }
    }

    @Override
    public void onRemoveStream(MediaStream mediaStream) {
        Log.d(TAG, "MediaStream " + mediaStream);

        if (mOnPeerListener != null) {
            mOnPeerListener.onPeerRemoveStream(mTo, mediaStream);
        }
    }

    @Override
    public void onDataChannel(DataChannel dataChannel) {
        Log.d(TAG, "onDataChannel " + dataChannel);
    }

    @Override
    public void onRenegotiationNeeded() {
        Log.d(TAG, "onRenegotiationNeeded");

    }

    @Override
    public void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreams) {
        Log.d(TAG, "onAddTrack " + rtpReceiver);
    }
}
