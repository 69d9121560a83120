// Stand-in for WebRTC's Camera2Enumerator (a device, not rebuilt): the cameras of Android's camera2 API.
package org.webrtc;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;

public class Camera2Enumerator implements CameraEnumerator {

    private final CameraManager mCameraManager;

    public Camera2Enumerator(Context context) {
        mCameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    /**
     * Supported where the camera2 API lists at least one camera.
     */
    public static boolean isSupported(Context context) {
        // Real WebRTC also rejects devices whose cameras report the LEGACY hardware level; this
        // stub does not check it.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && new Camera2Enumerator(context).getDeviceNames().length > 0;
    }

    @Override
    public String[] getDeviceNames() {
        try {
            return mCameraManager == null ? new String[0] : mCameraManager.getCameraIdList();
        } catch (CameraAccessException e) {
            Logging.d("Camera2Enumerator", "Camera access exception: " + e);
            return new String[0];
        }
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        try {
            Integer facing = mCameraManager.getCameraCharacteristics(deviceName).get(CameraCharacteristics.LENS_FACING);
            return facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT;
        } catch (CameraAccessException | IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new CameraCapturer(this, deviceName, eventsHandler);
    }
}
