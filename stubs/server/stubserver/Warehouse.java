package stubserver;

/**
 * The endpoints of the after-sales parts warehouse (outbound, inbound, stock-taking) in the backend stand-in.
 */
class Warehouse {
    static void register(StubServer server) {
    }
}
