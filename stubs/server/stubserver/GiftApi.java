package stubserver;

import com.tencent.imsdk.v2.ImServer;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Gift endpoints (gifts, backpack, headlines, rankings, lottery) of the backend stand-in.
 */
class GiftApi {

    static void register(BackendServer s) {
        registerHeadline(s);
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
