// Stand-in for WebRTC's AudioTrack (WebRTC is not served; no sound).
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {

    AudioTrack(String id) {
        super(id);
    }
}
