/*
 * Singleton client that runs a call from either side: placing, accepting, rejecting and tearing it
 * down, plus local camera and microphone media. call sends CALL and arms a ten-second timer that
 * rejects the call unless ACCEPT_CALL arrives first. The ACCEPT_CALL handler cancels that timer
 * and sends INIT, which starts CallClient's WebRTC handshake. BUSY_CALL, REJECT_CALL and
 * ACCEPT_CALL are acted on only when their room matches the one given to setOnMecaListener, and
 * each transition is reported to the shared CallStateMachine. start must build the local stream
 * before peers are added, and stopCall releases the capturer and sources and resets every per-call
 * flag.
 */
package jp.garvibex.call;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;

import io.socket.client.Ack;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import jp.garvibex.call.call.CallStateMachine;
import jp.garvibex.call.model.To;
import jp.garvibex.call.util.CameraHelper;
import jp.garvibex.message.model.Caller;
import jp.garvibex.message.model.DataHelper;
import jp.garvibex.message.model.Room;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.MediaStream;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;


public class MecaClient extends CallClient {

    /**
     * Created together with the first instance and used to serialize rooms for CALL, ACCEPT_CALL
     * and REJECT_CALL.
     */
    private static DataHelper sDataHelper;
    /**
     * 10 * 1000 = 10000 milliseconds, the delay given to postDelayed before an unanswered outgoing
     * call is rejected.
     */
    private static final int WAITTING_ACCEPTING_TIME = 10 * 1000;
    private static MecaClient sMecaClient;
    /**
     * A Handler built with no Looper argument posts to the looper of the thread that constructed
     * the client, so the timeout runs there.
     */
    private Handler mWaittingAcceptingHandler = new Handler();
    private static final String TAG = MecaClient.class.getSimpleName();
    private OnMecaCallListener mOnMecaListener;
    private MediaStream mLocalStream;

    private boolean mIsCalling;
    private Room mRoom;

    private VideoTrack mLocalVideoTrack;
    private AudioSource mAudioSource;
    private AudioTrack mLocalAudioTrack;
    private VideoCapturer mVideoCapturer;
    private VideoSource mVideoSource;
    /**
     * Starts true so the first startVideoSource begins capture; the pair of start and stop methods
     * flips it so that repeated calls do nothing.
     */
    private boolean mVideoCapturerStopped = true;
    private boolean mIsFrontCamera = true;
    private boolean mIsCameraAllowed = true;
    private boolean mIsMicAllowed = true;

    /**
     * Later calls return the existing instance and ignore their arguments until dispose clears it.
     */
    public static MecaClient initInstance(Context context, OnMecaBaseListener listener, String url) {
        if (sMecaClient == null) {
            sMecaClient = new MecaClient(context, listener, url);
            sDataHelper = new DataHelper();
        }
        return sMecaClient;
    }

    public static synchronized MecaClient initInstance(Context context, OnMecaBaseListener listener, Socket socket) {
        if (sMecaClient == null) {
            sMecaClient = new MecaClient(context, listener, socket);
            sDataHelper = new DataHelper();
        }
        return sMecaClient;
    }

    public static MecaClient getInstance() {
        return sMecaClient;
    }

    /**
     * Clearing the field lets the next initInstance build a new client with new arguments.
     */
    public static void dispose() {
        sMecaClient.onDestroy();
        sMecaClient = null;
    }

    private MecaClient(Context context, OnMecaBaseListener listener, String url) {
        super(context, listener, url);
    }

    private MecaClient(Context context, OnMecaBaseListener listener, Socket socket) {
        super(context, listener, socket);
    }

    /**
     * The room set here is what incoming BUSY_CALL, REJECT_CALL and ACCEPT_CALL packets are
     * matched against, so it must be set before those packets can be acted on.
     */
    public void setOnMecaListener(OnMecaCallListener listener, Room room) {
        mOnMecaListener = listener;
        mRoom = room;
    }

    public boolean isCameraAllowed() {
        return mIsCameraAllowed;
    }

    public boolean isMicAllowed() {
        return mIsMicAllowed;
    }

    @Override
    public synchronized boolean setCalling() {
        if (mIsCalling) {
            return true;
        }
        mIsCalling = true;
        return false;
    }

    @Override
    protected boolean isCalling() {
        return mIsCalling;
    }

    @Override
    protected MediaStream getLocalStream() {
        return mLocalStream;
    }

