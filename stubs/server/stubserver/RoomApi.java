package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Room endpoints (room types, lists, search, favourites, rules, audiences, voice token, cloud rendering, banners, app version) of the backend stand-in.
 */
class RoomApi {

    static void register(BackendServer s) {
        // Cloud rendering and app version.
        s.route("POST", "/room/cloud-rendering/app/start", req -> cloudStart(s.store, req));
        BackendServer.Handler version = req -> appVersion(s.store, req);
        s.route("GET", "/room/resource/getAppVersion", version);
        s.route("POST", "/room/resource/getAppVersion", version);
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
}
