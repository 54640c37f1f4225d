package stubserver;

/**
 * Room endpoints (room types, lists, search, favourites, rules, audiences, voice token, cloud rendering, banners, app version) of the backend stand-in.
 */
class RoomApi {

    static void register(BackendServer s) {
    }
}
