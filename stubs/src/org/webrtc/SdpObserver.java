// Stand-in for WebRTC's SdpObserver (WebRTC is not served).
package org.webrtc;

public interface SdpObserver {

    void onCreateSuccess(SessionDescription sessionDescription);

    void onSetSuccess();

    void onCreateFailure(String error);

    void onSetFailure(String error);
}
