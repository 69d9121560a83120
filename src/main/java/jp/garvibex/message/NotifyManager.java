/*
 * Turns incoming socket packets into a single Android notification. A packet type must first be
 * allowed, and the constructor allows only ON_MESSAGE_RECEIVER. show then asks getContentFromData
 * for a title and text, and a null result suppresses the notification. Building the content reads
 * the room from local storage through RealmDao and the current user id from CacheManager. It skips
 * unknown rooms, rooms with notifications off, the room set through ignoreRoom, and the user's own
 * messages. That ignored room is shared state, cleared again with removeIgnoreRoom.
 */
package jp.garvibex.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jp.garvibex.message.model.Message;
import jp.garvibex.message.model.RealmDao;
import jp.garvibex.message.model.Room;
import jp.garvibex.message.model.SystemMessageModel;
import jp.garvibex.message.model.User;
import jp.garvibex.message.utils.CacheManager;
import jp.garvibex.message.utils.GsonHelper;

import org.json.JSONObject;

public class NotifyManager {

    /**
     * Every notification is posted with this same id, so a new one replaces the previous one
     * instead of stacking.
     */
    private static final int NOTIFY_ID = 999;
    /**
     * Packet types that show may act on; created lazily by the first allow call, and the
     * single-type allow never adds a duplicate.
     */
    private List<PacketType> mTypeList;
    /**
     * Room id whose messages produce no notification; removeIgnoreRoom overwrites it with -1.
     */
    private int mIgnoreRoom;

    public void removeIgnoreRoom() {
        mIgnoreRoom = -1;
    }

    /**
     * Messages for this room id are skipped by getContentFromData until removeIgnoreRoom or
     * another ignoreRoom call replaces it.
     */
    public void ignoreRoom(int id) {
        mIgnoreRoom = id;
    }

    /**
     * Held weakly so this manager does not keep the context alive; every use calls get() again.
     */
    private WeakReference<Context> mContext;

    /**
     * Package-private, so instances are made inside this package; starts with only incoming chat
     * messages allowed.
     */
    NotifyManager(Context context) {
        mContext = new WeakReference<>(context);
        allow(PacketType.ON_MESSAGE_RECEIVER);
    }

    public void allow(PacketType type) {
        if (mTypeList == null) {
            mTypeList = new ArrayList<>();
        }
        if (!mTypeList.contains(type)) {
            mTypeList.add(type);
        }
    }

    /**
     * Delegates to the single-type allow, so duplicates are filtered the same way.
     */
    public void allow(PacketType... types) {
        if (mTypeList == null) {
            mTypeList = new ArrayList<>();
        }
        for (PacketType type : types) {
            allow(type);
        }
    }

    public void allow(List<PacketType> types) {
        if (mTypeList == null) {
            mTypeList = new ArrayList<>();
        }
        for (PacketType type : types) {
            allow(type);
        }
    }

    /**
     * Does nothing when the list was never created or does not hold the type.
     */
    public void ignore(PacketType type) {
        if (mTypeList != null && mTypeList.contains(type)) {
            mTypeList.remove(type);
        }
    }

    public void ignore(PacketType... types) {
        if (mTypeList != null) {
            for (PacketType type : types) {
                ignore(type);
            }
        }
    }

    public void ignore(List<PacketType> types) {
        if (mTypeList != null) {
            for (PacketType type : types) {
                ignore(type);
            }
        }
    }

