package stubserver;

/**
 * The endpoints of the asset manager's vehicle stock-taking in the backend stand-in.
 */
class Assets {
    static void register(StubServer server) {
    }
}
