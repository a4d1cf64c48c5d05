package stubserver;

/**
 * The endpoints of the car catalogue and stock vehicles in the backend stand-in.
 */
class Cars {
    static void register(StubServer server) {
    }
}
