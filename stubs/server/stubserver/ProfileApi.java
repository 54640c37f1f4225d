package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Profile endpoints of the backend stand-in: details, nickname, signature, birthday, avatar
 * upload (served back at /files/NAME), banners, balance and the "about" texts.
 */
class ProfileApi {

    static void register(BackendServer s) {
        Store st = s.store;
        s.route("GET", "/user/user/currentVersion", req -> {
            Map<String, String> about = new LinkedHashMap<>();
            about.put("contactUs", st.contactUs);
            about.put("ascription", st.ascription);
            about.put("copyright", st.copyright);
            return about;
        });
        s.route("GET", "/user/user/person/detail", req -> {
            Store.User u = req.me();
            Map<String, String> d = new LinkedHashMap<>();
            d.put("avatar", u.avatar);
            d.put("nickname", u.nickname);
            d.put("signature", u.signature);
            d.put("gender", u.gender);
            d.put("birthday", u.birthday);
            return d;
        });
        s.route("PUT", "/user/user/nickname", req -> {
            Store.User u = req.me();
            String name = req.need("nickname").trim();
            if (name.isEmpty() || name.length() > 12) throw new BackendServer.ApiError(400, "昵称长度为1-12个字");
            for (Store.User other : st.users.values()) {
                if (other != u && name.equals(other.nickname)) throw new BackendServer.ApiError(400, "昵称已被使用");
            }
            u.nickname = name;
            return edited(u);
        });
        s.route("PUT", "/user/user/signature", req -> {
            Store.User u = req.me();
            String text = req.str("signature");
            if (text != null && text.length() > 20) throw new BackendServer.ApiError(400, "签名最多20个字");
            u.signature = text == null ? "" : text;
            return edited(u);
        });
        s.route("PUT", "/user/user/birthday", req -> {
            Store.User u = req.me();
            String day = req.need("birthday");
            try {
                java.time.LocalDate date = java.time.LocalDate.parse(day);
                if (date.isAfter(java.time.LocalDate.now())) throw new BackendServer.ApiError(400, "生日不能晚于今天");
            } catch (java.time.format.DateTimeParseException e) {
                throw new BackendServer.ApiError(400, "生日格式应为yyyy-MM-dd");
            }
            u.birthday = day;
            return day;
        });
        s.route("PUT", "/user/user/avatar", req -> {
            Store.User u = req.me();
            byte[] file = filePart(req.raw);
            if (file.length == 0) throw new BackendServer.ApiError(400, "请选择图片");
            String name = UUID.randomUUID().toString().replace("-", "");
            st.files.put(name, file);
            u.avatar = s.url() + "/files/" + name;
            return edited(u);
        });
        s.route("GET", "/files/*", req -> {
            byte[] data = st.files.get(req.path.substring("/files/".length()));
            if (data == null) throw new BackendServer.ApiError(404, "文件不存在");
            return data;
        });
        s.route("POST", "/room/resource/bannerList", req -> {
            int size = Integer.parseInt(req.str("pageSize") == null ? "10" : req.str("pageSize"));
            List<Store.Banner> rows = new ArrayList<>();
            for (Store.Banner b : st.banners) {
                if (rows.size() < size && b.resourceType.equals(req.str("resourceType")) && b.resourceState.equals(req.str("resourceState"))) {
                    rows.add(b);
                }
            }
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("total", rows.size());
            page.put("rows", rows);
            return page;
        });
        s.route("GET", "/asset/account/balance", req -> {
            Store.User u = req.me();
            Map<String, String> b = new LinkedHashMap<>();
            b.put("userId", u.userId);
            b.put("starCoin", String.valueOf(u.starCoin));
            b.put("charm", String.valueOf(u.charm));
            b.put("nobleStarCoin", String.valueOf(u.nobleStarCoin));
            return b;
        });
    }

    private static Map<String, String> edited(Store.User u) {
        Map<String, String> d = new LinkedHashMap<>();
        d.put("avatar", u.avatar);
        d.put("nickname", u.nickname);
        d.put("signature", u.signature);
        return d;
    }

    /** The bytes of the first part of a multipart/form-data body. */
    static byte[] filePart(byte[] body) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n");
        if (!text.startsWith("--") || start < 0) return body;
        String boundary = text.substring(0, text.indexOf("\r\n"));
        int end = text.indexOf("\r\n" + boundary, start + 4);
        return text.substring(start + 4, end < 0 ? text.length() : end).getBytes(StandardCharsets.ISO_8859_1);
    }
}
