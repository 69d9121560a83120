// Stand-in for WebRTC's MediaStream (WebRTC is not served): a label and its audio and video tracks.
package org.webrtc;

import java.util.LinkedList;

public class MediaStream {

    public final LinkedList<AudioTrack> audioTracks = new LinkedList<>();
    public final LinkedList<VideoTrack> videoTracks = new LinkedList<>();
    private final String mLabel;

    MediaStream(String label) {
        mLabel = label;
    }

    public boolean addTrack(AudioTrack track) {
        return audioTracks.add(track);
    }

    public boolean addTrack(VideoTrack track) {
        return videoTracks.add(track);
    }

    public String label() {
        return mLabel;
    }

    @Override
    public String toString() {
        return "[" + mLabel + ":A=" + audioTracks.size() + ":V=" + videoTracks.size() + "]";
    }
}
