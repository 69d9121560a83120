/*
 * Adds chat messaging on top of the room socket client. A MESSAGE_CONTENT listener parses each
 * incoming packet into a MecaMessage, adds a locally taken UTC receive time and passes it to the
 * registered listener. sendMessage builds the outgoing packet with a UTC creation time. Sending
 * goes through the MecaClient singleton, so initInstance has to run before any message is sent.
 */
package jp.garvibex.call;

import android.content.Context;
import android.util.Log;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import jp.garvibex.call.model.MecaMessage;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.json.JSONException;
import org.json.JSONObject;


abstract class MessageClient extends RoomClient {
    private OnMecaMessageListener mOnMessageListener;

    public void setOnMessageListener(OnMecaMessageListener listener) {
        mOnMessageListener = listener;
    }

    protected MessageClient(Context context, OnMecaBaseListener listener, String url) {
        super(context, listener, url);
    }

    protected MessageClient(Context context, OnMecaBaseListener listener, Socket socket) {
        super(context, listener, socket);
    }

    @Override
    protected Emitter onSocketIo() {
        Log.d(TAG, "onSocketIo: ");
        return super.onSocketIo()
                .on(PacketType.MESSAGE_CONTENT.getCode(), new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        JSONObject data = (JSONObject) args[0];
                        // A null packet body is skipped, and a packet missing any of the six read
                        // fields raises JSONException and is dropped below.
                        if (data == null) {
                            return;
                        }
                        try {
                            MecaMessage message = new MecaMessage(
                                    data.getString("from")
                                    , data.getString("to")
                                    , MecaMessage.Type.fromCode(data.getString("type"))
                                    , data.getString("content")
                                    , data.getString("createdTime")
                                    , data.getString("toServerTime")
                                    , new DateTime(DateTimeZone.UTC).toString()
                            );

                            if (mOnMessageListener != null) {
                                mOnMessageListener.onMessage(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    public void sendMessage(String to, MecaMessage.Type type, String content) {
        try {
            JSONObject mecaMessage = new JSONObject();
            mecaMessage.put("to", to)
                    .put("type", type.getCode())
                    .put("content", content)
                    .put("createdTime", new DateTime(DateTimeZone.UTC).toString());

            // Sent through the singleton rather than this instance, so getInstance must not return
            // null here.
            MecaClient.getInstance().sendPacket(PacketType.MESSAGE_CONTENT, mecaMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
