package stubserver;

/**
 * The endpoints of the distribution admin's work tab, sign-in and appointment feedback in the backend stand-in.
 */
class DistributionHome {
    static void register(StubServer server) {
    }
}
