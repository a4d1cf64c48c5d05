package stubserver;

/**
 * The endpoints of customers (members) and their follow-up in the backend stand-in.
 */
class Customers {
    static void register(StubServer server) {
    }
}
