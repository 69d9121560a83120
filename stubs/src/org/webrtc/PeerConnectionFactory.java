// Stand-in for WebRTC's PeerConnectionFactory (WebRTC is not served; devices and renderers are not rebuilt): makes the
// stand-in connections, streams, tracks and sources; no media is captured, sent or played.
package org.webrtc;

import java.util.List;

public class PeerConnectionFactory {

    private boolean mDisposed;

    /**
     * The ICE servers and constraints are ignored here; real WebRTC gathers candidates through the
     * given servers.
     */
    public PeerConnection createPeerConnection(List<PeerConnection.IceServer> iceServers, MediaConstraints constraints,
                                               PeerConnection.Observer observer) {
        checkNotDisposed();
        return new PeerConnection(observer);
    }

    public MediaStream createLocalMediaStream(String label) {
        checkNotDisposed();
        return new MediaStream(label);
    }

    public VideoSource createVideoSource(VideoCapturer capturer) {
        checkNotDisposed();
        return new VideoSource();
    }

    public VideoTrack createVideoTrack(String id, VideoSource source) {
        checkNotDisposed();
        return new VideoTrack(id);
    }

    public AudioSource createAudioSource(MediaConstraints constraints) {
        checkNotDisposed();
        return new AudioSource();
    }

    public AudioTrack createAudioTrack(String id, AudioSource source) {
        checkNotDisposed();
        return new AudioTrack(id);
    }

    public void dispose() {
        mDisposed = true;
    }

    private void checkNotDisposed() {
        if (mDisposed) {
            throw new IllegalStateException("PeerConnectionFactory has been disposed.");
        }
    }
}
