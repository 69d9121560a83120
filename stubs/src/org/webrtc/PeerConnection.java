// Stand-in for WebRTC's PeerConnection (WebRTC is not served; no media flows): offers and answers carry SDP text made
// from the local streams and the constraints; descriptions are recorded and acknowledged through the SdpObserver; a
// host candidate per media section is produced through the Observer after the first setLocalDescription; a remote description
// that sends a stream shows it to the Observer (onAddStream); with both descriptions and a remote candidate the
// connection is CONNECTED. Callbacks run on the calling thread.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public class PeerConnection {

    public enum SignalingState {
        STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED
    }

    public enum IceConnectionState {
        NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED
    }

    public enum IceGatheringState {
        NEW, GATHERING, COMPLETE
    }

    public static class IceServer {

        public final String uri;
        public final String username;
        public final String password;

        public IceServer(String uri) {
            this(uri, "", "");
        }

        public IceServer(String uri, String username, String password) {
            this.uri = uri;
            this.username = username;
            this.password = password;
        }
    }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams);
    }

    private static final AtomicInteger sNextPort = new AtomicInteger(50000);

    private final Observer mObserver;
    private final List<MediaStream> mLocalStreams = new ArrayList<>();
    private final List<IceCandidate> mRemoteCandidates = new ArrayList<>();
    private final long mSessionId = new Random().nextLong() & Long.MAX_VALUE;
    private int mSessionVersion;
    private SessionDescription mLocalDescription;
    private SessionDescription mRemoteDescription;
    private MediaStream mRemoteStream;
    private SignalingState mSignalingState = SignalingState.STABLE;
    private IceConnectionState mIceConnectionState = IceConnectionState.NEW;

    PeerConnection(Observer observer) {
        mObserver = observer;
    }

    public synchronized boolean addStream(MediaStream stream) {
        if (stream == null || mLocalStreams.contains(stream)) {
            return false;
        }
        // No onRenegotiationNeeded follows, unlike WebRTC, which asks for renegotiation after a
        // stream is added.
        mLocalStreams.add(stream);
        return true;
    }

    public synchronized SessionDescription getRemoteDescription() {
        return mRemoteDescription;
    }

    /**
     * One media section per kind that is sent (a local track) or asked for (OfferToReceiveAudio/Video).
     */
    public synchronized void createOffer(SdpObserver observer, MediaConstraints constraints) {
        if (mSignalingState == SignalingState.CLOSED) {
            observer.onCreateFailure("PeerConnection is closed.");
            return;
        }
        List<String> kinds = new ArrayList<>();
        if (hasLocal("audio") || constraints != null && constraints.isTrue("OfferToReceiveAudio")) {
            kinds.add("audio");
        }
        if (hasLocal("video") || constraints != null && constraints.isTrue("OfferToReceiveVideo")) {
            kinds.add("video");
        }
        observer.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp(kinds)));
    }

    /**
     * Answers the remote offer's media sections, in its order.
     */
    public synchronized void createAnswer(SdpObserver observer, MediaConstraints constraints) {
        if (mSignalingState != SignalingState.HAVE_REMOTE_OFFER) {
            observer.onCreateFailure("CreateAnswer can't be called before SetRemoteDescription.");
            return;
        }
        List<String> kinds = new ArrayList<>();
        for (String line : mRemoteDescription.description.split("\r\n")) {
            if (line.startsWith("m=")) {
                kinds.add(line.substring(2, line.indexOf(' ')));
            }
        }
        observer.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, sdp(kinds)));
    }

    public synchronized void setLocalDescription(SdpObserver observer, SessionDescription sdp) {
        SignalingState next = nextState(sdp.type, true);
        if (next == null) {
            observer.onSetFailure("Failed to set local " + sdp.type + " sdp: Called in wrong state: " + mSignalingState);
            return;
        }
        boolean first = mLocalDescription == null;
        mLocalDescription = sdp;
        changeSignalingState(next);
        observer.onSetSuccess();
        // Candidates are gathered once, on the first local description, whereas WebRTC gathers
        // again on an ICE restart.
        if (first) {
            gatherCandidates(sdp);
        }
        checkConnected();
    }

    public synchronized void setRemoteDescription(SdpObserver observer, SessionDescription sdp) {
        SignalingState next = nextState(sdp.type, false);
        if (next == null) {
            observer.onSetFailure("Failed to set remote " + sdp.type + " sdp: Called in wrong state: " + mSignalingState);
            return;
        }
        mRemoteDescription = sdp;
        changeSignalingState(next);
        if (mRemoteStream == null) {
            mRemoteStream = remoteStream(sdp.description);
            if (mRemoteStream != null) {
                mObserver.onAddStream(mRemoteStream);
            }
        }
        observer.onSetSuccess();
        checkConnected();
    }

    /**
     * A candidate is taken only after the remote description.
     */
    public synchronized boolean addIceCandidate(IceCandidate candidate) {
        if (mRemoteDescription == null || mSignalingState == SignalingState.CLOSED) {
            return false;
        }
        // The candidate is stored unread, whereas WebRTC rejects one whose mid or line index
        // matches no media section.
        mRemoteCandidates.add(candidate);
        checkConnected();
        return true;
    }

    public synchronized void close() {
        if (mSignalingState == SignalingState.CLOSED) {
            return;
        }
        changeSignalingState(SignalingState.CLOSED);
        mIceConnectionState = IceConnectionState.CLOSED;
        mObserver.onIceConnectionChange(IceConnectionState.CLOSED);
    }

    public void dispose() {
        // This only closes, whereas WebRTC's dispose also removes and disposes each local stream
        // and frees the native connection.
        close();
    }

    private boolean hasLocal(String kind) {
        for (MediaStream stream : mLocalStreams) {
            if (!(kind.equals("audio") ? stream.audioTracks : stream.videoTracks).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private String sdp(List<String> kinds) {
        // The text has no ICE username or password, DTLS fingerprint, setup role or bundle group,
        // all of which WebRTC's offers and answers carry.
        StringBuilder sdp = new StringBuilder("v=0\r\no=- ").append(mSessionId).append(' ').append(++mSessionVersion)
                .append(" IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\na=msid-semantic: WMS");
        for (MediaStream stream : mLocalStreams) {
            sdp.append(' ').append(stream.label());
        }
        sdp.append("\r\n");
        for (int i = 0; i < kinds.size(); i++) {
            String kind = kinds.get(i);
            boolean audio = kind.equals("audio");
            sdp.append("m=").append(kind).append(audio ? " 9 UDP/TLS/RTP/SAVPF 111\r\n" : " 9 UDP/TLS/RTP/SAVPF 96\r\n")
                    .append("c=IN IP4 0.0.0.0\r\na=mid:").append(kind).append("\r\n")
                    .append(hasLocal(kind) ? "a=sendrecv\r\n" : "a=recvonly\r\n")
                    .append(audio ? "a=rtpmap:111 opus/48000/2\r\n" : "a=rtpmap:96 VP8/90000\r\n");
            for (MediaStream stream : mLocalStreams) {
                for (MediaStreamTrack track : audio ? stream.audioTracks : stream.videoTracks) {
                    sdp.append("a=msid:").append(stream.label()).append(' ').append(track.id()).append("\r\n");
                }
            }
        }
        return sdp.toString();
    }

    /**
     * The stream the remote side sends: the first label in its msid lines, with their tracks; null when it sends
     * none.
     */
    private static MediaStream remoteStream(String description) {
        MediaStream stream = null;
        String kind = null;
        for (String line : description.split("\r\n")) {
            if (line.startsWith("m=")) {
                kind = line.substring(2, line.indexOf(' '));
            } else if (line.startsWith("a=msid:") && kind != null) {
                String[] parts = line.substring(7).split(" ");
                // Only the first label becomes a stream and tracks under later labels are dropped,
                // whereas WebRTC reports each remote stream; this stub never calls onAddTrack,
                // onRemoveStream or onIceConnectionReceivingChange.
                if (stream == null) {
                    stream = new MediaStream(parts[0]);
                }
                if (stream.label().equals(parts[0]) && parts.length > 1) {
                    if (kind.equals("audio")) {
                        stream.addTrack(new AudioTrack(parts[1]));
                    } else {
                        stream.addTrack(new VideoTrack(parts[1]));
                    }
                }
            }
        }
        return stream;
    }

    private SignalingState nextState(SessionDescription.Type type, boolean local) {
        switch (type) {
            case OFFER:
                if (mSignalingState == SignalingState.STABLE
                        || mSignalingState == (local ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.HAVE_REMOTE_OFFER)) {
                    return local ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.HAVE_REMOTE_OFFER;
                }
                return null;
            case PRANSWER:
                if (mSignalingState == (local ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.HAVE_LOCAL_OFFER)
                        || mSignalingState == (local ? SignalingState.HAVE_LOCAL_PRANSWER : SignalingState.HAVE_REMOTE_PRANSWER)) {
                    return local ? SignalingState.HAVE_LOCAL_PRANSWER : SignalingState.HAVE_REMOTE_PRANSWER;
                }
                return null;
            default:
                if (mSignalingState == (local ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.HAVE_LOCAL_OFFER)
                        || mSignalingState == (local ? SignalingState.HAVE_LOCAL_PRANSWER : SignalingState.HAVE_REMOTE_PRANSWER)) {
                    return SignalingState.STABLE;
                }
                return null;
        }
    }

    private void changeSignalingState(SignalingState state) {
        if (state != mSignalingState) {
            mSignalingState = state;
            mObserver.onSignalingChange(state);
        }
    }

    private void gatherCandidates(SessionDescription sdp) {
        mObserver.onIceGatheringChange(IceGatheringState.GATHERING);
        int index = 0;
        for (String line : sdp.description.split("\r\n")) {
            if (line.startsWith("m=")) {
                String mid = line.substring(2, line.indexOf(' '));
                // The ICE servers given to the factory are ignored, so no server-reflexive or
                // relay candidate appears; ports come from one counter shared by all connections
                // in the process, starting at 50000.
                mObserver.onIceCandidate(new IceCandidate(mid, index++, "candidate:1 1 udp 2122260223 127.0.0.1 "
                        + sNextPort.getAndIncrement() + " typ host generation 0"));
            }
        }
        mObserver.onIceGatheringChange(IceGatheringState.COMPLETE);
    }

    private void checkConnected() {
        if (mIceConnectionState == IceConnectionState.NEW && mLocalDescription != null
                && mRemoteDescription != null && !mRemoteCandidates.isEmpty()) {
            // CHECKING and CONNECTED are reported back to back with no connectivity check, and
            // FAILED, DISCONNECTED or COMPLETED are never reached, whereas WebRTC's state follows
            // real checks.
            mIceConnectionState = IceConnectionState.CHECKING;
            mObserver.onIceConnectionChange(IceConnectionState.CHECKING);
            mIceConnectionState = IceConnectionState.CONNECTED;
            mObserver.onIceConnectionChange(IceConnectionState.CONNECTED);
        }
    }
}
