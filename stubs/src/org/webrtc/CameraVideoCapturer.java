// Stand-in for WebRTC's CameraVideoCapturer (a device, not rebuilt).
package org.webrtc;

public interface CameraVideoCapturer extends VideoCapturer {

    /**
     * Only onCameraError here; WebRTC's handler declares further camera-event callbacks.
     */
    interface CameraEventsHandler {
        void onCameraError(String errorDescription);
    }

    interface CameraSwitchHandler {
        void onCameraSwitchDone(boolean isFrontCamera);

        void onCameraSwitchError(String errorDescription);
    }

    void switchCamera(CameraSwitchHandler switchEventsHandler);
}