    @Override
    protected Emitter onSocketIo() {
        Log.d(TAG, "onSocketIo: ");
        return super.onSocketIo()
                .on(PacketType.BUSY_CALL.getCode(), new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        Log.e(TAG, "callback emit: type = " + PacketType.BUSY_CALL.getCode()+ " - "+args[0]);
                        if (mOnMecaListener != null) {
                            JSONObject data = (JSONObject) args[0];
                            try {
                                Room room = mDataHelp.fromJsonRoom(data.getJSONObject("room"));
                                // A busy reply counts only for the room of the current call;
                                // packets for other rooms are ignored.
                                if (room.getRoomId() == mRoom.getRoomId() && room.getTypeRoom() == mRoom.getTypeRoom()) {
                                    Log.d(TAG, "call On Meca Client : On Busy ");
                                    CallStateMachine.getInstance().callerBusyReceived();
                                    mOnMecaListener.onCallBusy(room);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .on(PacketType.REJECT_CALL.getCode(), new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        Log.e(TAG, "callback on: type = "+ PacketType.REJECT_CALL.getCode()+" - "+args[0]);
                        if (mOnMecaListener != null) {
                            JSONObject data = (JSONObject) args[0];
                            try {
                                Room room = mDataHelp.fromJsonRoom(data.getJSONObject("room"));
                                // Rejections are matched on room id and room type, like busy
                                // replies.
                                if (room.getRoomId() == mRoom.getRoomId() && room.getTypeRoom() == mRoom.getTypeRoom()) {
                                    Log.d(TAG, "call On Meca Client : reject");
                                    CallStateMachine.getInstance().rejectReceived();
                                    mOnMecaListener.onCallRejected(room);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .on(PacketType.ACCEPT_CALL.getCode(), new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        Log.e(TAG, "callback ON: type = " + PacketType.ACCEPT_CALL.getCode() + " - " + args[0]);
                        if (mOnMecaListener != null) {

                            JSONObject data = (JSONObject) args[0];
                            try {
                                Room room = mDataHelp.fromJsonRoom(data.getJSONObject("room"));
                                // The accepting user's identity becomes the peer key and the
                                // target of INIT.
                                To to = new Gson().fromJson(data.getJSONObject("accept").toString(), To.class);
                                if (room.getRoomId() == mRoom.getRoomId() && room.getTypeRoom() == mRoom.getTypeRoom()) {
                                    // The pending timeout is cancelled before anything else uses
                                    // the accepted call; if it stayed armed, it would reject the
                                    // call ten seconds after it was placed. INIT then goes to the
                                    // accepting user with no payload.
                                    CallStateMachine.getInstance().callerAcceptReceived();
                                    mWaittingAcceptingHandler.removeCallbacksAndMessages(null);
                                    Log.d(TAG, "call: " + to.toString());
                                    mOnMecaListener.onCallAccepted(to);
                                    sendCallPacket(to, CallPacketType.INIT, null);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * The stream has to exist before any CALL_CONTENT packet adds a peer. Video is added only when
     * it is a video call and the camera is allowed, which stopCall resets to true; audio is always
     * added.
     */
    public MediaStream start(Context context, boolean isVideoCall) {
        mLocalStream = createLocalMediaStream("ALL");
        if (mIsCameraAllowed && isVideoCall) {
            mVideoCapturer = CameraHelper.createVideoCapturer(context);
            mVideoSource = createVideoSource(mVideoCapturer);
            mLocalVideoTrack = createVideoTrack("V0", mVideoSource);
            mLocalStream.addTrack(mLocalVideoTrack);
            startVideoSource();
        }

        mAudioSource = createAudioSource();
        mLocalAudioTrack = createAudioTrack("A0", mAudioSource);
        mLocalStream.addTrack(mLocalAudioTrack);

        if (mOnMecaStreamListener != null) {
            mOnMecaStreamListener.onAddLocalStream(mLocalStream);
        }
        return mLocalStream;
    }

    /**
     * The server's ack reports readiness. The timer then waits ten seconds, and if the listener is
     * still set it records the timeout, finishes the call and sends REJECT_CALL through
     * rejectCall. stopCall nulls the listener and removes the callback, so a stopped call does
     * nothing when the timer fires.
     */
    public void call(final Room room, boolean isVideoCall) {

        JSONObject data = new JSONObject();
        try {
            data.put("room", sDataHelper.toJson(room));
            data.put("haveVideo", (isVideoCall) ? 1 : 0);
            sMecaClient.sendPacket(PacketType.CALL, data, new Ack() {
                @Override
                public void call(Object... args) {
                    Log.e(TAG, "callback emit: type = " + PacketType.CALL.getCode() + " - " + args[0]);
                    if (mOnMecaListener != null) {
                        mOnMecaListener.onCallReady();
                    }
                }
            });


            mWaittingAcceptingHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mOnMecaListener != null) {
                        CallStateMachine.getInstance().callerTimeout();
                        mOnMecaListener.onFinished();
                        rejectCall(room);
                    }
                }
            }, WAITTING_ACCEPTING_TIME);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike call and rejectCall, the room JSON is sent as the whole packet body rather than under
     * a "room" key.
     */
    public void acceptCall(final Room room) {
        CallStateMachine.getInstance().calleeAccept();
        try {
            sMecaClient.sendPacket(PacketType.ACCEPT_CALL, sDataHelper.toJson(room), new Ack() {
                @Override
                public void call(Object... args) {
                    Log.e(TAG, "callback emit: type = " + PacketType.ACCEPT_CALL.getCode() + " - " + args[0]);
                    if (mOnMecaListener != null) {
                        mOnMecaListener.onCallReady();
                    }

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Used both by the user and by the accept timeout, so the state machine records reject in
     * either case.
     */
    public void rejectCall(final Room room) {
        CallStateMachine.getInstance().reject();

        JSONObject data = new JSONObject();
        try {
            data.put("room", sDataHelper.toJson(room));
            sMecaClient.sendPacket(PacketType.REJECT_CALL, data, new Ack() {
                @Override
                public void call(Object... args) {
                    Log.e(TAG, "callback emit: type = " + PacketType.REJECT_CALL.getCode() + " - " + args[0]);
                    if (mOnMecaListener != null) {
                        mOnMecaListener.onActionRejected();
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Peers are disposed first, and then the timer is cancelled and both listeners are nulled, so
     * late socket events and callbacks find no listener. Capture is stopped before the capturer is
     * disposed. Clearing mIsCalling makes CallClient ignore further CALL_CONTENT packets.
     */
    public void stopCall(Room room, Caller caller, boolean isVideoCall, boolean isCalled) {
        super.stopCall();

        Log.d(TAG, "stopCall: ");
        if (mWaittingAcceptingHandler != null) {
            mWaittingAcceptingHandler.removeCallbacksAndMessages(null);
        }

        mOnMecaListener = null;
        mOnMecaStreamListener = null;
        mIsFrontCamera = true;
        mIsCameraAllowed = true;
        mIsMicAllowed = true;
        if (mVideoCapturer != null) {
            try {
                mVideoCapturer.stopCapture();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mVideoCapturer.dispose();
            mVideoCapturer = null;
            mVideoCapturerStopped = true;
        }
        if (mVideoSource != null) {
            mVideoSource.dispose();
        }
        if (mAudioSource != null) {
            mAudioSource.dispose();
        }
        mVideoSource = null;
        mAudioSource = null;
        mIsCalling = false;

        CallStateMachine.getInstance().stopCounting();
    }


    /**
     * The flag is toggled without checking the result of the switch; an audio-only call has no capturer to switch.
     */
    public void switchCamera() {
        // Returns without changing the flag when the camera is off or the call has no video.
        if (!mIsCameraAllowed || mVideoCapturer == null) return;

        mIsFrontCamera = !mIsFrontCamera;

        ((CameraVideoCapturer) mVideoCapturer).switchCamera(null);
    }

    /**
     * Only the capture is paused or resumed; the track stays in the stream. For an audio-only call
     * the capturer is null, so only the flag changes.
     */
    public void onOffCamera() {
        mIsCameraAllowed = !mIsCameraAllowed;
        if (!mIsCameraAllowed) {
            stopVideoSource();
        } else {
            startVideoSource();
        }
    }

    /**
     * Enables or disables the track rather than stopping the audio source; start must have run
     * first because the track is created there.
     */
    public void onOffVoice() {
        mIsMicAllowed = !mIsMicAllowed;
        mLocalAudioTrack.setEnabled(mIsMicAllowed);

    }

    /**
     * Example: after start begins capture, the first stop sets the flag true, and a second stop
     * finds it true and does nothing.
     */
    public void stopVideoSource() {
        if (!mVideoCapturerStopped) {
            Log.d(TAG, "Stop video source.");

            if (mVideoCapturer != null) {
                try {
                    mVideoCapturer.stopCapture();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            mVideoCapturerStopped = true;
        }
    }

    /**
     * Capture size and rate come from the call parameters; a null capturer (audio call) or capture
     * that is already running leaves it unchanged.
     */
    public void startVideoSource() {
        if (mVideoCapturer != null && mVideoCapturerStopped) {
            Log.d(TAG, "Start video source.");
            mVideoCapturer.startCapture(getCallParameters().getVideoMaxWidth(), getCallParameters().getVideoMaxHeight(), getCallParameters().getVideoMaxFps());
            mVideoCapturerStopped = false;
        }
    }
}
