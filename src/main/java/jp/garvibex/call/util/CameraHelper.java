/*
 * Builds a WebRTC camera capturer, using the Camera2 enumerator when the device supports it and
 * the Camera1 enumerator otherwise. Within the chosen enumerator it prefers a front-facing camera
 * and falls back to any other camera; if neither yields a capturer, an error is logged and null is
 * returned.
 */
package jp.garvibex.call.util;

import android.content.Context;
import android.util.Log;

import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.Logging;
import org.webrtc.VideoCapturer;

public final class CameraHelper {

    private static final String TAG = CameraHelper.class.getName();

    public static VideoCapturer createVideoCapturer(Context context) {
        final VideoCapturer videoCapturer;

        if (useCamera2(context)) {
            Logging.d(TAG, "Creating capturer using camera2 API.");
            videoCapturer = createCameraCapturer(new Camera2Enumerator(context));
        } else {
            Logging.d(TAG, "Creating capturer using camera1 API.");
            videoCapturer = createCameraCapturer(new Camera1Enumerator(true));
        }

        if (videoCapturer == null) {
            Log.e(TAG, "Failed to open camera");
            return null;
        }

        return videoCapturer;
    }

    /**
     * Scans the device names twice: the first pass tries only front-facing cameras in enumeration
     * order, the second tries the rest. A name whose createCapturer returns null is skipped, so
     * the result is the first camera that opens; with no devices both loops are empty and null is
     * returned.
     */
    private static VideoCapturer createCameraCapturer(CameraEnumerator enumerator) {
        final String[] deviceNames = enumerator.getDeviceNames();

        // First, try to find front facing camera
        Logging.d(TAG, "Looking for front facing cameras.");
        for (String deviceName : deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                Logging.d(TAG, "Creating front facing camera capturer.");
                VideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);

                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        // Front facing camera not found, try something else
        Logging.d(TAG, "Looking for other cameras.");
        for (String deviceName : deviceNames) {
            if (!enumerator.isFrontFacing(deviceName)) {
                Logging.d(TAG, "Creating other camera capturer.");
                VideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);

                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        return null;
    }

    private static boolean useCamera2(Context context) {
        return Camera2Enumerator.isSupported(context);
    }
}
