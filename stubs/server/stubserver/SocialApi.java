package stubserver;

import com.google.gson.JsonObject;
import com.tencent.imsdk.v2.ImServer;
import com.tencent.imsdk.v2.V2TIMManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Social endpoints (follows, fans, visitors, blacklist, reports) of the backend stand-in. A
 * follow, a visit and a report also reach the user through the IM stand-in, as the notices of the
 * message centre ("FansMessage", "InteractiveMessage", "SystemMessage").
 */
class SocialApi {

    static void register(BackendServer s) {
        Store st = s.store;
        s.route("POST", "/user/friend/subscribe", req -> {
            Store.User me = req.me();
            Store.User target = target(st, req);
            if (me == target) throw new BackendServer.ApiError(500, "不能关注自己");
            if (has(st.blacklists, target.userId, me.userId)) throw new BackendServer.ApiError(500, "您已被对方拉黑！");
            if (!put(st.follows, me.userId, target.userId)) throw new BackendServer.ApiError(500, "已关注");
            notice("FansMessage", target.userId, ids(st.follows, target.userId, true), me.nickname + " 关注了你", null);
            return "关注成功";
        });
        s.route("POST", "/user/friend/unsubscribe", req -> {
            Map<String, Long> mine = st.follows.get(req.me().userId);
            if (mine == null || mine.remove(target(st, req).userId) == null) throw new BackendServer.ApiError(500, "未关注该用户");
            return "已取消关注";
        });
        s.route("POST", "/user/friend/getMyFans", req -> {
            Store.User me = req.me();
            String nickname = req.str("nickname");
            List<Object> rows = new ArrayList<>();
            for (String id : ids(st.follows, me.userId, true)) {
                Store.User u = st.users.get(id);
                if (nickname == null || nickname.isEmpty() || u.nickname.contains(nickname)) rows.add(row(st, me, u, null));
            }
            return page(rows, 1, num(req.str("pageSize"), 20), true);
        });
        s.route("POST", "/user/friend/getMySubscribe", req -> {
            Store.User me = req.me();
            List<Object> rows = new ArrayList<>();
            for (String id : ids(st.follows, me.userId, false)) rows.add(row(st, me, st.users.get(id), null));
            return page(rows, num(req.str("pageNum"), 1), num(req.str("pageSize"), 20), true);
        });
        s.route("GET", "/user/friend/list", req -> {
            Store.User me = req.me();
            List<Object> rows = new ArrayList<>();
            for (String id : ids(st.follows, me.userId, false)) {
                if (!has(st.follows, id, me.userId)) continue;
                Store.User u = st.users.get(id);
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("id", u.userId);
                r.put("nickname", u.nickname);
                r.put("avatar", u.avatar);
                rows.add(r);
            }
            return page(rows, num(req.str("pageNum"), 1), num(req.str("pageSize"), 20), true);
        });
        s.route("GET", "/user/friend/new", req -> {
            Store.User me = req.me();
            List<Object> rows = new ArrayList<>();
            for (String id : split(req.need("friendUserIds"))) {
                Store.User u = st.users.get(id);
                if (u != null) rows.add(row(st, me, u, null));
            }
            return page(rows, num(req.str("pageNum"), 1), num(req.str("pageSize"), 20), false);
        });
        s.route("GET", "/user/visitor/record", req -> {
            Store.User me = req.me();
            String only = req.str("visitorIdList");
            Map<String, Long> visits = st.visits.get(me.userId);
            List<Object> rows = new ArrayList<>();
            for (String id : ids(st.visits, me.userId, false)) {
                if (only == null || split(only).contains(id)) rows.add(row(st, me, st.users.get(id), visits.get(id)));
            }
            return page(rows, num(req.str("pageNum"), 1), num(req.str("pageSize"), 20), true);
        });
        s.route("POST", "/user/friend/addBlacklist", req -> {
            Store.User me = req.me();
            Store.User target = target(st, req);
            if (me == target) throw new BackendServer.ApiError(500, "不能拉黑自己");
            if (!put(st.blacklists, me.userId, target.userId)) throw new BackendServer.ApiError(500, "已在黑名单中");
            return "拉黑成功";
        });
        s.route("POST", "/user/friend/removeBlacklist", req -> {
            Map<String, Long> mine = st.blacklists.get(req.me().userId);
            if (mine == null || mine.remove(target(st, req).userId) == null) throw new BackendServer.ApiError(500, "该用户不在黑名单中");
            return "已移出黑名单";
        });
        s.route("POST", "/user/friend/getMyBlacklist", req -> {
            Store.User me = req.me();
            List<Object> rows = new ArrayList<>();
            for (String id : ids(st.blacklists, me.userId, false)) {
                Map<String, Object> r = row(st, me, st.users.get(id), null);
                r.remove("friendRelation");
                rows.add(r);
            }
            return page(rows, num(req.str("pageNum"), 1), num(req.str("pageSize"), 20), true);
        });
        s.route("POST", "/risk/feedback", req -> {
            Store.Report r = new Store.Report();
            r.reporterId = req.me().userId;
            r.desc = req.need("desc");
            r.imgUrls = req.need("imgUrls");
            r.type = req.need("type");
            r.phone = req.str("phone");
            st.reports.add(r);
            notice("SystemMessage", r.reporterId, null, "举报已受理", "您的举报已收到，我们会尽快核实处理。");
            return "举报成功";
        });
    }

