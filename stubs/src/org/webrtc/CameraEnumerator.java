// Stand-in for WebRTC's CameraEnumerator (a device, not rebuilt): the cameras Android lists.
package org.webrtc;

public interface CameraEnumerator {

    String[] getDeviceNames();

    boolean isFrontFacing(String deviceName);

    CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler);
}
