package stubserver;

/**
 * Money endpoints (balance, recharge, withdrawal accounts, real-name verification) of the backend stand-in.
 */
class AssetApi {

    static void register(BackendServer s) {
    }
}