    /**
     * /user/user/person/info: the signed-in user, or the one of "intervieweeAccount" or
     * "intervieweeId", with the follow counts; another user's also with the relation to the
     * signed-in user (whose visit is recorded) and without the phone number.
     */
    static Map<String, Object> personInfo(Store st, BackendServer.Req req) throws BackendServer.ApiError {
        Store.User me = req.me();
        Store.User u = me;
        String account = req.str("intervieweeAccount");
        String id = req.str("intervieweeId");
        if (account != null && !account.isEmpty()) {
            u = null;
            for (Store.User x : st.users.values()) if (account.equals(x.account)) u = x;
        } else if (id != null && !id.isEmpty()) {
            u = st.users.get(id);
        }
        if (u == null) throw new BackendServer.ApiError(500, "用户不存在");
        Map<String, Object> m = UserApi.profile(u);
        if (u != me) {
            m.remove("phone");
            m.put("friendRelation", relation(st, me.userId, u.userId));
            visit(st, me, u);
        }
        m.put("focus", String.valueOf(following(st, u.userId)));
        m.put("fans", String.valueOf(fans(st, u.userId)));
        m.put("visitors", String.valueOf(visitors(st, u.userId)));
        return m;
    }

    /** Records a visit of another user's profile and tells the visited user. */
    private static void visit(Store st, Store.User visitor, Store.User target) {
        if (visitor == null || visitor == target) return;
        Map<String, Long> v = st.visits.computeIfAbsent(target.userId, k -> new LinkedHashMap<>());
        v.remove(visitor.userId);
        v.put(visitor.userId, System.currentTimeMillis() / 1000);
        notice("InteractiveMessage", target.userId, ids(st.visits, target.userId, false), visitor.nickname + " 访问了你的主页", null);
    }

    /** 1 following, 2 followed by, 3 neither, 4 both; 5 when {@code other} blocked {@code me}. */
    static String relation(Store st, String me, String other) {
        if (has(st.blacklists, other, me)) return "5";
        boolean out = has(st.follows, me, other);
        boolean in = has(st.follows, other, me);
        return out && in ? "4" : out ? "1" : in ? "2" : "3";
    }

    private static int following(Store st, String id) {
        return ids(st.follows, id, false).size();
    }

    private static int fans(Store st, String id) {
        return ids(st.follows, id, true).size();
    }

    private static int visitors(Store st, String id) {
        return ids(st.visits, id, false).size();
    }

    private static Store.User target(Store st, BackendServer.Req req) throws BackendServer.ApiError {
        Store.User u = st.users.get(req.need("targetUserId"));
        if (u == null) throw new BackendServer.ApiError(500, "用户不存在");
        return u;
    }

    private static boolean has(Map<String, Map<String, Long>> rel, String from, String to) {
        Map<String, Long> m = rel.get(from);
        return m != null && m.containsKey(to);
    }

    private static boolean put(Map<String, Map<String, Long>> rel, String from, String to) {
        Map<String, Long> m = rel.computeIfAbsent(from, k -> new LinkedHashMap<>());
        if (m.containsKey(to)) return false;
        m.put(to, System.currentTimeMillis() / 1000);
        return true;
    }

    /** The ids {@code id} points to (or, reversed, that point to {@code id}), the latest first. */
    private static List<String> ids(Map<String, Map<String, Long>> rel, String id, boolean reversed) {
        List<String> out = new ArrayList<>();
        if (!reversed) {
            Map<String, Long> m = rel.get(id);
            if (m != null) out.addAll(m.keySet());
        } else {
            List<Object[]> in = new ArrayList<>();
            for (Map.Entry<String, Map<String, Long>> e : rel.entrySet()) {
                Long t = e.getValue().get(id);
                if (t != null) in.add(new Object[]{e.getKey(), t});
            }
            in.sort((a, b) -> Long.compare((Long) a[1], (Long) b[1]));
            for (Object[] a : in) out.add((String) a[0]);
        }
        java.util.Collections.reverse(out);
        return out;
    }

    private static Map<String, Object> row(Store st, Store.User me, Store.User u, Long visitTime) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("userId", u.userId);
        r.put("account", u.account);
        r.put("avatar", u.avatar);
        r.put("nickname", u.nickname);
        r.put("level", u.level);
        r.put("nobilityId", u.nobilityId);
        r.put("friendRelation", relation(st, me.userId, u.userId));
        if (visitTime != null) r.put("visitTime", visitTime);
        return r;
    }

    /** Page {@code pageNum} of {@code pageSize} rows, as {total, rows} or as the bare list. */
    private static Object page(List<Object> rows, int pageNum, int pageSize, boolean wrapped) {
        int from = Math.min(rows.size(), Math.max(0, (pageNum - 1) * pageSize));
        List<Object> part = new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + pageSize)));
        if (!wrapped) return part;
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("total", rows.size());
        out.put("rows", part);
        return out;
    }

    private static int num(String s, int dflt) {
        try {
            return s == null ? dflt : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static List<String> split(String ids) {
        return Arrays.asList(ids.split(","));
    }

    /**
     * An IM text notice from the account {@code from}: {fromAccount, tips} for the message centre's
     * row, and {title, content, createTime} for the system message list.
     */
    private static void notice(String from, String to, List<String> fromAccount, String tips, String content) {
        JsonObject json = new JsonObject();
        if (fromAccount != null) json.addProperty("fromAccount", String.join(",", fromAccount));
        json.addProperty("tips", tips);
        if (content != null) {
            json.addProperty("title", tips);
            json.addProperty("content", content);
            json.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        }
        try {
            ImServer.get().send(from, to, null, V2TIMManager.getMessageManager().createTextMessage(json.toString()));
        } catch (ImServer.ImError e) {
            throw new IllegalStateException(e);
        }
    }
}
