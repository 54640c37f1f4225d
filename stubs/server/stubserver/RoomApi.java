package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.imsdk.v2.ImServer;
import com.tencent.imsdk.v2.V2TIMManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Room endpoints (room types, lists, search, favourites, rules, audiences, voice token, cloud rendering, banners, app version) of the backend stand-in.
 * A room's IM group is sent its audience (custom message "10003") when a user enters or leaves.
 */
class RoomApi {

    static void register(BackendServer s) {
        // Cloud rendering and app version.
        s.route("POST", "/room/cloud-rendering/app/start", req -> cloudStart(s.store, req));
        BackendServer.Handler version = req -> appVersion(s.store, req);
        s.route("GET", "/room/resource/getAppVersion", version);
        s.route("POST", "/room/resource/getAppVersion", version);
        registerHome(s);
        registerRoom(s);
    }

    /**
     * Starts the cloud app for the user's client session (a Base64 JSON offer naming a session id)
     * and answers the server session that the render engine accepts: the answer for that id.
     */
    static Object cloudStart(Store store, BackendServer.Req req) throws BackendServer.ApiError {
        Store.User me = req.me();
        String sid = null;
        try {
            JsonObject offer = JsonParser.parseString(new String(Base64.getDecoder().decode(req.need("clientSession")),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            if ("offer".equals(offer.get("type").getAsString())) sid = offer.get("sid").getAsString();
        } catch (RuntimeException e) {
            sid = null;
        }
        if (sid == null) throw new BackendServer.ApiError(400, "clientSession无效");
        store.cloudSessions.put(me.userId, sid);
        JsonObject answer = new JsonObject();
        answer.addProperty("type", "answer");
        answer.addProperty("sid", sid);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("requestId", UUID.randomUUID().toString());
        data.put("serverSession", Base64.getEncoder().encodeToString(answer.toString().getBytes(StandardCharsets.UTF_8)));
        return data;
    }

    /** The newest published version when it is newer than the caller's versionCode (if sent), else null. */
    static Object appVersion(Store store, BackendServer.Req req) {
        if (store.appVersions.isEmpty()) return null;
        Store.AppVersion latest = store.appVersions.get(store.appVersions.size() - 1);
        String have = req.str("versionCode");
        if (have != null && Integer.parseInt(have) >= Integer.parseInt(latest.versionId)) return null;
        return latest;
    }

    // ---- home: room types, room lists, favourites, rules, user search ----

    private static void registerHome(BackendServer s) {
        Store st = s.store;
        s.route("GET", "/room/room/getRoomType", req -> rows(new ArrayList<>(st.roomTypes.values()), st.roomTypes.size()));
        s.route("GET", "/room/room/list", req -> page(req, match(st.rooms.values(), req.str("roomType"), req.str("roomName"))));
        s.route("GET", "/room/room/roomRules", req -> {
            Store.Room best = null;
            for (Store.Room r : match(st.rooms.values(), req.need("roomType"), null)) {
                if (best == null || Integer.parseInt(r.roomHot) > Integer.parseInt(best.roomHot)) best = r;
            }
            if (best == null) throw new BackendServer.ApiError(500, "暂无该类型的房间");
            return best;
        });
        s.route("GET", "/room/room/collectlist", req -> {
            List<Store.Room> mine = new ArrayList<>();
            for (String id : st.favouritesOf(req.me().userId)) mine.add(st.rooms.get(id));
            return page(req, match(mine, null, req.str("roomName")));
        });
        s.route("GET", "/room/collect/userCollect", req -> st.favouritesOf(req.me().userId).contains(req.need("roomId")));
        s.route("POST", "/room/collect/collect", req -> {
            st.favouritesOf(req.me().userId).add(room(st, req).roomId);
            return "收藏成功";
        });
        s.route("POST", "/room/collect/cancelCollect", req -> {
            st.favouritesOf(req.me().userId).remove(room(st, req).roomId);
            return "取消收藏成功";
        });
        // One user whose account or id is the item, or else whose nickname holds it; null if none.
        s.route("GET", "/user/user/search", req -> {
            String item = req.need("item");
            Store.User me = req.me();
            Store.User found = null;
            for (Store.User u : st.users.values()) {
                if (item.equals(u.account) || item.equals(u.userId)) return userRow(st, me, u);
                if (found == null && u.nickname != null && u.nickname.contains(item)) found = u;
            }
            return found == null ? null : userRow(st, me, found);
        });
    }

    private static Store.Room room(Store st, BackendServer.Req req) throws BackendServer.ApiError {
        Store.Room r = st.rooms.get(req.need("roomId"));
        if (r == null) throw new BackendServer.ApiError(400, "房间不存在");
        return r;
    }

    /** Rooms of the type (if given) whose name holds roomName (if given). */
    private static List<Store.Room> match(Collection<Store.Room> rooms, String roomType, String roomName) {
        List<Store.Room> out = new ArrayList<>();
        for (Store.Room r : rooms) {
            if (roomType != null && !roomType.isEmpty() && !roomType.equals(r.roomType)) continue;
            if (roomName != null && !roomName.isEmpty() && !r.roomName.contains(roomName)) continue;
            out.add(r);
        }
        return out;
    }

    /** Page pageNum (from 1) of pageSize rows (default 10). */
    private static Map<String, Object> page(BackendServer.Req req, List<?> all) {
        int num = Math.max(1, parse(req.str("pageNum"), 1));
        int size = Math.max(1, parse(req.str("pageSize"), 10));
        int from = Math.min(all.size(), (num - 1) * size);
        return rows(all.subList(from, Math.min(all.size(), from + size)), all.size());
    }

    private static Map<String, Object> rows(List<?> rows, int total) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("rows", rows);
        m.put("total", total);
        return m;
    }

    private static int parse(String s, int dflt) {
        try {
            return s == null ? dflt : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static Map<String, Object> userRow(Store st, Store.User me, Store.User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", u.userId);
        m.put("account", u.account);
        m.put("avatar", u.avatar);
        m.put("nickname", u.nickname);
        m.put("level", u.level);
        m.put("nobilityId", u.nobilityId);
        m.put("friendRelation", SocialApi.relation(st, me.userId, u.userId));
        return m;
    }

    // ---- voice room: room info, audience, voice token ----

    private static void registerRoom(BackendServer s) {
        Store st = s.store;
        s.route("GET", "/room/room/getInfo", req -> {
            req.me();
            Store.Room r = st.rooms.get(req.need("roomId"));
            if (r == null) throw new BackendServer.ApiError(400, "房间不存在");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("roomId", r.roomId);
            m.put("roomName", r.roomName);
            m.put("icon", r.icon);
            m.put("roomHot", r.roomHot);
            m.put("peopleNumber", String.valueOf(audience(st, r.roomId).size()));
            return m;
        });
        s.route("GET", "/room/room/audiences", req -> {
            req.me();
            return audienceRows(st, req.need("roomId"), Integer.parseInt(req.need("limit")));
        });
        // The voice token of a room for role "1" (on the mic) or "2" (listener); asking for it
        // is entering the room, and the room's group is sent its audience.
        s.route("POST", "/user/notification/agora/token", req -> {
            Store.User me = req.me();
            String roomId = req.need("roomId");
            String role = req.need("role");
            if (!st.rooms.containsKey(roomId)) throw new BackendServer.ApiError(400, "房间不存在");
            if (!role.equals("1") && !role.equals("2")) throw new BackendServer.ApiError(400, "角色不正确");
            st.enterRoom(roomId, me.userId);
            sendAudience(st, roomId);
            return "rtc-" + Store.userSig(roomId + ":" + me.userId + ":" + role);
        });
        // Quitting a room's IM group (the IM's callback) is leaving the room.
        ImServer.get().afterQuit = (userId, groupID) -> {
            synchronized (st) {
                if (audience(st, groupID).remove(userId)) sendAudience(st, groupID);
            }
        };
    }

    /** The room's audience as the app reads it (userId, account, avatar); limit 0 = everyone, else the first limit users to enter. */
    private static List<Object> audienceRows(Store st, String roomId, int limit) {
        List<Object> rows = new ArrayList<>();
        for (String id : audience(st, roomId)) {
            if (limit > 0 && rows.size() == limit) break;
            Store.User u = st.users.get(id);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("userId", u.userId);
            m.put("account", u.account);
            m.put("avatar", u.avatar);
            rows.add(m);
        }
        return rows;
    }

    /** Sends the room's audience to the room's IM group as the custom message "10003". */
    private static void sendAudience(Store st, String roomId) {
        byte[] rows = new Gson().toJson(audienceRows(st, roomId, 0)).getBytes(StandardCharsets.UTF_8);
        try {
            ImServer.get().send("administrator", null, roomId, V2TIMManager.getMessageManager().createCustomMessage(rows, "10003", null));
        } catch (ImServer.ImError e) {
            throw new IllegalStateException(e);
        }
    }

    private static Set<String> audience(Store st, String roomId) {
        return st.audiences.getOrDefault(roomId, java.util.Collections.emptySet());
    }
}
