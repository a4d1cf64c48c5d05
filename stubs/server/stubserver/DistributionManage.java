package stubserver;

/**
 * The endpoints of distributors, credit, distributor cars and inventory checks in the backend stand-in.
 */
class DistributionManage {
    static void register(StubServer server) {
    }
}
