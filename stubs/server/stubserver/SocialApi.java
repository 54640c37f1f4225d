package stubserver;

/**
 * Social endpoints (follows, fans, visitors, blacklist, reports) of the backend stand-in.
 */
class SocialApi {

    static void register(BackendServer s) {
    }
}
