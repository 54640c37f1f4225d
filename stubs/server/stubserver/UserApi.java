package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Account endpoints of the backend stand-in: verification codes, login by phone and code,
 * third-party binding, logout, the signed-in user's info and account cancellation.
 */
class UserApi {

    static void register(BackendServer s) {
        Store store = s.store;
        s.route("GET", "/user/notification/user-sig", req -> Store.userSig(req.me().userId));
        s.route("POST", "/user/login/captcha", req -> {
            String phone = req.need("phone");
            if (!phone.matches("1\\d{10}")) throw new BackendServer.ApiError(400, "手机号格式不正确");
            store.issueCaptcha(phone);
            return null;
        });
        s.route("POST", "/user/login/quick", req -> {
            String phone = req.need("phone");
            store.checkCaptcha(phone, req.need("code"));
            return session(store, store.userByPhone(phone));
        });
        s.route("POST", "/user/login/third/bind", req -> {
            String phone = req.need("phone");
            String channel = req.need("loginThirdChannel");
            String openId = req.need("openId");
            store.checkCaptcha(phone, req.need("code"));
            Store.User user = store.userByPhone(phone);
            user.thirdIds.put(channel, openId);
            return session(store, user);
        });
        s.route("POST", "/user/login/logout", req -> {
            store.dropTokens(req.me());
            return null;
        });
        s.route("POST", "/user/user/info", req -> {
            Store.User me = req.me();
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("navStatus", me.navStatus);
            info.put("nickname", me.nickname);
            info.put("avatar", me.avatar);
            return info;
        });
        s.route("GET", "/user/user/person/info", req -> SocialApi.personInfo(store, req));
        s.route("PUT", "/user/user/apply-cancel", req -> {
            Store.User me = req.me();
            String phone = req.need("phone");
            if (!phone.equals(me.phone)) throw new BackendServer.ApiError(400, "手机号与当前账号不符");
            store.checkCaptcha(phone, req.need("code"));
            store.dropTokens(me);
            store.users.remove(me.userId);
            return null;
        });
    }

    /** The user as the app's UserBean reads it. */
    static Map<String, Object> profile(Store.User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", u.userId);
        m.put("account", u.account);
        m.put("phone", u.phone);
        m.put("nickname", u.nickname);
        m.put("avatar", u.avatar);
        m.put("signature", u.signature);
        m.put("ip", u.ip);
        m.put("level", u.level);
        m.put("nobilityId", u.nobilityId);
        m.put("navStatus", u.navStatus);
        m.put("authenticated", u.authenticated);
        m.put("birthday", u.birthday);
        m.put("starCoin", String.valueOf(u.starCoin));
        m.put("nobleStarCoin", String.valueOf(u.nobleStarCoin));
        m.put("charm", String.valueOf(u.charm));
        return m;
    }

    /** A new session: the user's fields with a fresh token. */
    private static Map<String, Object> session(Store store, Store.User u) {
        Map<String, Object> m = profile(u);
        m.put("token", store.newToken(u));
        m.put("ttlOfHeartbeat", Store.TTL_OF_HEARTBEAT);
        return m;
    }
}
