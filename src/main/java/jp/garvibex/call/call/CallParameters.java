/*
 * Holds per-call media settings. Mutable flags cover which camera to use and whether the camera
 * and microphone may be used, and all three are true on construction. The video size limit, frame
 * rate and codec names are fixed.
 */
package jp.garvibex.call.call;

public class CallParameters {
    private boolean mIsFrontCamera;
    private boolean mIsCameraAllowed;
    private boolean mIsMicAllowed;
    /**
     * Height exceeds width, so the limit is a portrait 720×1280 frame at up to 30 fps.
     */
    private final int mVideoMaxWidth = 720;
    private final int mVideoMaxHeight = 1280;
    private final int mVideoMaxFps = 30;
    /**
     * Codec names are plain strings, VP8 for video and opus for audio, with no setters.
     */
    private final String mVideoCodec = "VP8";
    private final String mAudioCodec = "opus";

    /**
     * Defaults: front camera, with camera and microphone both allowed.
     */
    public CallParameters() {
        mIsFrontCamera = true;
        mIsCameraAllowed =  true;
        mIsMicAllowed = true;
    }

    public int getVideoMaxWidth() {
        return mVideoMaxWidth;
    }

    public int getVideoMaxHeight() {
        return mVideoMaxHeight;
    }

    public int getVideoMaxFps() {
        return mVideoMaxFps;
    }

    public String getVideoCodec() {
        return mVideoCodec;
    }

    public String getAudioCodec() {
        return mAudioCodec;
    }

    public boolean isFrontCamera() {
        return mIsFrontCamera;
    }

    public boolean isCameraAllowed() {
        return mIsCameraAllowed;
    }

    public boolean isMicAllowed() {
        return mIsMicAllowed;
    }

    public void setMicAllowed(boolean micAllowed) {
        mIsMicAllowed = micAllowed;
    }

    public void setCameraAllowed(boolean cameraAllowed) {
        mIsCameraAllowed = cameraAllowed;
    }

    /**
     * default camera : attached to the front of the phone.
     */
    public void setFrontCamera(boolean frontCamera) {
        mIsFrontCamera = frontCamera;
    }
}
