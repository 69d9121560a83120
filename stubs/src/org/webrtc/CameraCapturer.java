// Stand-in for WebRTC's camera capturers (a device, not rebuilt): keeps which of the enumerator's cameras is chosen
// and whether it captures, at what size; no camera is opened and no frames are made.
package org.webrtc;

import java.util.Arrays;
import java.util.List;

class CameraCapturer implements CameraVideoCapturer {

    private final CameraEnumerator mEnumerator;
    private final CameraEventsHandler mEventsHandler;
    private String mDeviceName;
    private boolean mCapturing;
    private boolean mDisposed;

    CameraCapturer(CameraEnumerator enumerator, String deviceName, CameraEventsHandler eventsHandler) {
        mEnumerator = enumerator;
        mDeviceName = deviceName;
        mEventsHandler = eventsHandler;
    }

    @Override
    public synchronized void startCapture(int width, int height, int framerate) {
        if (mDisposed) {
            throw new IllegalStateException("capturer is disposed");
        }
        // The camera name is checked at each start here, not at construction, where WebRTC's
        // capturer throws for an unknown name.
        if (!Arrays.asList(mEnumerator.getDeviceNames()).contains(mDeviceName)) {
            if (mEventsHandler != null) {
                mEventsHandler.onCameraError("Camera " + mDeviceName + " is not available");
            }
            return;
        }
        Logging.d("CameraCapturer", "startCapture " + mDeviceName + " " + width + "x" + height + "@" + framerate);
        mCapturing = true;
    }

    @Override
    public synchronized void stopCapture() throws InterruptedException {
        if (mCapturing) {
            Logging.d("CameraCapturer", "stopCapture " + mDeviceName);
            mCapturing = false;
        }
    }

    @Override
    public synchronized void dispose() {
        mCapturing = false;
        mDisposed = true;
    }

    /**
     * Moves to the next camera the enumerator lists.
     */
    @Override
    public synchronized void switchCamera(CameraSwitchHandler handler) {
        List<String> names = Arrays.asList(mEnumerator.getDeviceNames());
        if (names.size() < 2) {
            if (handler != null) {
                handler.onCameraSwitchError("No camera to switch to");
            }
            return;
        }
        mDeviceName = names.get((names.indexOf(mDeviceName) + 1) % names.size());
        // The handler is called at once on the calling thread, whereas WebRTC's capturer reports
        // the switch later from its camera thread.
        if (handler != null) {
            handler.onCameraSwitchDone(mEnumerator.isFrontFacing(mDeviceName));
        }
    }
}
