/*
 * Runs handlers one at a time under the store's lock. It answers every call, errors included, with
 * HTTP status 200, so a call's outcome is carried only by the envelope's code.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend (the real server can't be had): a small HTTP server on
 * 127.0.0.1 that keeps its state in memory ({@link Store}) and computes each reply from that
 * state and the request. Replies are the app's envelope {code, msg, data}; code 200 is success.
 * The app reaches it through the system property "sayhi.api.host".
 */
public class BackendServer {

    /** Answers one call: returns the reply's data, or throws {@link ApiError}. */
    public interface Handler {
        Object handle(Req req) throws ApiError;
    }

    public static class ApiError extends Exception {
        final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final Gson GSON = new Gson();
    public final Store store = new Store();
    private final Map<String, Handler> routes = new HashMap<>();
    private HttpServer http;

    public BackendServer() {
        UserApi.register(this);
        ProfileApi.register(this);
        SocialApi.register(this);
        AssetApi.register(this);
        RoomApi.register(this);
        GiftApi.register(this);
    }

    public void route(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    /** Starts on a free port of 127.0.0.1. */
    public BackendServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        Map<String, Object> reply = new LinkedHashMap<>();
        try {
            Req req = new Req(ex, readAll(ex.getRequestBody()), store);
            String path = ex.getRequestURI().getPath();
            Handler handler = routes.get(ex.getRequestMethod() + " " + path);
            if (handler == null && path.lastIndexOf('/') > 0) {
                handler = routes.get(ex.getRequestMethod() + " " + path.substring(0, path.lastIndexOf('/') + 1) + "*");
            }
            if (handler == null) throw new ApiError(404, "no such path: " + ex.getRequestURI().getPath());
            Object data;
            synchronized (store) {
                data = handler.handle(req);
            }
            if (data instanceof byte[]) {
                send(ex, (byte[]) data, "application/octet-stream");
                return;
            }
            reply.put("code", 200);
            reply.put("msg", "操作成功");
            reply.put("data", data);
        } catch (ApiError e) {
            reply.put("code", e.code);
            reply.put("msg", e.getMessage());
        } catch (RuntimeException e) {
            reply.put("code", 500);
            reply.put("msg", String.valueOf(e));
        }
        send(ex, GSON.toJson(reply).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static void send(HttpExchange ex, byte[] out, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        return buf.toByteArray();
    }

    /** One request: its query, JSON body, raw body and the signed-in user (from the token). */
    public static class Req {
        public final Map<String, String> query = new HashMap<>();
        public final JsonObject body;
        public final byte[] raw;
        public final Store.User user;
        public final String path;

        Req(HttpExchange ex, byte[] raw, Store store) {
            this.raw = raw;
            this.path = ex.getRequestURI().getPath();
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String pair : q.split("&")) {
                    int i = pair.indexOf('=');
                    if (i > 0) query.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
                }
            }
            JsonObject json = null;
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.contains("json") && raw.length > 0) {
                JsonElement e = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
                if (e.isJsonObject()) json = e.getAsJsonObject();
            }
            body = json == null ? new JsonObject() : json;
            user = store.userByToken(ex.getRequestHeaders().getFirst("Authorization"));
        }

        private static String decode(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }

        /** A parameter from the JSON body or, failing that, the query; null when absent. */
        public String str(String name) {
            JsonElement e = body.get(name);
            if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            return query.get(name);
        }

        public String need(String name) throws ApiError {
            String v = str(name);
            if (v == null || v.isEmpty()) throw new ApiError(400, name + "不能为空");
            return v;
        }

        public Store.User me() throws ApiError {
            if (user == null) throw new ApiError(401, "登录已过期，请重新登录");
            return user;
        }
    }

    /** Runs the stand-in on its own: prints its address and serves until killed. */
    public static void main(String[] args) throws IOException {
        System.out.println(new BackendServer().start().url());
    }
}
