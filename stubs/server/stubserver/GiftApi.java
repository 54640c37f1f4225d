package stubserver;

/**
 * Gift endpoints (gifts, backpack, headlines, rankings, lottery) of the backend stand-in.
 */
class GiftApi {

    static void register(BackendServer s) {
    }
}
