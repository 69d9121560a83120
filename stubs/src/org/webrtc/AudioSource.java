// Stand-in for WebRTC's AudioSource (a device, not rebuilt: no microphone is opened).
package org.webrtc;

public class AudioSource {

    public void dispose() {
        // No microphone or buffer is held.
    }
}
