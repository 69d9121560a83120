// Stand-in for WebRTC's RtpReceiver (WebRTC is not served): named by PeerConnection.Observer; no track is received.
package org.webrtc;

public class RtpReceiver {
}
