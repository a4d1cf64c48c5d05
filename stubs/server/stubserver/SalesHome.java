package stubserver;

/**
 * The endpoints of the sales consultant's desk in the backend stand-in.
 */
class SalesHome {
    static void register(StubServer server) {
    }
}
