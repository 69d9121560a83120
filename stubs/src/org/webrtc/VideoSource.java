// Stand-in for WebRTC's VideoSource (a device, not rebuilt): the capturer makes no frames for it to hold.
package org.webrtc;

public class VideoSource {

    public void dispose() {
        // No frames or buffers are held.
    }
}
