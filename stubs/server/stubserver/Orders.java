package stubserver;

/**
 * The endpoints of reservation and sales orders in the backend stand-in.
 */
class Orders {
    static void register(StubServer server) {
    }
}
