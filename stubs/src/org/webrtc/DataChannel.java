// Stand-in for WebRTC's DataChannel (WebRTC is not served): named by PeerConnection.Observer; no channel is opened.
package org.webrtc;

public class DataChannel {
}
