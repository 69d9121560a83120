/*
 * Holds one shared socket.io client socket for the app. The socket is created lazily on the first
 * getSocketInstance call, from the host cached in CacheManager or the one passed in, and is
 * connected right away. Later calls return that same socket whatever host they pass, until
 * clearSocket drops it.
 */
package jp.garvibex.message;

import android.util.Log;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.URISyntaxException;

import jp.garvibex.message.utils.CacheManager;

public class SocketManager {
    public static final String TAG = SocketManager.class.getSimpleName();
    private static SocketManager instance;
    private static Socket socket;

    private SocketManager(){
    }

    /**
     * Synchronized on the class, so concurrent first calls create a single instance.
     */
    public static synchronized SocketManager getInstance(){
        if (instance == null){
            instance = new SocketManager();
        }
        return instance;
    }

    public static synchronized Socket getSocketInstance(){
        if(socket == null){
            socket = initSocket(CacheManager.getInstance().getHost());
        }
        return socket;
    }

    /**
     * The host is used only when no socket exists yet.
     */
    public static synchronized Socket getSocketInstance(String host){
        if(socket == null){
            socket = initSocket(host);
        }
        return socket;
    }

    /**
     * Reconnects automatically, may share a manager (forceNew false) and uses only the websocket
     * transport; a malformed host URI prints the exception and returns null unconnected, so the
     * next getSocketInstance call tries again.
     */
    private static Socket initSocket(String host) {
        Socket socket = null;
        Log.d(TAG, "initSocket: " + host);
        try {
            IO.Options opts = new IO.Options();
            opts.reconnection = true;
            opts.forceNew = false;
            opts.secure = true;
            opts.transports = new String[]{"websocket"};
            socket = IO.socket(host, opts);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "initSocket: "+socket);
        if (socket != null) {
            socket.connect();
        }
        return socket;
    }

    public static Socket getSocket() {
        return socket;
    }

    public static void setSocket(Socket socket) {
        SocketManager.socket = socket;
    }

    public String getIdSocket() {
        // connect() returns the same socket, whose id is then read; null when no socket exists.
        return socket == null ? null : socket.connect().id();
    }

    /**
     * Expects a socket to exist; all listeners are removed before closing, and clearing the field
     * lets the next getSocketInstance build a new one.
     */
    public void clearSocket(){
        socket.off();
        socket.close();
        socket.disconnect();
        socket = null;
    }
}
