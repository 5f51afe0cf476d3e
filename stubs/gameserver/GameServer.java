/* Stand-in for the game server on 127.0.0.1: POST /WebThai/cliUrl.php (deviceid) answers the game's
 * URL on itself; it keeps the forms it accepts by path, /bind (fb, guest) and /pay (orders) too.
 * While mRefuse is set it answers 503 to every request and keeps its form under "refused". */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.*;
import java.util.concurrent.*;

public class GameServer {
    private final Map<String, List<Map<String, String>>> mReceived = new ConcurrentHashMap<>();
    private final HttpServer mServer;
    public volatile boolean mRefuse;

    public GameServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + path;
    }

    public List<Map<String, String>> received(String path) {
        return mReceived.computeIfAbsent(path, p -> new CopyOnWriteArrayList<>());
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        int code = mRefuse ? 503 : 200;
        String reply = "game";
        if (path.equals("/WebThai/cliUrl.php")) {
            reply = url("/game/" + form.get("deviceid"));
        } else if (path.equals("/bind")) {
            reply = "bound " + form.get("fb");
        }
        received(code == 200 ? path : "refused").add(form);
        byte[] bytes = reply.getBytes("UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
