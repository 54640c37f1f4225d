package stubserver;

/**
 * Account endpoints of the backend stand-in.
 */
class UserApi {

    static void register(BackendServer s) {
        s.route("GET", "/user/notification/user-sig", req -> Store.userSig(req.me().userId));
    }
}
