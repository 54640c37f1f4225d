package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The websocket of the game-server stand-in (see {@link GameServer}): path
 * /welrarexWebsocket/?token=T; an unknown token is closed with 1003. Answers "heartbeat",
 * "runningList" and "appStop" {runningId}; pushes the store's "appQueue", "appStart" and "appStop"
 * messages to the user's connections. Errors carry code and message = the error's code.
 */
class GameSocket extends WebSocketServer {
    private static final Gson GSON = new Gson();
    private final GameStore store;
    private final Map<WebSocket, String> users = new ConcurrentHashMap<>();
    private final Map<String, Integer> opened = new ConcurrentHashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);

    GameSocket(InetSocketAddress address, GameStore store) {
        super(address);
        this.store = store;
        setReuseAddr(true);
        store.pusher = (user, message) -> {
            String text = GSON.toJson(message);
            for (Map.Entry<WebSocket, String> e : users.entrySet()) {
                if (e.getValue().equals(user) && e.getKey().isOpen()) e.getKey().send(text);
            }
        };
    }

    void awaitStart() {
        try {
            if (!started.await(5, TimeUnit.SECONDS)) throw new IllegalStateException("websocket did not start");
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    boolean connected(String user) {
        return users.containsValue(user);
    }

    int opened(String user) {
        return opened.getOrDefault(user, 0);
    }

    void disconnect(String user) {
        for (Map.Entry<WebSocket, String> e : users.entrySet()) {
            if (e.getValue().equals(user)) e.getKey().close(CloseFrame.GOING_AWAY, "server restart");
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String path = handshake.getResourceDescriptor();
        int q = path.indexOf("?token=");
        String user;
        synchronized (store) {
            user = q < 0 || !path.startsWith("/welrarexWebsocket/") ? null : store.tokens.get(path.substring(q + 7));
        }
        if (user == null) {
            conn.close(CloseFrame.REFUSE, "TOKEN_INVALID");
            return;
        }
        users.put(conn, user);
        opened.merge(user, 1, Integer::sum);
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        String user = users.get(conn);
        if (user == null) return;
        JsonObject msg = JsonParser.parseString(text).getAsJsonObject();
        String action = msg.has("action") ? msg.get("action").getAsString() : "";
        synchronized (store) {
            store.received.add(action);
            switch (action) {
                case "heartbeat":
                    conn.send(GSON.toJson(GameStore.message("heartbeat", null)));
                    break;
                case "runningList":
                    List<Object> list = new ArrayList<>();
                    for (GameStore.Session s : store.running(user)) {
                        Map<String, Object> d = new LinkedHashMap<>();
                        d.put("hangUp", s.hangUp);
                        d.put("runningId", s.runningId);
                        d.put("appId", s.appId);
                        d.put("authRandom", s.authRandom);
                        d.put("nodeIp", s.node.ip);
                        d.put("nodePort", s.node.port);
                        d.put("region", "local");
                        d.put("gameType", store.games.get(s.appId).type);
                        list.add(d);
                    }
                    conn.send(GSON.toJson(GameStore.message("runningList", list)));
                    break;
                case "appStop":
                    JsonElement data = msg.get("data");
                    try {
                        long runningId = data == null || !data.isJsonObject() || !data.getAsJsonObject().has("runningId")
                                ? 0 : data.getAsJsonObject().get("runningId").getAsLong();
                        store.stop(user, runningId);
                    } catch (GameStore.GameError e) {
                        Map<String, Object> error = GameStore.message("appStop", null);
                        error.put("code", e.code);
                        error.put("message", e.code);
                        conn.send(GSON.toJson(error));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        users.remove(conn);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) started.countDown();
    }
}
