// Stand-in for WebRTC's VideoCapturer (a device, not rebuilt).
package org.webrtc;

public interface VideoCapturer {

    void startCapture(int width, int height, int framerate);

    void stopCapture() throws InterruptedException;

    void dispose();
}
