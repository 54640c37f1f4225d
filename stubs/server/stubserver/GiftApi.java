package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.imsdk.v2.ImServer;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Gift endpoints (gifts, backpack, gift walls, headlines, rankings, lottery) of the backend stand-in.
 * Giving spends the giver's star coins (or backpack gifts) and adds the gift's worth to each
 * recipient's charm; a user's gift wall sums the gifts they received, per gift; the rankings sum
 * the gifts given in a room over the day, week or month; a lottery draw spends star coins, puts
 * gifts drawn from the seeded random into the backpack and fills the prize pool, whose biggest
 * contributor wins the pool's prize when it is full.
 */
class GiftApi {

    /** Star coins per lottery draw. */
    static final long LUCK_PRICE = 20;

    static void register(BackendServer s) {
        registerHeadline(s);
        Store st = s.store;
        s.route("GET", "/gift/img/*", req -> image(req.path));
        s.route("GET", "/gift/gift/list", req -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (Store.Gift g : st.gifts.values()) list.add(dto(s, g, null));
            return Collections.singletonMap("giftDTOList", list);
        });
        s.route("GET", "/room/room/anchor", req -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (String id : st.audiences.getOrDefault(req.need("roomId"), Collections.emptySet())) {
                if (id.equals(req.me().userId)) continue;
                Map<String, String> a = new LinkedHashMap<>();
                a.put("userId", id);
                a.put("avatar", user(st, id).avatar);
                list.add(a);
            }
            return list;
        });
        s.route("POST", "/gift/gift/give/multi", req -> {
            Store.User me = req.me();
            Store.Gift gift = gift(st, req.need("giftId"));
            long count = positive(req.need("giftCount"));
            List<Store.User> to = new ArrayList<>();
            JsonElement ids = req.body.get("recipients");
            if (ids != null && ids.isJsonArray()) for (JsonElement id : ids.getAsJsonArray()) to.add(user(st, id.getAsString()));
            if (to.isEmpty()) throw new BackendServer.ApiError(400, "请选择送礼的人！");
            long cost = gift.price * count * to.size();
            if (me.starCoin < cost) throw new BackendServer.ApiError(400, "星球币余额不足，请充值");
            me.starCoin -= cost;
            for (Store.User u : to) give(s, me, u, req.str("roomId"), gift, count, "REWARD");
            return Collections.singletonMap("balance", String.valueOf(me.starCoin));
        });
        s.route("GET", "/gift/give-gift/wall", req -> {
            String userId = req.need("userId");
            Map<String, Long> got = new HashMap<>();
            for (Store.Given g : st.given) if (userId.equals(g.recipient)) got.merge(g.giftId, g.count, Long::sum);
            List<Map<String, String>> list = new ArrayList<>();
            for (Store.Gift g : st.gifts.values()) {
                if (!got.containsKey(g.giftId)) continue;
                Map<String, String> w = new LinkedHashMap<>();
                w.put("giftImg", img(s, g.giftId));
                w.put("quantity", String.valueOf(got.get(g.giftId)));
                list.add(w);
            }
            return list;
        });
        s.route("GET", "/gift/backpack/gift/list", req -> {
            Map<String, Long> bag = st.backpacks.getOrDefault(req.me().userId, Collections.emptyMap());
            List<Map<String, String>> list = new ArrayList<>();
            for (Store.Gift g : st.gifts.values()) {
                if (bag.getOrDefault(g.giftId, 0L) > 0) list.add(dto(s, g, bag.get(g.giftId)));
            }
            return list;
        });
        s.route("POST", "/gift/gift/give/backpack/multi", req -> {
            Store.User me = req.me();
            Store.User to = user(st, req.need("recipient"));
            Map<String, Long> want = new LinkedHashMap<>();
            JsonElement gifts = req.body.get("gifts");
            if (gifts != null && gifts.isJsonArray()) {
                for (JsonElement e : gifts.getAsJsonArray()) {
                    JsonObject o = e.getAsJsonObject();
                    want.merge(gift(st, o.get("giftId").getAsString()).giftId, positive(o.get("giftCount").getAsString()), Long::sum);
                }
            }
            if (want.isEmpty()) throw new BackendServer.ApiError(400, "请选择要送的礼物！");
            Map<String, Long> bag = st.backpacks.computeIfAbsent(me.userId, k -> new HashMap<>());
            for (Map.Entry<String, Long> w : want.entrySet()) {
                if (bag.getOrDefault(w.getKey(), 0L) < w.getValue()) throw new BackendServer.ApiError(400, "背包礼物数量不足");
            }
            for (Map.Entry<String, Long> w : want.entrySet()) {
                bag.merge(w.getKey(), -w.getValue(), Long::sum);
                give(s, me, to, req.str("roomId"), st.gifts.get(w.getKey()), w.getValue(), "BACKPACK");
            }
            return Collections.singletonMap("balance", String.valueOf(me.starCoin));
        });
        s.route("GET", "/ranking/ranking/charms", req -> ranking(st, req, true));
        s.route("GET", "/ranking/ranking/stars", req -> ranking(st, req, false));
        s.route("GET", "/raffle/luck/frequency", req -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (long n : new long[]{1, 10, 100}) {
                Map<String, String> f = new LinkedHashMap<>();
                f.put("name", n + "抽");
                f.put("value", n * LUCK_PRICE + "星球币");
                list.add(f);
            }
            return list;
        });
        s.route("POST", "/raffle/luck/luckDraw", req -> {
            Store.User me = req.me();
            long number = positive(req.need("number"));
            if (number > 100) throw new BackendServer.ApiError(400, "单次最多抽100次");
            long cost = number * LUCK_PRICE;
            if (me.starCoin < cost) throw new BackendServer.ApiError(400, "星球币余额不足，请充值");
            me.starCoin -= cost;
            Map<String, Long> won = new LinkedHashMap<>();
            for (long i = 0; i < number; i++) won.merge(draw(st).giftId, 1L, Long::sum);
            List<Map<String, String>> list = new ArrayList<>();
            for (Map.Entry<String, Long> w : won.entrySet()) {
                win(st, me, st.gifts.get(w.getKey()), w.getValue());
                Map<String, String> d = dto(s, st.gifts.get(w.getKey()), null);
                d.put("number", String.valueOf(w.getValue()));
                list.add(d);
            }
            st.poolSpeed += cost;
            st.poolShares.merge(me.userId, cost, Long::sum);
            if (st.poolSpeed >= st.poolTotal) {
                String top = Collections.max(st.poolShares.entrySet(), Map.Entry.comparingByValue()).getKey();
                win(st, user(st, top), st.gifts.get(st.poolGiftId), st.poolGiftNumber);
                st.poolSpeed = 0;
                st.poolShares.clear();
            }
            return Collections.singletonMap("giftDTOList", list);
        });
        s.route("GET", "/raffle/luck/luckEmperor", req -> {
            List<Map<String, String>> users = new ArrayList<>();
            List<Map.Entry<String, Long>> shares = new ArrayList<>(st.poolShares.entrySet());
            shares.sort(Map.Entry.<String, Long>comparingByValue().reversed());
            for (Map.Entry<String, Long> e : shares) {
                Store.User u = user(st, e.getKey());
                Map<String, String> row = new LinkedHashMap<>();
                row.put("account", u.account);
                row.put("userId", u.userId);
                row.put("avatar", u.avatar);
                row.put("nickname", u.nickname);
                row.put("ratio", BigDecimal.valueOf(e.getValue()).divide(BigDecimal.valueOf(st.poolSpeed), 4, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
                users.add(row);
            }
            Map<String, Object> pool = new LinkedHashMap<>();
            pool.put("luckEmperorUserDTOS", users);
            pool.put("totalMoney", st.poolTotal);
            pool.put("speedMoney", st.poolSpeed);
            pool.put("giftNumber", String.valueOf(st.poolGiftNumber));
            pool.put("giftImg", img(s, st.poolGiftId));
            return pool;
        });
        s.route("GET", "/raffle/luck/winner/list", req -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (int i = st.wins.size() - 1; i >= 0 && list.size() < 50; i--) {
                Map<String, String> w = new LinkedHashMap<>();
                w.put("nickname", st.wins.get(i)[0]);
                w.put("giftName", st.wins.get(i)[1]);
                w.put("number", st.wins.get(i)[2]);
                list.add(w);
            }
            return list;
        });
    }

    /**
     * Adds the gift's worth to the recipient's charm and logs it; a big gift is told over IM
     * (one-to-one custom "10001") to the recipient and everyone in the room, to play its effect.
     */
    private static void give(BackendServer s, Store.User from, Store.User to, String roomId, Store.Gift gift, long count, String category) {
        Store st = s.store;
        Store.Given g = new Store.Given();
        g.sender = from.userId;
        g.recipient = to.userId;
        g.roomId = roomId;
        g.giftId = gift.giftId;
        g.category = category;
        g.count = count;
        g.worth = gift.price * count;
        st.given.add(g);
        to.charm += g.worth;
        if ("0".equals(gift.effectId)) return;
        JsonObject notice = new JsonObject();
        notice.addProperty("giftCount", String.valueOf(count));
        notice.addProperty("giftId", gift.giftId);
        notice.addProperty("giftName", gift.giftName);
        notice.addProperty("giftImg", img(s, gift.giftId));
        notice.addProperty("sender", from.userId);
        notice.addProperty("senderNickname", from.nickname);
        notice.addProperty("senderAvatar", from.avatar);
        notice.addProperty("recipientAvatar", to.avatar);
        Set<String> audience = new LinkedHashSet<>(st.audiences.getOrDefault(roomId, Collections.emptySet()));
        audience.add(to.userId);
        try {
            for (String id : audience) {
                ImServer.get().send("administrator", id, null, V2TIMManager.getMessageManager()
                        .createCustomMessage(notice.toString().getBytes(StandardCharsets.UTF_8), "10001", null));
            }
        } catch (ImServer.ImError e) {
            throw new IllegalStateException(e);
        }
    }

    private static void win(Store st, Store.User u, Store.Gift gift, long number) {
        st.backpacks.computeIfAbsent(u.userId, k -> new HashMap<>()).merge(gift.giftId, number, Long::sum);
        st.wins.add(new String[]{u.nickname, gift.giftName, String.valueOf(number)});
    }

    /** One gift, each as likely as 10000 / its price. */
    private static Store.Gift draw(Store st) {
        long total = 0;
        for (Store.Gift g : st.gifts.values()) total += 10000 / g.price;
        long r = (long) (st.luck.nextDouble() * total);
        for (Store.Gift g : st.gifts.values()) {
            r -= 10000 / g.price;
            if (r < 0) return g;
        }
        return st.gifts.values().iterator().next();
    }

    private static List<Map<String, String>> ranking(Store st, BackendServer.Req req, boolean charms) throws BackendServer.ApiError {
        String category = req.str("category");
        String roomId = req.str("roomId");
        LocalDate today = LocalDate.now();
        LocalDate start = "MONTHLY".equals(req.str("type")) ? today.withDayOfMonth(1)
                : "WEEKLY".equals(req.str("type")) ? today.with(DayOfWeek.MONDAY) : today;
        long from = start.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        Map<String, Long> totals = new HashMap<>();
        for (Store.Given g : st.given) {
            if (g.time < from || (roomId != null && !roomId.isEmpty() && !roomId.equals(g.roomId))) continue;
            if (category != null && !"ALL".equals(category) && !category.equals(g.category)) continue;
            totals.merge(charms ? g.recipient : g.sender, g.worth, Long::sum);
        }
        List<Map.Entry<String, Long>> sorted = new ArrayList<>(totals.entrySet());
        sorted.sort(Map.Entry.<String, Long>comparingByValue().reversed());
        long limit = req.str("limit") == null ? 10 : positive(req.str("limit"));
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map.Entry<String, Long> e : sorted) {
            if (rows.size() >= limit) break;
            Store.User u = user(st, e.getKey());
            Map<String, String> row = new LinkedHashMap<>();
            row.put("userId", u.userId);
            row.put("account", u.account);
            row.put("nickname", u.nickname);
            row.put("avatar", u.avatar);
            row.put("level", u.level);
            row.put("value", String.valueOf(e.getValue()));
            rows.add(row);
        }
        return rows;
    }

    private static Map<String, String> dto(BackendServer s, Store.Gift g, Long owned) {
        Map<String, String> d = new LinkedHashMap<>();
        d.put("giftId", g.giftId);
        d.put("giftName", g.giftName);
        d.put("giftImg", img(s, g.giftId));
        d.put("price", String.valueOf(g.price));
        d.put("effectId", g.effectId);
        if (owned != null) d.put("giftCount", String.valueOf(owned));
        return d;
    }

    private static String img(BackendServer s, String giftId) {
        return s.url() + "/gift/img/" + giftId + ".png";
    }

    /** A plain square of the gift's own colour. */
    private static byte[] image(String path) throws BackendServer.ApiError {
        int id = path.substring(path.lastIndexOf('/') + 1).replace(".png", "").hashCode();
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) img.setRGB(x, y, (id * 0x2F5A13) | 0x404040);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new BackendServer.ApiError(500, e.getMessage());
        }
        return out.toByteArray();
    }

    private static Store.Gift gift(Store st, String giftId) throws BackendServer.ApiError {
        Store.Gift g = st.gifts.get(giftId);
        if (g == null) throw new BackendServer.ApiError(404, "礼物不存在");
        return g;
    }

    private static Store.User user(Store st, String userId) throws BackendServer.ApiError {
        Store.User u = st.users.get(userId);
        if (u == null) throw new BackendServer.ApiError(404, "用户不存在");
        return u;
    }

    private static long positive(String n) throws BackendServer.ApiError {
        try {
            long v = Long.parseLong(n.trim());
            if (v > 0) return v;
        } catch (NumberFormatException ignored) {
        }
        throw new BackendServer.ApiError(400, "数量不正确");
    }

    // ---- headlines: cost and balance, sending, the one on screen ----

    private static void registerHeadline(BackendServer s) {
        Store st = s.store;
        s.route("POST", "/gift/gift/head-line/cost", req -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("starCoin", String.valueOf(req.me().starCoin));
            m.put("cost", String.valueOf(st.headlineCost));
            return m;
        });
        // Spends the cost and tells everyone in a room (IM one-to-one custom "10002") to show it.
        s.route("POST", "/gift/gift/head-line", req -> {
            Store.User me = req.me();
            String content = req.need("content");
            String roomId = req.need("roomId");
            if (me.starCoin < st.headlineCost) throw new BackendServer.ApiError(500, "星球币不足，请先充值");
            me.starCoin -= st.headlineCost;
            Store.Headline h = new Store.Headline();
            h.userId = me.userId;
            h.nickname = me.nickname;
            h.roomId = roomId;
            h.content = content;
            h.sentAt = System.currentTimeMillis();
            st.headlines.add(h);
            for (Set<String> members : st.audiences.values()) {
                for (String id : members) notice(id, h.content);
            }
            return headline(h, st.headlineSeconds);
        });
        s.route("GET", "/gift/gift/head-line/latest", req -> {
            req.me();
            if (st.headlines.isEmpty()) return null;
            Store.Headline h = st.headlines.get(st.headlines.size() - 1);
            int left = st.headlineSeconds - (int) ((System.currentTimeMillis() - h.sentAt) / 1000);
            return left > 0 ? headline(h, left) : null;
        });
    }

    private static Map<String, Object> headline(Store.Headline h, int seconds) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("sendNickname", h.nickname);
        m.put("content", h.content);
        m.put("remainingDisplayTime", String.valueOf(seconds));
        return m;
    }

    private static void notice(String userId, String content) {
        V2TIMMessage msg = V2TIMManager.getMessageManager().createCustomMessage(content.getBytes(StandardCharsets.UTF_8), "10002", null);
        msg.setExcludedFromUnreadCount(true);
        try {
            ImServer.get().send("administrator", userId, null, msg);
        } catch (ImServer.ImError e) {
            throw new IllegalStateException(e);
        }
    }
}
