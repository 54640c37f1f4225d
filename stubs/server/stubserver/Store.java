package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * In-memory state of the backend stand-in.
 */
public class Store {

    /** A user account as the backend keeps it. */
    public static class User {
        public String userId;
        public String account;
        public String phone;
        public String nickname;
        public String avatar = "";
        public String signature = "";
        public String ip = "127.0.0.1";
        public String level = "0";
        public String nobilityId = "0";
        public String navStatus = "1";
        public boolean authenticated;
        /** Third-party accounts bound to this user: login channel -> openId. */
        public final Map<String, String> thirdIds = new HashMap<>();
        public String gender = "1";
        public String birthday = "";
        public long starCoin;
        public long charm;
        public long nobleStarCoin;
    }

    // Cloud rendering and app versions (RoomApi).
    /** A published app version, as the version endpoint reports it. */
    public static class AppVersion {
        public String versionId;
        public String versionName;
        public String describe = "";
        public String download;
        public String isForce = "0";
    }

    /** Published versions, oldest first. */
    public final java.util.List<AppVersion> appVersions = new java.util.ArrayList<>();
    /** Cloud-render session id started by each user. */
    public final Map<String, String> cloudSessions = new HashMap<>();

    /** A report sent through /risk/feedback. */
    public static class Report {
        public String reporterId;
        public String type;
        public String desc;
        public String phone;
        public String imgUrls;
    }

    /** Follows: follower id → (followed id → time in seconds), in order of following. */
    public final Map<String, Map<String, Long>> follows = new HashMap<>();
    /** Blacklists: owner id → (blocked id → time in seconds). */
    public final Map<String, Map<String, Long>> blacklists = new HashMap<>();
    /** Visits: visited id → (visitor id → time of the latest visit in seconds). */
    public final Map<String, Map<String, Long>> visits = new HashMap<>();
    public final List<Report> reports = new ArrayList<>();
    /** Heartbeat interval (seconds) handed out with each session. */
    public static final String TTL_OF_HEARTBEAT = "30";
    private static final SecureRandom RANDOM = new SecureRandom();
    /** The last verification code sent to each phone number; used up by a successful check. */
    public final Map<String, String> captchas = new HashMap<>();

    /** A banner of the home/profile carousel. */
    public static class Banner {
        public String resourceUrl;
        public String resourceType = "banner";
        public String resourceState = "1";
    }

    public final java.util.List<Banner> banners = new java.util.ArrayList<>();
    /** Uploaded files (avatars, report images), served at /files/NAME. */
    public final Map<String, byte[]> files = new HashMap<>();
    /** Recharge amounts offered, in yuan. */
    public final int[] rechargeAmounts = {6, 30, 68, 128, 328};
    final Map<String, AssetApi.Order> orders = new HashMap<>();
    final Map<String, AssetApi.Account> withdrawAccounts = new HashMap<>();
    /** Pending real-name verifications: user id to certify id. */
    final Map<String, String> certifications = new HashMap<>();

    public java.util.List<String> orderIds() {
        synchronized (this) {
            return new java.util.ArrayList<>(orders.keySet());
        }
    }

    /** The payment provider's notice that an order was paid. */
    public synchronized void markPaid(String orderId) {
        AssetApi.markPaid(this, orderId);
    }

    public String contactUs = "客服邮箱：service@app.example";
    public String ascription = "版权所有 © Say嗨";
    public String copyright = "备案号：待公示";

    // ---- voice room: audiences per room, headlines ----

    /** Who is in each room: room id → user ids in order of entry; a user is in one room at most. */
    public final Map<String, java.util.Set<String>> audiences = new HashMap<>();
    /** Sent headlines, the latest last. */
    public final java.util.List<Headline> headlines = new java.util.ArrayList<>();
    /** Star coins a headline costs and seconds it stays on screen. */
    public long headlineCost = 100;
    public int headlineSeconds = 60;

    public static class Headline {
        public String userId, nickname, roomId, content;
        public long sentAt;
    }

    /** Puts the user in the room's audience, out of any other room's. */
    public void enterRoom(String roomId, String userId) {
        for (java.util.Set<String> members : audiences.values()) members.remove(userId);
        audiences.computeIfAbsent(roomId, k -> new java.util.LinkedHashSet<>()).add(userId);
    }

    // ---- gifts: the shop, gifts given, backpacks, the lottery ----

    /** A gift of the shop (GiftApi); effectId "0" is an ordinary gift, others play a big effect. */
    public static class Gift {
        public String giftId, giftName, effectId;
        public long price;

        Gift(String giftId, String giftName, long price, String effectId) {
            this.giftId = giftId;
            this.giftName = giftName;
            this.price = price;
            this.effectId = effectId;
        }
    }

