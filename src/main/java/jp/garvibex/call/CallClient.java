/*
 * Carries WebRTC signaling for calls over the socket. Each incoming CALL_CONTENT packet is routed
 * by its integer "type" to a command that creates an offer, answers, sets the remote description
 * or adds an ICE candidate on the sender's peer connection. A peer is created the first time a
 * sender is seen. Outgoing SDP and candidates come back through the Peer listener callbacks, are
 * wrapped in JSON payloads and sent by sendCallPacket. The peer map is shared by the commands and
 * emptied by stopCall. Packets are handled only while isCalling is true, and subclasses supply the
 * local stream attached to each new connection.
 */
package jp.garvibex.call;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import io.socket.client.Ack;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.util.HashMap;

import jp.garvibex.call.model.To;
import jp.garvibex.message.model.DataHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

abstract class CallClient extends MessageClient implements Peer.OnPeerListener {

    protected DataHelper mDataHelp;
    /**
     * Live peers keyed by the remote To; HashMap lookups rely on To's equals and hashCode, so a
     * sender must send the same identity on every packet to reach its existing peer.
     */
    private HashMap<To, Peer> mPeers = new HashMap<>();
    /**
     * Maps the wire code in a packet's "type" field to its handler; PRANSWER (2) and UNKNOWN (-1)
     * have no entry, so such packets are logged and ignored.
     */
    private HashMap<Integer, PeerCommand> commandMap = new HashMap<>();

    public void setOnMecaStreamListener(OnMecaStreamListener onMecaStreamListener) {
        mOnMecaStreamListener = onMecaStreamListener;
    }

    protected OnMecaStreamListener mOnMecaStreamListener = null;

    protected CallClient(Context context, OnMecaBaseListener listener, String host) {
        super(context, listener, host);
        init();
    }

    protected CallClient(Context context, OnMecaBaseListener listener, Socket socket) {
        super(context, listener, socket);
        init();
    }

    protected abstract MediaStream getLocalStream();

    /**
     * Fills the dispatch table: INIT (0) starts an offer, OFFER (1) produces an answer, ANSWER (3)
     * sets the remote SDP and CANDIDATE (4) adds ICE.
     */
    private void init() {
        commandMap.put(CallPacketType.INIT.getCode(), new CreateOfferCommand());
        commandMap.put(CallPacketType.OFFER.getCode(), new CreateAnswerCommand());
        commandMap.put(CallPacketType.ANSWER.getCode(), new SetRemoteSDPCommand());
        commandMap.put(CallPacketType.CANDIDATE.getCode(), new AddIceCandidateCommand());

        mDataHelp = new DataHelper();
    }

