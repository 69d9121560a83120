// Placeholder for the replacement chat server (socket.io); the chat helper writes the real one here.
package server;

public class ChatServer {
    public static void start(String host, int port) {
    }
}
