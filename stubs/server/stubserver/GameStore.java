package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * In-memory state of the game-server stand-in ({@link GameServer}): users' tokens, the games, the
 * stream nodes with the sessions running on them and the queue of sessions waiting for a node,
 * and the keyboard schemes (common ones per game, users' own ones, users' defaults). The rules
 * live here; callers hold the lock of this object.
 */
public class GameStore {

    /** Error of a request: code (a key the SDK's ErrMsg knows) and text. */
    public static class GameError extends Exception {
        final String code;

        GameError(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static class Game {
        public long appId;
        public String name;
        /** 1 PC, 2 Android (the SDK's mobile server) */
        public int type;
        public List<Integer> supports;
    }

    public static class Node {
        public final String ip;
        public final int port;
        public Session session;

        Node(String ip, int port) {
            this.ip = ip;
            this.port = port;
        }
    }

    public static class Session {
        public long runningId;
        public long appId;
        public String user;
        public String authRandom;
        public long startTime;
        public boolean hangUp;
        /** null while queued */
        public Node node;
    }

    public static class Key {
        public long id;
        public long schemeId;
        public String codes;
        public int type;
        public int shape;
        public int angle;
        public int aspectRatio;
        public float xPercent, yPercent, widthPercent, heightPercent;
        public String showName;
        public String schemeKeys;
    }

    public static class Scheme {
        public long id;
        public long appId;
        public String name;
        /** null for a common scheme */
        public String owner;
        public List<Key> keys = new ArrayList<>();
    }

    /** Sends a websocket message to every connection of a user (set by GameSocket). */
    interface Pusher {
        void push(String user, Map<String, Object> message);
    }

    public final Map<String, String> tokens = new HashMap<>();
    public final Map<Long, Game> games = new LinkedHashMap<>();
    public final List<Node> nodes = new ArrayList<>();
    public final Map<Long, Session> sessions = new LinkedHashMap<>();
    public final List<Session> queue = new ArrayList<>();
    public final Map<Long, Scheme> schemes = new LinkedHashMap<>();
    /** user + "/" + appId to scheme id */
    public final Map<String, Long> defaults = new HashMap<>();
    /** the websocket actions received */
    public final Set<String> received = Collections.synchronizedSet(new LinkedHashSet<>());
    Pusher pusher = (user, message) -> { };
    private final Random random = new Random();
    private long nextRunningId = 5001;
    private long nextSchemeId = 301;
    private long nextKeyId = 9001;

    public GameStore() {
        game(1, "赛车竞速", 1, 10, 30);
        game(2, "像素冒险", 2, 40);
        game(3, "星际塔防", 1, 10);
        scheme(1, "赛车默认", null, key(0, "87", "W", 0.1f, 0.6f), key(0, "83", "S", 0.1f, 0.8f));
        scheme(1, "赛车双手", null, key(10, "87,65,83,68", "WASD", 0.05f, 0.55f));
        scheme(2, "冒险默认", null, key(0, "32", "跳", 0.8f, 0.7f));
    }

    private void game(long appId, String name, int type, Integer... supports) {
        Game g = new Game();
        g.appId = appId;
        g.name = name;
        g.type = type;
        g.supports = List.of(supports);
        games.put(appId, g);
    }

    private Key key(int type, String codes, String showName, float x, float y) {
        Key k = new Key();
        k.type = type;
        k.codes = codes;
        k.showName = showName;
        k.schemeKeys = showName;
        k.xPercent = x;
        k.yPercent = y;
        k.widthPercent = 0.08f;
        k.heightPercent = 0.08f;
        return k;
    }

    /** Adds a scheme; owner null makes it a common one. */
    public Scheme scheme(long appId, String name, String owner, Key... keys) {
        Scheme s = new Scheme();
        s.id = nextSchemeId++;
        s.appId = appId;
        s.name = name;
        s.owner = owner;
        for (Key k : keys) addKey(s, k);
        schemes.put(s.id, s);
        return s;
    }

    private void addKey(Scheme s, Key k) {
        k.id = nextKeyId++;
        k.schemeId = s.id;
        s.keys.add(k);
    }

    /** A new token for the user, as the app's sign-in would hand it to the SDK. */
    public String newToken(String user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return token;
    }

    public String user(String token) throws GameError {
        String user = token == null ? null : tokens.get(token);
        if (user == null) throw new GameError("TOKEN_INVALID", "token无效");
        return user;
    }

    public Game game(long appId) throws GameError {
        Game g = games.get(appId);
        if (g == null) throw new GameError("APP_NOT_FOUND", "游戏不存在: " + appId);
        return g;
    }

    /** The user's session of that id. */
    public Session session(String user, long runningId) throws GameError {
        Session s = sessions.get(runningId);
        if (s == null || !s.user.equals(user)) throw new GameError("RUNNING_NOT_FOUND", "没有运行中的游戏: " + runningId);
        return s;
    }

    /** Starts the game for the user on a free node, or queues it when every node is busy. */
    public Session start(String user, long appId) throws GameError {
        game(appId);
        for (Session s : sessions.values()) {
            if (s.user.equals(user) && s.appId == appId) throw new GameError("APP_RUNNING", "该游戏已在运行");
        }
        Session s = new Session();
        s.runningId = nextRunningId++;
        s.appId = appId;
        s.user = user;
        s.authRandom = String.valueOf(100000 + random.nextInt(900000));
        sessions.put(s.runningId, s);
        queue.add(s);
        assignNodes();
        if (s.node == null) pushQueue();
        return s;
    }

    /** Ends the session, frees its node for the queue, and tells the user's sockets. */
    public void stop(String user, long runningId) throws GameError {
        Session s = session(user, runningId);
        sessions.remove(runningId);
        if (!queue.remove(s)) {
            s.node.session = null;
            assignNodes();
        }
        pushQueue();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("runningId", runningId);
        pusher.push(user, message("appStop", data));
    }

    /** Gives free nodes to the queue's first sessions and tells their users where to stream. */
    private void assignNodes() {
        for (Node n : nodes) {
            if (n.session != null || queue.isEmpty()) continue;
            Session s = queue.remove(0);
            s.node = n;
            s.startTime = System.currentTimeMillis();
            n.session = s;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("nodeIp", n.ip);
            data.put("nodePort", n.port);
            data.put("authRandom", s.authRandom);
            pusher.push(s.user, message("appStart", data));
        }
    }

    /** Tells each queued user their place (1 = next). */
    private void pushQueue() {
        for (int i = 0; i < queue.size(); i++) {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("queueNum", i + 1);
            data.put("token", null);
            pusher.push(queue.get(i).user, message("appQueue", data));
        }
    }

    /** The user's sessions that run on a node, as the running lists show them. */
    public List<Session> running(String user) {
        List<Session> list = new ArrayList<>();
        for (Session s : sessions.values()) {
            if (s.user.equals(user) && s.node != null) list.add(s);
        }
        return list;
    }

    /** The user's default scheme of the game; null when none is set. */
    public Scheme defaultScheme(String user, long appId) {
        Long id = defaults.get(user + "/" + appId);
        return id == null ? null : schemes.get(id);
    }

    /** A scheme the user may read: a common one or their own. */
    public Scheme readable(String user, long id) throws GameError {
        Scheme s = schemes.get(id);
        if (s == null || (s.owner != null && !s.owner.equals(user))) throw new GameError("KEYBOARD_NOT_FOUND", "键盘方案不存在: " + id);
        return s;
    }

    /** A scheme the user may change: only their own. */
    public Scheme own(String user, long id) throws GameError {
        Scheme s = readable(user, id);
        if (s.owner == null) throw new GameError("KEYBOARD_NOT_FOUND", "通用方案不能修改: " + id);
        return s;
    }

    /** Replaces the scheme's keys by those given. */
    public void setKeys(Scheme s, List<Key> keys) {
        s.keys.clear();
        for (Key k : keys) addKey(s, k);
    }

    public static Map<String, Object> message(String action, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("action", action);
        m.put("code", "0");
        m.put("timestamp", System.currentTimeMillis());
        m.put("data", data);
        return m;
    }
}
