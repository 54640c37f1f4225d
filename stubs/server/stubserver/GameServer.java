/*
 * Keeps sessions, nodes and keyboard schemes in GameStore and answers every call with HTTP status
 * 200, with errors carried in the envelope. The SDK can connect, queue, start sessions and run its
 * speed test. The nodes handed out in session records only hold the link open, and the gateway
 * sends zero bytes, so no game stream reaches the client.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import stubserver.GameStore.GameError;
import stubserver.GameStore.Key;
import stubserver.GameStore.Scheme;
import stubserver.GameStore.Session;

/**
 * Stand-in for the cloud-game server of the streaming SDK (com.zalbero.sdk.cn), which can't be
 * had: on 127.0.0.1 it serves the HTTP API under /app/ (games, start/stop/hang-up of sessions,
 * keyboard schemes), the websocket of WsService ({@link GameSocket}: heartbeat, running list,
 * stop, and the queue/node messages), a gateway port that streams bytes for the SDK's speed
 * test, and two stream nodes (ports that hold the stream's link open; no video is sent). Replies
 * are computed from {@link GameStore}; the envelope is the SDK's BaseServerBean {version,
 * requestId, result, serverTime, code, message, data}, code "0" on success. The SDK
 * reaches it through the base URLs that its caller passes to init ({@link #url()},
 * {@link #wsUrl()}).
 */
public class GameServer {

    interface Handler {
        Object handle(JsonObject body, String token) throws GameError;
    }

    private static final Gson GSON = new Gson();
    public final GameStore store = new GameStore();
    private final Map<String, Handler> routes = new HashMap<>();
    private HttpServer http;
    private GameSocket socket;
    private ServerSocket gateway;
    private final List<ServerSocket> listeners = new ArrayList<>();

    public GameServer() {
        routes.put("GET /app/gateway/config", (b, t) -> {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("host", "127.0.0.1");
            d.put("enable", true);
            d.put("tcpPort", gateway.getLocalPort());
            // The UDP port reported is the gateway's TCP port; no UDP socket is opened.
            d.put("udpPort", gateway.getLocalPort());
            return d;
        });
        routes.put("POST /app/list", (b, t) -> {
            store.user(t);
            return gameList(b);
        });
        routes.put("POST /app/running/list", (b, t) -> runningList(store.user(t), b));
        routes.put("POST /app/start", (b, t) -> {
            Session s = store.start(store.user(t), num(b, "appId"));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("id", s.runningId);
            d.put("runningId", s.runningId);
            d.put("appId", s.appId);
            d.put("appStatus", s.node == null ? "queue" : "running");
            d.put("token", t);
            d.put("munuAppName", store.game(s.appId).name);
            return d;
        });
        routes.put("POST /app/stop", (b, t) -> {
            store.stop(store.user(t), num(b, "runningId"));
            return null;
        });
        routes.put("POST /app/hangUp", (b, t) -> {
            Session s = store.session(store.user(t), num(b, "runningId"));
            s.hangUp = b.has("hungUp") && b.get("hungUp").getAsBoolean();
            return record(s);
        });
        routes.put("POST /app/running/info", (b, t) -> record(store.session(store.user(t), num(b, "runningId"))));
        routes.put("POST /app/keyboard/getDefault", (b, t) -> {
            Scheme s = store.defaultScheme(store.user(t), num(b, "appId"));
            return s == null ? null : scheme(s, false);
        });
        routes.put("POST /app/keyboard/info", (b, t) -> scheme(store.readable(store.user(t), num(b, "id")), true));
        routes.put("POST /app/keyboard/list", (b, t) -> {
            String user = store.user(t);
            long appId = num(b, "appId");
            List<Object> custom = new ArrayList<>();
            List<Object> common = new ArrayList<>();
            for (Scheme s : store.schemes.values()) {
                if (s.appId != appId) continue;
                if (s.owner == null) common.add(scheme(s, false));
                else if (s.owner.equals(user)) custom.add(scheme(s, false));
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("custom", custom);
            d.put("common", common);
            return d;
        });
        routes.put("POST /app/keyboard/add", (b, t) -> {
            JsonObject k = b.getAsJsonObject("keyboardScheme");
            if (k == null) throw new GameError("PARAM_ERROR", "keyboardScheme不能为空");
            Scheme s = store.scheme(store.game(num(k, "appId")).appId, str(k, "name"), store.user(t));
            store.setKeys(s, keys(b));
            return s.id;
        });
        routes.put("POST /app/keyboard/update", (b, t) -> {
            JsonObject k = b.getAsJsonObject("keyboardScheme");
            if (k == null) throw new GameError("PARAM_ERROR", "keyboardScheme不能为空");
            Scheme s = store.own(store.user(t), num(k, "id"));
            s.name = str(k, "name");
            store.setKeys(s, keys(b));
            return s.id;
        });
        routes.put("POST /app/keyboard/delete", (b, t) -> {
            String user = store.user(t);
            Scheme s = store.own(user, num(b, "schemeId"));
            store.schemes.remove(s.id);
            store.defaults.values().remove(s.id);
            return null;
        });
        routes.put("POST /app/keyboard/default", (b, t) -> {
            String user = store.user(t);
            Scheme s = store.readable(user, num(b, "schemeId"));
            store.defaults.put(user + "/" + s.appId, s.id);
            return null;
        });
    }

    /** Starts the HTTP API, the websocket and the gateway, each on a free port of 127.0.0.1. */
    public GameServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/app/", this::serve);
        http.start();
        socket = new GameSocket(new InetSocketAddress("127.0.0.1", 0), store);
        socket.start();
        socket.awaitStart();
        // The speed test's bytes are all zeros and are sent as fast as the loopback link takes
        // them, so the measured speed is that of the local machine, not of a real network.
        gateway = listen(out -> {
            byte[] chunk = new byte[64 * 1024];
            while (true) out.getOutputStream().write(chunk);
        });
        for (int i = 0; i < 2; i++) {
            ServerSocket node = listen(link -> {
                while (link.getInputStream().read() >= 0) {
                    // held open until the client goes
                }
            });
            synchronized (store) {
                store.nodes.add(new GameStore.Node("127.0.0.1", node.getLocalPort()));
            }
        }
        return this;
    }