    /** One gift given: its worth in star coins, paid ("REWARD") or from the backpack ("BACKPACK"). */
    public static class Given {
        public String sender, recipient, roomId, giftId, category;
        public long count, worth, time = System.currentTimeMillis();
    }

    public final Map<String, Gift> gifts = new LinkedHashMap<>();
    /** Backpack gift counts per user id: gift id to count. */
    public final Map<String, Map<String, Long>> backpacks = new HashMap<>();
    public final java.util.List<Given> given = new java.util.ArrayList<>();
    /** Lottery: the draws' random source (seeded), the pool and each user's part of it, the wins (newest last). */
    public final java.util.Random luck = new java.util.Random(20240501L);
    public long poolTotal = 10000, poolSpeed;
    public String poolGiftId = "8";
    public long poolGiftNumber = 1;
    public final Map<String, Long> poolShares = new LinkedHashMap<>();
    public final java.util.List<String[]> wins = new java.util.ArrayList<>();

    {
        String[][] catalogue = {{"玫瑰", "1"}, {"棒棒糖", "5"}, {"爱心", "10"}, {"啤酒", "20"}, {"蛋糕", "52"},
                {"钻戒", "99"}, {"跑车", "520"}, {"城堡", "1314"}, {"火箭", "3344"}, {"游艇", "5200"}};
        for (int i = 0; i < catalogue.length; i++) {
            String id = String.valueOf(i + 1);
            gifts.put(id, new Gift(id, catalogue[i][0], Long.parseLong(catalogue[i][1]), i < 6 ? "0" : "1"));
        }
    }

    private static final String SIG_SECRET = UUID.randomUUID().toString();
    public final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    private int nextId = 10001;

    /** The user of a phone number, made on first use. */
    public User userByPhone(String phone) {
        for (User u : users.values()) if (phone.equals(u.phone)) return u;
        User u = new User();
        u.userId = String.valueOf(nextId++);
        u.account = String.valueOf(100000 + Integer.parseInt(u.userId));
        u.phone = phone;
        u.nickname = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        users.put(u.userId, u);
        return u;
    }

    public String newToken(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.userId);
        return token;
    }

    public void dropToken(String token) {
        tokens.remove(token);
    }

    /** Ends every session of the user. */
    public void dropTokens(User u) {
        tokens.values().removeIf(u.userId::equals);
    }

    /** Sends a new 6-digit code to the phone (the "SMS" is a line on stdout). */
    public String issueCaptcha(String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        captchas.put(phone, code);
        System.out.println("[backend stand-in] SMS to " + phone + ": verification code " + code);
        return code;
    }

    /** Checks the code last sent to the phone; a matching code is used up. */
    public void checkCaptcha(String phone, String code) throws BackendServer.ApiError {
        if (!captchas.containsKey(phone)) throw new BackendServer.ApiError(400, "请先获取验证码");
        if (!captchas.get(phone).equals(code)) throw new BackendServer.ApiError(400, "验证码错误");
        captchas.remove(phone);
    }

    User userByToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    /** The IM user-sig: a digest of the user id under the server's secret. */
    public static String userSig(String userId) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((SIG_SECRET + ":" + userId).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- rooms: types, rooms (with hot and anchor), favourites per user ----

    public static class RoomType {
        public final String id, name;

        RoomType(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    public static class Room {
        public String roomId, roomName, roomType, icon = "", anchor, roomHot, roomPort, roomIp;
    }

    public final Map<String, RoomType> roomTypes = new LinkedHashMap<>();
    public final Map<String, Room> rooms = new LinkedHashMap<>();
    /** Favourite room ids per user id, in the order they were added. */
    public final Map<String, Set<String>> favourites = new HashMap<>();

    {
        String[] names = {"交友", "游戏", "音乐"};
        int[] counts = {12, 4, 2};
        int n = 1;
        for (int t = 0; t < names.length; t++) {
            String typeId = String.valueOf(t + 1);
            roomTypes.put(typeId, new RoomType(typeId, names[t]));
            for (int i = 1; i <= counts[t]; i++, n++) {
                Room r = new Room();
                r.roomId = String.valueOf(800000 + n);
                r.roomName = names[t] + "房间" + i;
                r.roomType = typeId;
                r.anchor = "主播" + n;
                r.roomHot = String.valueOf(1000 * n % 7919);
                r.roomPort = String.valueOf(7000 + n);
                r.roomIp = "127.0.0.1";
                rooms.put(r.roomId, r);
            }
        }
    }

    public Set<String> favouritesOf(String userId) {
        return favourites.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }
}
