// The replacement server: stands in for the app's backends, which can't be had here (README, "Replacement server").
// REST (main API /api/v1, platform /oauth/token and /api/user, countries /api/countries) and the chat, in memory on 127.0.0.1.
package server;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

public class Main {
    public static void main(String[] args) throws Exception {
        int port = Integer.getInteger("server.port", 18080);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", new Api()::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        System.out.println("REST on http://127.0.0.1:" + port + "/");
        ChatServer.start("127.0.0.1", Integer.getInteger("chat.port", 18081));
    }
}
