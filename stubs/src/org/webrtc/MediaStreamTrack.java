// Stand-in for WebRTC's MediaStreamTrack (WebRTC is not served): a track's id and whether it is enabled; no media.
package org.webrtc;

public class MediaStreamTrack {

    private final String mId;
    private boolean mEnabled = true;

    MediaStreamTrack(String id) {
        mId = id;
    }

    public String id() {
        return mId;
    }

    public boolean enabled() {
        return mEnabled;
    }

    public boolean setEnabled(boolean enable) {
        mEnabled = enable;
        return true;
    }
}