    /** The HTTP base URL to hand to the SDK's init. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The websocket base URL to hand to the SDK's init. */
    public String wsUrl() {
        return "ws://127.0.0.1:" + socket.getPort() + "/welrarexWebsocket/";
    }

    /** The port of the gateway (the speed test's source). */
    public int gatewayPort() {
        return gateway.getLocalPort();
    }

    /** Whether the user has an open websocket. */
    public boolean connected(String user) {
        return socket.connected(user);
    }

    /** How many websockets the user has opened so far. */
    public int opened(String user) {
        return socket.opened(user);
    }

    /** Drops the user's websockets, as a restarting server would. */
    public void disconnect(String user) {
        socket.disconnect(user);
    }

    public void stop() {
        http.stop(0);
        try {
            socket.stop(1000);
            for (ServerSocket server : listeners) server.close();
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    interface Link {
        void serve(Socket socket) throws IOException;
    }

    /**
     * A port of 127.0.0.1 that serves each connection on its own thread: the gateway sends bytes
     * until the client goes (the SDK's speed test), a node holds the stream's link open.
     */
    private ServerSocket listen(Link link) throws IOException {
        ServerSocket server = new ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1"));
        listeners.add(server);
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    Thread t = new Thread(() -> {
                        try (Socket c = s) {
                            link.serve(c);
                        } catch (IOException ignored) {
                            // the client has gone
                        }
                    }, "game-link");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "game-accept");
        accept.setDaemon(true);
        accept.start();
        return server;
    }

    private void serve(HttpExchange ex) throws IOException {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("version", "1.0");
        reply.put("requestId", UUID.randomUUID().toString());
        reply.put("serverTime", System.currentTimeMillis());
        try {
            Handler handler = routes.get(ex.getRequestMethod() + " " + ex.getRequestURI().getPath());
            if (handler == null) throw new GameError("PARAM_ERROR", "no such path: " + ex.getRequestURI().getPath());
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonElement json = text.isEmpty() ? null : JsonParser.parseString(text);
            JsonObject body = json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
            Object data;
            synchronized (store) {
                data = handler.handle(body, ex.getRequestHeaders().getFirst("token"));
            }
            reply.put("result", true);
            reply.put("code", "0");
            reply.put("message", "success");
            reply.put("data", data);
        } catch (GameError e) {
            reply.put("result", false);
            reply.put("code", e.code);
            reply.put("message", e.getMessage());
        } catch (RuntimeException e) {
            reply.put("result", false);
            reply.put("code", "PARAM_ERROR");
            reply.put("message", String.valueOf(e));
        }
        byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** One page of the games: {records, total, size, current, pages}. */
    private Map<String, Object> gameList(JsonObject b) throws GameError {
        int pageNum = Math.max(1, (int) num(b, "pageNum"));
        int pageSize = Math.max(1, (int) num(b, "pageSize"));
        List<Object> all = new ArrayList<>();
        for (GameStore.Game g : store.games.values()) all.add(game(g));
        return page(all, pageNum, pageSize);
    }

    /** The user's running games among the asked appIds, with the node to stream from. */
    private Map<String, Object> runningList(String user, JsonObject b) throws GameError {
        List<Long> appIds = new ArrayList<>();
        if (b.has("appIds") && b.get("appIds").isJsonArray()) {
            for (JsonElement e : b.getAsJsonArray("appIds")) appIds.add(e.getAsLong());
        }
        List<Object> list = new ArrayList<>();
        for (Session s : store.running(user)) {
            if (appIds.contains(s.appId)) list.add(record(s));
        }
        return page(list, Math.max(1, (int) num(b, "pageNum")), Math.max(1, (int) num(b, "pageSize")));
    }

    private static Map<String, Object> page(List<Object> all, int pageNum, int pageSize) {
        Map<String, Object> d = new LinkedHashMap<>();
        int from = Math.min(all.size(), (pageNum - 1) * pageSize);
        d.put("records", all.subList(from, Math.min(all.size(), from + pageSize)));
        d.put("total", all.size());
        d.put("size", pageSize);
        d.put("current", pageNum);
        d.put("pages", (all.size() + pageSize - 1) / pageSize);
        return d;
    }

    private static Map<String, Object> game(GameStore.Game g) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("appId", g.appId);
        r.put("name", g.name);
        r.put("type", g.type);
        r.put("supports", g.supports);
        return r;
    }

    /** A session as a game record of the running lists. */
    private Map<String, Object> record(Session s) throws GameError {
        Map<String, Object> r = game(store.game(s.appId));
        r.put("runningId", s.runningId);
        r.put("authRandom", s.authRandom);
        r.put("startTime", s.startTime);
        if (s.node != null) {
            r.put("ip", s.node.ip);
            r.put("port", s.node.port);
        }
        return r;
    }

    private static Map<String, Object> scheme(Scheme s, boolean withKeys) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", s.id);
        d.put("appId", s.appId);
        d.put("name", s.name);
        d.put("isCustom", s.owner != null);
        if (withKeys) d.put("keyboardSchemeKeys", s.keys);
        return d;
    }

    private static List<Key> keys(JsonObject b) {
        List<Key> keys = new ArrayList<>();
        JsonArray array = b.has("keyboardSchemeKeys") ? b.getAsJsonArray("keyboardSchemeKeys") : new JsonArray();
        for (JsonElement e : array) keys.add(GSON.fromJson(e, Key.class));
        return keys;
    }

    private static long num(JsonObject b, String name) throws GameError {
        JsonElement e = b.get(name);
        if (e == null || e.isJsonNull()) throw new GameError("PARAM_ERROR", name + "不能为空");
        return e.getAsLong();
    }

    private static String str(JsonObject b, String name) throws GameError {
        JsonElement e = b.get(name);
        if (e == null || e.isJsonNull()) throw new GameError("PARAM_ERROR", name + "不能为空");
        return e.getAsString();
    }

    /** Runs the stand-in on its own: prints its addresses and a token, and serves until killed. */
    public static void main(String[] args) throws IOException {
        GameServer server = new GameServer().start();
        System.out.println(server.url() + " " + server.wsUrl() + " token=" + server.store.newToken("demo"));
    }
}
