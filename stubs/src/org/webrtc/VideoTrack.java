// Stand-in for WebRTC's VideoTrack (WebRTC is not served; no frames).
package org.webrtc;

public class VideoTrack extends MediaStreamTrack {

    VideoTrack(String id) {
        super(id);
    }
}
