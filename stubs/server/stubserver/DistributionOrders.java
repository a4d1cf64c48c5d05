package stubserver;

/**
 * The endpoints of distribution orders and their finance in the backend stand-in.
 */
class DistributionOrders {
    static void register(StubServer server) {
    }
}
