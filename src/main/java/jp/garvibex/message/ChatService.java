package jp.garvibex.message;

import android.content.Context;
import android.content.Intent;

import jp.garvibex.message.utils.CacheManager;

/**
 * Holds the one chat of the process. getChat() is null until start().
 */
public class ChatService {

    private static ChatManager sChat;

    public static ChatManager getChat() {
        return sChat;
    }

    /**
     * Connects the shared socket to the host and starts ReceiverMessageService, once for each
     * socket (a sign-out clears it); the user cached by an earlier initUser is logged in on connect.
     */
    public static synchronized void start(Context context, String host) {
        // A null socket means a sign-out cleared it, so a new ChatManager is made on the new
        // socket.
        if (sChat == null || SocketManager.getSocket() == null) {
            // The host is cached before the socket instance is asked for without one.
            CacheManager.getInstance().saveHost(host);
            sChat = new ChatManager(context, SocketManager.getSocketInstance());
            // Started again for each new ChatManager, not only once per process.
            context.startService(new Intent(context, ReceiverMessageService.class));
        }
    }
}