    /**
     * Use notify to display notification
     *
     * @param action name of socket params
     * @param data   params that call from socket
     */
    public void show(PacketType action, JSONObject data) {
        // Types not allowed are dropped before any content is built; with the fixed NOTIFY_ID only
        // the latest qualifying packet stays visible.
        if (mTypeList.contains(action)) {
            Content content = getContentFromData(action, data);
            if (content != null) {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext.get());
                // Auto-cancel removes the notification when it is tapped, and DEFAULT_ALL turns on
                // the default sound, vibration and lights.
                builder.setAutoCancel(true)
                        .setDefaults(Notification.DEFAULT_ALL);
                builder.setContentTitle(content.title)
                        .setSmallIcon(R.mipmap.ic_notify)
                        .setContentText(content.content)
                        .setTicker(mContext.get().getString(R.string.app_name));
                NotificationManager mgr =
                        (NotificationManager) mContext.get().getSystemService(Context.NOTIFICATION_SERVICE);
                mgr.notify(NOTIFY_ID, builder.build());
            }
        }
    }

    /**
     * Returns null whenever no notification should appear: types other than ON_MESSAGE_RECEIVER,
     * unknown or notification-off rooms, the ignored room, the user's own messages, and system
     * messages whose action yields no text.
     */
    private Content getContentFromData(PacketType type, JSONObject data) {
        Content content = null;
        switch (type) {
            case ON_MESSAGE_RECEIVER:
                GsonHelper<Message> gsonMessage = new GsonHelper<>();
                Message message = gsonMessage.fromJson(data.toString(), Message.class);
                RealmDao<Room> daoRoom = new RealmDao<>(Room.class);
                final int userId = CacheManager.getInstance().getUserId();
                // The locally stored copy of the room, found by the id in the message, decides
                // whether notifications are on.
                Room room = daoRoom.first("roomId", message.getRoom().getId());
                if (room == null) {
                    break;
                }
                if (!room.isNotification()) {
                    break;
                }
                if (message.getRoom().getId() == mIgnoreRoom) {
                    break;
                }
                // Messages the current user sent come back from the server too and must not
                // notify.
                if (message.getUser().getId() == userId) {
                    break;
                }
                if (message.getType() == Message.Type.SYSTEM) {
                    GsonHelper<SystemMessageModel> gsonSystem = new GsonHelper<>();
                    SystemMessageModel systemMsg = gsonSystem.fromJson(message.getMessage(), SystemMessageModel.class);
                    // The system message body is itself JSON whose action is a numeric code;
                    // fromCode maps 3 to EMIT_ROOM_LEAVE, and an unmatched code gives UNKNOWN,
                    // which hits no case below and leaves systemText empty.
                    PacketType typeSys = PacketType.fromCode(systemMsg.getAction());
                    String systemText = "";
                    if (typeSys != null) {
                        switch (typeSys) {
                            case EMIT_ROOM_LEAVE:
                                systemText = systemMsg.getUser().getName() + mContext.get().getString(R.string.leave_room);
                                break;
                            case EMIT_ROOM_REMOVE_MEMBER:
                                systemText = systemMsg.getUser().getName()
                                        + mContext.get().getString(R.string.remove_member_1)
                                        + systemMsg.getUserRemove().getName() + " "
                                        + mContext.get().getString(R.string.remove_member_2);
                                break;
                            case EMIT_ROOM_CHANGE_NAME:
                                systemText = systemMsg.getUser().getName()
                                        + mContext.get().getString(R.string.change_room_name_message_1)
                                        + systemMsg.getRoomName()
                                        + mContext.get().getString(R.string.change_room_name_message_2);
                                break;
                            case EMIT_ROOM_ADD_MEMBER:
                                String list_user = "";
                                // Puts a comma before every name but the first and a space after
                                // each, so users A and B give "A , B ".
                                for (User user : systemMsg.getListUserAdd()) {
                                    list_user += (list_user.equals("") ? "" : ", ")
                                            + user.getName() + " ";
                                }
                                systemText = systemMsg.getUser().getName()
                                        + mContext.get().getString(R.string.invite_member_1)
                                        + list_user
                                        + mContext.get().getString(R.string.invite_member_2);
                                break;
                        }
                    }
                    // Empty text means no handled action, so no content is built and nothing is
                    // shown.
                    if (!systemText.isEmpty()) {
                        content = new Content(mContext.get().getString(R.string.app_name),
                                systemText);
                    }
                } else {
                    // Text messages show their body as it is; image, video and sticker messages
                    // replace it with a localized line naming the sender.
                    String notifyText = message.getMessage();
                    switch (message.getType()) {
                        case IMAGE:
                            notifyText = mContext.get().getString(R.string.message_notify_receiver_image,
                                    message.getUser().getName());
                            break;
                        case VIDEO:
                            notifyText = mContext.get().getString(R.string.message_notify_receiver_video,
                                    message.getUser().getName());
                            break;
                        case STICKER:
                            notifyText = mContext.get().getString(R.string.message_notify_receiver_stamp,
                                    message.getUser().getName());
                            break;
                    }
                    // The sender's name becomes the notification title.
                    content = new Content(message.getUser().getName(), notifyText);
                }
                break;
        }
        return content;
    }


    /**
     * Title and text handed from getContentFromData to show.
     */
    private class Content {
        public String content;
        public String title;

        Content(String title, String content) {
            this.content = content;
            this.title = title;
        }
    }
}