    @Override
    protected Emitter onSocketIo() {
        Log.d(TAG, "onSocketIo: ");
        return super.onSocketIo()
                .on(PacketType.CALL_CONTENT.getCode(), new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        Log.e(TAG, "callback ON: type = " + PacketType.CALL_CONTENT.getCode() + " - " + args[0]);
                        // Outside a call every signaling packet is dropped, including ones that
                        // would otherwise create a peer.
                        if (isCalling()) {
                            JSONObject data = (JSONObject) args[0];
                            To fromTo;
                            int type;
                            JSONObject json = null;
                            try {
                                fromTo = new Gson().fromJson(data.getJSONObject("from").toString(), To.class);
                                type = data.getInt("type");
                                PeerCommand command = commandMap.get(type);
                                if (command == null) {
                                    Log.w(TAG, "Unknown call packet type: " + type);
                                    return;
                                }
                                // INIT carries no payload because it is sent with a null payload,
                                // so json stays null for it and CreateOfferCommand never reads it.
                                if (type != CallPacketType.INIT.getCode()) {
                                    json = data.getJSONObject("payload");
                                }
                                // The peer must exist before the command runs, because every
                                // command looks it up in mPeers and uses its connection directly.
                                if (!mPeers.containsKey(fromTo)) {
                                    addPeer(fromTo);
                                }
                                command.execute(fromTo, json);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

    }

    @Override
    public void onPeerOfferCreated(To to, SessionDescription sessionDescription) {
        try {
            JSONObject payload = new JSONObject();
            payload.put("type", sessionDescription.type.ordinal());
            payload.put("sdp", sessionDescription.description);
            sendCallPacket(to, sdpTypeToCallPacketType(sessionDescription.type), payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPeerIceCandidate(To to, IceCandidate iceCandidate) {
        try {
            JSONObject payload = new JSONObject();
            payload.put("sdpMLineIndex", iceCandidate.sdpMLineIndex);
            payload.put("sdpMid", iceCandidate.sdpMid);
            payload.put("sdp", iceCandidate.sdp);
            sendCallPacket(to, CallPacketType.CANDIDATE, payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPeerDisconnected(To to) {
        if (mOnMecaStreamListener != null) {
            mOnMecaStreamListener.onDisconnect();
        }
    }

    @Override
    public void onPeerAddStream(To to, MediaStream mediaStream) {
        Log.d(TAG, "onPeerAddStream " + mediaStream.label());
        if (mOnMecaStreamListener != null) {
            mOnMecaStreamListener.onAddRemoteStream(to, mediaStream);
        }
    }

    @Override
    public void onPeerRemoveStream(To to, MediaStream mediaStream) {
        Log.d(TAG, "onPeerRemoveStream " + mediaStream.label());
        // removePeer notifies onRemoveRemoteStream.
        removePeer(to);
    }

    /**
     * Types without a case map to UNKNOWN (-1), which the receiving side has no command for.
     */
    private CallPacketType sdpTypeToCallPacketType(SessionDescription.Type sdpType) {
        CallPacketType type;
        switch (sdpType) {
            case ANSWER:
                type = CallPacketType.ANSWER;
                break;

            case PRANSWER:
                type = CallPacketType.PRANSWER;
                break;

            case OFFER:
                type = CallPacketType.OFFER;
                break;

            default:
                type = CallPacketType.UNKNOWN;
        }
        return type;
    }

    /**
     * Reverses the ordinal written by onPeerOfferCreated, so both ends need the same
     * SessionDescription.Type order; an index such as -1 or one past the last constant raises
     * JSONException instead of an array error.
     */
    private SessionDescription.Type sdpTypeFromPayload(JSONObject payload) throws JSONException {
        int index = payload.getInt("type");
        SessionDescription.Type[] types = SessionDescription.Type.values();
        if (index < 0 || index >= types.length) {
            throw new JSONException("Unknown sdp type: " + index);
        }
        return types[index];
    }

    /**
     * The local stream is attached when the connection is created, so every remote peer receives
     * the same local stream and it has to exist before the first signaling packet arrives.
     */
    private void addPeer(To to) {
        Peer peer = new Peer(to, this);
        PeerConnection peerConnection = createPeerConnection(peer);
        peerConnection.addStream(getLocalStream());
        peer.setPeerConnection(peerConnection);
        mPeers.put(to, peer);
    }

    /**
     * The listener is told before the connection is closed, and the entry is removed under the
     * peer's own To.
     */
    private void removePeer(To to) {
        Peer peer = mPeers.get(to);
        if (mOnMecaStreamListener != null) {
            mOnMecaStreamListener.onRemoveRemoteStream(to);
        }
        peer.getPeerConnection().close();
        mPeers.remove(peer.getTo());
    }

    /**
     * The recipient is rebuilt field by field from four To properties. A null payload, as for
     * INIT, leaves the "payload" key out, since org.json drops keys put with null.
     */
    protected void sendCallPacket(To to, CallPacketType type, JSONObject payload) {
        Log.d(TAG, "sendCallPacket: " + to);
        try {
            JSONObject toJson = new JSONObject();
            toJson.put("_id", to.get_id());
            toJson.put("userId", to.getUserId());
            toJson.put("userName", to.getUserName());
            toJson.put("avatar", to.getAvatar());

            JSONObject data = new JSONObject();
            data.put("to", toJson);
            data.put("type", type.getCode());
            data.put("payload", payload);

            sendPacket(PacketType.CALL_CONTENT, data, new Ack() {
                @Override
                public void call(Object... args) {
                    Log.e(TAG, "callback emit : type = " + PacketType.CALL_CONTENT.getCode() + " - " + args[0]);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every peer is disposed before the map is cleared, so the next call starts with no
     * connections and CALL_CONTENT creates fresh ones.
     */
    protected void stopCall() {
        for (Peer peer : mPeers.values()) {
            peer.dispose();
        }
        mPeers.clear();
    }

    private interface PeerCommand {
        void execute(To to, JSONObject payload) throws JSONException;
    }

    private class AddIceCandidateCommand implements PeerCommand {
        @Override
        public void execute(To to, JSONObject payload) throws JSONException {
            Log.d(TAG, "AddIceCandidateCommand");
            Peer peer = mPeers.get(to);

            PeerConnection pc = peer.getPeerConnection();
            // Candidates arriving before the remote description is set are dropped
            if (pc.getRemoteDescription() != null) {
                IceCandidate candidate = new IceCandidate(payload.getString("sdpMid")
                        , payload.getInt("sdpMLineIndex")
                        , payload.getString("sdp"));
                pc.addIceCandidate(candidate);
            }
        }
    }

    private class SetRemoteSDPCommand implements PeerCommand {
        @Override
        public void execute(To to, JSONObject payload) throws JSONException {
            // The SDP arrives as an ANSWER here, completing the handshake on the side that sent
            // the offer.
            Log.d(TAG, "SetRemoteSDPCommand " + payload.getString("type"));

            Peer peer = mPeers.get(to);
            SessionDescription sdp = new SessionDescription(
                    sdpTypeFromPayload(payload),
                    payload.getString("sdp"));
            peer.getPeerConnection().setRemoteDescription(peer, sdp);
        }
    }

    /**
     * Runs on the side that receives the offer. The remote description must be set before
     * createAnswer, since the answer is negotiated against that offer.
     */
    private class CreateAnswerCommand implements PeerCommand {
        @Override
        public void execute(To to, JSONObject payload) throws JSONException {
            Log.d(TAG, "CreateAnswerCommand");

            Peer peer = mPeers.get(to);
            SessionDescription sdp = new SessionDescription(
                    sdpTypeFromPayload(payload),
                    payload.getString("sdp"));
            peer.getPeerConnection().setRemoteDescription(peer, sdp);
            peer.getPeerConnection().createAnswer(peer, getPeerConnectionConstraints());
        }
    }

    /**
     * The peer that receives INIT makes the offer; MecaClient sends INIT to the accepting user, so
     * the accepting side starts the SDP exchange.
     */
    private class CreateOfferCommand implements PeerCommand {
        @Override
        public void execute(To to, JSONObject payload) throws JSONException {
            Log.d(TAG, "CreateOfferCommand");
            Peer peer = mPeers.get(to);
            peer.getPeerConnection().createOffer(peer, getPeerConnectionConstraints());
        }
    }

    /**
     * Codes are the integers sent in the packet "type" field; the SDP-carrying codes mirror
     * sdpTypeToCallPacketType.
     */
    public enum CallPacketType {

        INIT(0),
        OFFER(1),
        PRANSWER(2),
        ANSWER(3),
        CANDIDATE(4),
        UNKNOWN(-1);

        private final int mCode;

        CallPacketType(int code) {
            mCode = code;
        }

        public int getCode() {
            return mCode;
        }
    }
}
